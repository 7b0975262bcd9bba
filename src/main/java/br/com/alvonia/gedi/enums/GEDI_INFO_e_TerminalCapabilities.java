/*
 * Lists the terminal's optional hardware features with codes 0x00 to 0x08; valueOf(int) walks the
 * constants and returns the first whose code matches.
 */
package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

/**
 * Recursos do terminal
 *
 */
public enum GEDI_INFO_e_TerminalCapabilities implements IEnums {
    PRINTER(0x00),
    BACK_CAMERA(0x01),
    FRONTAL_CAMERA(0x02),
    FLASH(0x03),
    NFC_READER(0x04),
    SIM_CARD_READER(0x05),
    MAGNETIC_STRIPE_CARD_READER(0x06),
    PHYSICAL_KEYBOARD(0x07),
    BARCODE_READER(0x08);


    private final int code;

    GEDI_INFO_e_TerminalCapabilities(int code) {
        this.code = code;
    }

    public static GEDI_INFO_e_TerminalCapabilities valueOf(int code) {
        for (GEDI_INFO_e_TerminalCapabilities module : GEDI_INFO_e_TerminalCapabilities.values()) {
            if (module.getValue() == code) {
                return module;
            }
        }

        // No feature has a code above 0x08 or below zero, so such codes end here as null.
        return null;
    }

    public int getValue() {
        return code;
    }
}
