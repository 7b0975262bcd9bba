package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

/**
 * Status para indicação se o cartão do slot espeficicado está presente ou não
 *
 */
public enum GEDI_SMART_e_Status implements IEnums {
    ABSENT(0x00),
    PRESENT(0x01),
    ACTIVE(0x02);

    private int code;

    GEDI_SMART_e_Status(int val) {
        code = val;
    }

    /**
     * Linear scan; it returns null for a code outside 0x00 to 0x02.
     */
    public static GEDI_SMART_e_Status valueOf(int code) {
        for (GEDI_SMART_e_Status status : GEDI_SMART_e_Status.values()) {
            if (status.getValue() == code) {
                return status;
            }
        }

        return null;
    }

    public int getValue() {
        return code;
    }
}
