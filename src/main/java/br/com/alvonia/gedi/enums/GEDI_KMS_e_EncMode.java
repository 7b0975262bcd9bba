package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

/**
 * Modo de operação a ser utilizado – External Key Handling
 */
public enum GEDI_KMS_e_EncMode implements IEnums {
    /**
     * ECB
     */
    ECB(0x00),

    /**
     * CBC
     */
    CBC(0x01),

    /**
     * CBC-3DUKPT plain P1
     */
    CBC_3DUKPT_P1(0x11),

    /**
     * CBC-3DUKPT plain P2
     */
    CBC_3DUKPT_P2(0x12),

    /**
     * CBC-3DUKPT plain P3
     */
    CBC_3DUKPT_P3(0x13),

    /**
     * CBC-3DUKPT plain P4
     */
    CBC_3DUKPT_P4(0x14),

    /**
     * CBC-3DUKPT plain P5
     */
    CBC_3DUKPT_P5(0x15),

    /**
     * ECB-3DUKPT plain P1
     */
    ECB_3DUKPT_P1(0x16),

    /**
     * ECB-3DUKPT plain P2
     */
    ECB_3DUKPT_P2(0x17),

    /**
     * ECB-3DUKPT plain P3
     */
    ECB_3DUKPT_P3(0x18),

    /**
     * ECB-3DUKPT plain P4
     */
    ECB_3DUKPT_P4(0x19),

    /**
     * ECB-3DUKPT plain P5
     */
    ECB_3DUKPT_P5(0x1a);

    private final int code;

    private GEDI_KMS_e_EncMode(int val) {
        code = val;
    }

    /**
     * Returns null for any code outside the listed set, including 0x02 to 0x10.
     */
    public static GEDI_KMS_e_EncMode valueOf(int code) {
        for (GEDI_KMS_e_EncMode mode : GEDI_KMS_e_EncMode.values()) {
            if (mode.getValue() == code) {
                return mode;
            }
        }

        return null;
    }

    public int getValue() {
        return code;
    }
}
