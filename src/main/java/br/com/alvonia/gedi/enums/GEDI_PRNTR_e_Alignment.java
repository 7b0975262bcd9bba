/*
 * Codes text alignment left, center and right as 0, 1 and 2; valueOf(int) walks the constants to
 * turn a code back into an alignment.
 */
package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

/**
 * Alinhamento do texto
 *
 */
public enum GEDI_PRNTR_e_Alignment implements IEnums {
    LEFT(0x00),
    CENTER(0x01),
    RIGHT(0x02);

    private int code;

    GEDI_PRNTR_e_Alignment(int val) {
        code = val;
    }

    public static GEDI_PRNTR_e_Alignment valueOf(int code) {
        for (GEDI_PRNTR_e_Alignment alignment : GEDI_PRNTR_e_Alignment.values()) {
            if (alignment.getValue() == code) {
                return alignment;
            }
        }

        // Unknown codes give null.
        return null;
    }

    public int getValue() {
        return code;
    }
}
