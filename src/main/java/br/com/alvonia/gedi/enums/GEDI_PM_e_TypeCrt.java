/*
 * Numbers certificate kinds 1 to 3 and looks a code up by scanning the constants in valueOf(int).
 */
package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

/**
 * Tipo de certificado a ser usado
 *
 */
public enum GEDI_PM_e_TypeCrt implements IEnums {
    GEDI_CUSTOMER(0x01),
    GEDI_ENHANCED(0x02),
    GEDI_FACTORY(0x03);

    private int code;

    GEDI_PM_e_TypeCrt(int val) {
        code = val;
    }

    public static GEDI_PM_e_TypeCrt valueOf(int code) {
        for (GEDI_PM_e_TypeCrt crt : GEDI_PM_e_TypeCrt.values()) {
            if (crt.getValue() == code) {
                return crt;
            }
        }

        // Code 0 is unused, so it returns null here, like any code above 3.
        return null;
    }

    public int getValue() {
        return code;
    }
}
