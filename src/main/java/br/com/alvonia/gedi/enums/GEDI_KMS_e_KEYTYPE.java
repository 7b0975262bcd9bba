/*
 * Numbers key types 0 to 6 and resolves a code to its type by scanning the constants.
 */
package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

public enum GEDI_KMS_e_KEYTYPE implements IEnums {


    DES(0x00),

    TDES(0x01),

    DUKPT_DES(0x02),

    DUKPT_TDES(0x03),

    DUKPT_AES(0x04),

    AES(0x05),

    RSA(0x06);

    private final int code;

    GEDI_KMS_e_KEYTYPE(int code) {
        this.code = code;
    }

    /**
     * Codes are compared, not ordinals, so reordering constants is harmless as long as each code
     * stays; unknown codes give null.
     */
    public static GEDI_KMS_e_KEYTYPE valueOf(int code) {
        for (GEDI_KMS_e_KEYTYPE keytype : GEDI_KMS_e_KEYTYPE.values()) {
            if (keytype.getValue() == code) {
                return keytype;
            }
        }

        return null;
    }

    public int getValue() {
        return code;
    }
}
