/*
 * Gives each terminal module a code from 0x00 to 0x0C and resolves a code back to its module by a
 * linear scan in valueOf(int).
 */
package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

/**
 * Módulo do terminal
 *
 */
public enum GEDI_INFO_e_Module implements IEnums {
    PCI(0x00),
    EMV_L1(0x01),
    CL_KERNEL(0x02),
    CL_AEP(0x03),
    CL_MPP(0x04),
    CL_VPW(0x05),
    BTASTACK_SO(0x06),
    IODA_SO(0x07),
    SOLO_SO(0x08),
    EMV_L2(0x09),
    HW(0x0A),
    CL_DDP(0x0B),
    CL_PURE(0x0C);

    private final int code;

    GEDI_INFO_e_Module(int code) {
        this.code = code;
    }

    public static GEDI_INFO_e_Module valueOf(int code) {
        for (GEDI_INFO_e_Module module : GEDI_INFO_e_Module.values()) {
            if (module.getValue() == code) {
                return module;
            }
        }

        // Reached when no module matches, such as for code 0x0D, so callers get null.
        return null;
    }

    public int getValue() {
        return code;
    }
}
