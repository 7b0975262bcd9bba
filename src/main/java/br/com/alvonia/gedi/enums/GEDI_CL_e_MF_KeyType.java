/*
 * Maps MIFARE key types A and B to numeric codes and back; a static block indexes each constant by
 * its code at class load, so valueOf(int) is a single map lookup.
 */
package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

import java.util.HashMap;
import java.util.Map;

/**
 * Tipo de chave de acesso MIFARE
 *
 */
public enum GEDI_CL_e_MF_KeyType implements IEnums {
    /**
     * Chave A
     */
    KEY_A(0x00),

    /**
     * Chave B
     */
    KEY_B(0x01);

    private static final Map<Integer, GEDI_CL_e_MF_KeyType> codeToConstant = new HashMap();

    static {
        for (GEDI_CL_e_MF_KeyType lt : GEDI_CL_e_MF_KeyType.values())
            codeToConstant.put(lt.getValue(), lt);
    }

    private final int code;

    GEDI_CL_e_MF_KeyType(int val) {
        code = val;
    }

    public static GEDI_CL_e_MF_KeyType valueOf(int code) {
        // Unknown codes, such as 2, give null, not an exception.
        return codeToConstant.get(code);
    }

    public int getValue() {
        return code;
    }
}
