/*
 * Encodes printer states 0x00 to 0x03 and turns a reported code back into a state with one lookup
 * in a map built once at class load.
 */
package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

import java.util.HashMap;
import java.util.Map;

/**
 * Status da Impressora
 *
 */
public enum GEDI_PRNTR_e_Status implements IEnums {
    OK(0x00),
    OVERHEAT(0x01),
    OUT_OF_PAPER(0x02),
    UNKNOWN_ERROR(0x03);

    private static final Map<Integer, GEDI_PRNTR_e_Status> codeToConstant = new HashMap();

    static {
        for (GEDI_PRNTR_e_Status state : GEDI_PRNTR_e_Status.values())
            codeToConstant.put(state.getValue(), state);
    }

    private final int code;

    private GEDI_PRNTR_e_Status(int val) {
        code = val;
    }

    public static GEDI_PRNTR_e_Status valueOf(int code) {
        // An unlisted code, such as 0x04, yields null.
        return codeToConstant.get(code);
    }

    public int getValue() {
        return code;
    }
}
