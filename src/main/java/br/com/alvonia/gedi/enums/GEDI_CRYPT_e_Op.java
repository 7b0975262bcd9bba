/*
 * Pairs the encryption and decryption operations with codes 0 and 1; valueOf(int) scans all
 * constants for a matching code.
 */
package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

public enum GEDI_CRYPT_e_Op implements IEnums {
    ENCRYPTION(0x00),
    DECRYPTION(0x01);

    private final int code;

    GEDI_CRYPT_e_Op(int code) {
        this.code = code;
    }

    public static GEDI_CRYPT_e_Op valueOf(int code) {
        for (GEDI_CRYPT_e_Op op : GEDI_CRYPT_e_Op.values()) {
            if (op.getValue() == code) {
                return op;
            }
        }

        // Any other code, such as 2, returns null.
        return null;
    }

    public int getValue() {
        return code;
    }
}
