package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

import java.util.HashMap;
import java.util.Map;

/**
 * Tipo de modo da camada 3 (ISO14443-3) para Tipos A e B
 *
 */
public enum GEDI_CL_e_ISO_Type implements IEnums {
    /**
     * ISO14443-3A
     */
    A_3(0x00),

    /**
     * ISO14443-4A
     */
    A_4(0x01),


    /**
     * ISO14443-B
     */
    B(0x02),

    /**
     * Incapacidade de distinguir entre tipos diferentes
     */
    ERR(0xFF);

    private static final Map<Integer, GEDI_CL_e_ISO_Type> codeToConstant = new HashMap();

    static {
        // Fills the reverse map once, when the class is loaded; codes must stay unique, or a later
        // constant replaces an earlier one.
        for (GEDI_CL_e_ISO_Type lt : GEDI_CL_e_ISO_Type.values())
            codeToConstant.put(lt.getValue(), lt);
    }

    private final int code;

    private GEDI_CL_e_ISO_Type(int val) {
        code = val;
    }

    /**
     * Returns null for a code with no constant, such as 0x03; callers must check before use. ERR
     * (0xFF) is an ordinary entry and maps back to itself.
     */
    public static GEDI_CL_e_ISO_Type valueOf(int code) {
        return codeToConstant.get(code);
    }

    public int getValue() {
        return code;
    }
}
