/*
 * Lists magnetic-stripe track read outcomes, with success at 0x00 and the other outcomes at 0x01
 * to 0x08, and maps a raw status code back to its constant by linear search.
 */
package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

/**
 * Status da Track
 *
 */
public enum GEDI_MSR_e_Status implements IEnums {
    SUCCESS(0x00),
    STX_NOT_FOUND(0x01),
    NO_DATA(0x02),
    BUF_OVERFLOW(0x03),
    ETX_NOT_FOUND(0x04),
    LRC_NOT_FOUND(0x05),
    LRC_ERR(0x06),
    UNKNOWN_CHAR(0x07),
    ABSENT_TRACK(0x08);

    private int code;

    GEDI_MSR_e_Status(int val) {
        code = val;
    }

    public static GEDI_MSR_e_Status valueOf(int code) {
        for (GEDI_MSR_e_Status id : GEDI_MSR_e_Status.values()) {
            if (id.getValue() == code) {
                return id;
            }
        }

        // Codes above 0x08 return null.
        return null;
    }

    public int getValue() {
        return code;
    }
}
