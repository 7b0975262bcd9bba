/*
 * Numbers the terminal control-number kinds 1 to 3 and resolves a code back to its constant
 * through a map that the static block fills at class load.
 */
package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

import java.util.HashMap;
import java.util.Map;

/**
 * Tipo de número de controle do terminal
 *
 */
public enum GEDI_INFO_e_ControlNumber implements IEnums {

    SN(1), CHASSIS(2), SEAL(3);

    private static Map codeToConstant = new HashMap();

    static {
        for (GEDI_INFO_e_ControlNumber item : GEDI_INFO_e_ControlNumber.values()) {
            codeToConstant.put(item.code, item);
        }
    }

    private int code;

    private GEDI_INFO_e_ControlNumber(int val) {
        code = val;
    }

    public static GEDI_INFO_e_ControlNumber valueOf(int code) {
        // Codes start at 1, so 0 returns null, as does any unlisted code.
        return (GEDI_INFO_e_ControlNumber) codeToConstant.get(code);
    }

    public int getValue() {
        return code;
    }
}
