package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

import java.util.HashMap;
import java.util.Map;

/**
 * Tipo MIFARE
 *
 */
public enum GEDI_CL_e_MF_Type implements IEnums {
    /**
     * MIFARE Classic 1K
     */
    CLASSIC_1K(0x00),

    /**
     * MIFARE Classic 4K
     */
    CLASSIC_4K(0x01),


    /**
     * MIFARE Ultralight
     */
    ULTRALIGHT(0x02),

    /**
     * MIFARE Ultralight C
     */
    ULTRALIGHT_C(0x03),

    /**
     * MIFARE Ultralight EV1
     */
    ULTRALIGHT_EV1(0x04),

    /**
     * MIFARE Mini
     */
    MINI(0x05),

    /**
     * MIFARE DESFire
     */
    DESFIRE(0x06),

    /**
     * MIFARE Plus
     */
    PLUS(0x07),

    /**
     * Cartão desconhecido
     */
    UNKNOWN(0xFF);

    private static final Map<Integer, GEDI_CL_e_MF_Type> codeToConstant = new HashMap();

    static {
        // The reverse map is built once at load time; the codes 0x00 to 0x07 and 0xFF must stay
        // distinct for every constant to be reachable.
        for (GEDI_CL_e_MF_Type lt : GEDI_CL_e_MF_Type.values())
            codeToConstant.put(lt.getValue(), lt);
    }

    private final int code;

    private GEDI_CL_e_MF_Type(int val) {
        code = val;
    }

    /**
     * Returns null for a code outside the listed ones. UNKNOWN is only returned when the code is
     * exactly 0xFF, not for every unrecognized code.
     */
    public static GEDI_CL_e_MF_Type valueOf(int code) {
        return codeToConstant.get(code);
    }

    public int getValue() {
        return code;
    }
}
