/*
 * Maps print densities to codes 1 to 3 and resolves codes through a map that the static block
 * fills.
 */
package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

import java.util.HashMap;
import java.util.Map;

/**
 * Densidade de impressão
 *
 */
public enum GEDI_PRNTR_e_PrintDensity implements IEnums {
    HIGH(3),
    MEDIUM(2),
    LOW(1);

    private static Map codeToConstant = new HashMap();

    static {
        for (GEDI_PRNTR_e_PrintDensity item : GEDI_PRNTR_e_PrintDensity.values()) {
            codeToConstant.put(item.code, item);
        }
    }

    private int code;

    private GEDI_PRNTR_e_PrintDensity(int val) {
        code = val;
    }

    public static GEDI_PRNTR_e_PrintDensity valueOf(int code) {
        // Lookup goes by code, not declaration order, so valueOf(3) gives HIGH although HIGH has
        // ordinal 0, and valueOf(0) gives null.
        return (GEDI_PRNTR_e_PrintDensity) codeToConstant.get(code);
    }

    public int getValue() {
        return code;
    }
}
