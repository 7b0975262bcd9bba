/*
 * Numbers key purposes 0 to 4 and maps a code back to its purpose by a linear scan in
 * valueOf(int).
 */
package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

public enum GEDI_KMS_e_KEYPURPOSE implements IEnums {
    PIN(0x00),

    DATA(0x01),

    KEK(0x02),

    SRED(0x03),

    AUTH(0x04);

    private final int code;

    GEDI_KMS_e_KEYPURPOSE(int code) {
        this.code = code;
    }

    public static GEDI_KMS_e_KEYPURPOSE valueOf(int code) {
        for (GEDI_KMS_e_KEYPURPOSE keypurpose : GEDI_KMS_e_KEYPURPOSE.values()) {
            if (keypurpose.getValue() == code) {
                return keypurpose;
            }
        }

        // Any code outside 0 to 4 yields null.
        return null;
    }

    public int getValue() {
        return code;
    }
}
