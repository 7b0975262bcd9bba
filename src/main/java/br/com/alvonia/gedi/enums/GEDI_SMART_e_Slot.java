package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

/**
 * Slot a ser acionado por operações que necessitam saber o mesmo ou retornam o status
 *
 */
public enum GEDI_SMART_e_Slot implements IEnums {
    USER(0x00),

    SAM_1(0x01),

    SAM_2(0x02),

    SAM_3(0x03),

    SAM_4(0x04);

    private int code;

    GEDI_SMART_e_Slot(int val) {
        code = val;
    }

    /**
     * Returns null for a code outside 0x00 to 0x04; USER is slot 0 and the SAM slots match their
     * number.
     */
    public static GEDI_SMART_e_Slot valueOf(int code) {
        for (GEDI_SMART_e_Slot slot : GEDI_SMART_e_Slot.values()) {
            if (slot.getValue() == code) {
                return slot;
            }
        }

        return null;
    }

    public int getValue() {
        return code;
    }
}
