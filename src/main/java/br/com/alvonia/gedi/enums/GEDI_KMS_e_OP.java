/*
 * Pairs encrypt and decrypt with codes 0 and 1.
 */
package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

public enum GEDI_KMS_e_OP implements IEnums {
    ENCRYPT(0x00),

    DECRYPT(0x01);

    private final int code;

    GEDI_KMS_e_OP(int code) {
        this.code = code;
    }

    public static GEDI_KMS_e_OP valueOf(int code) {
        // Only 0 gives ENCRYPT; any other value, such as 7 or -1, gives DECRYPT, never null.
        return code != GEDI_KMS_e_OP.ENCRYPT.getValue() ? GEDI_KMS_e_OP.DECRYPT : GEDI_KMS_e_OP.ENCRYPT;
    }

    public int getValue() {
        return code;
    }
}
