/*
 * Codes card protocol types 0 to 3 and resolves codes through a map filled once at class load.
 */
package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

import java.util.HashMap;
import java.util.Map;

/**
 * Tipo do protocolo
 *
 */
public enum GEDI_SMART_e_Type implements IEnums {
    T0(0x00),
    T1(0x01),
    MEM(0x02),
    I2C(0x03);

    private final static Map<Integer, GEDI_SMART_e_Type> codeToConstant = new HashMap<>();

    static {
        // Enum constructors may not use the static map, so it is filled here, after all constants
        // exist.
        for (GEDI_SMART_e_Type item : GEDI_SMART_e_Type.values())
            codeToConstant.put(item.getValue(), item);
    }

    private final int code;

    private GEDI_SMART_e_Type(int code) {
        this.code = code;
    }

    public static GEDI_SMART_e_Type valueOf(int code) {
        return codeToConstant.get(code);
    }

    public int getValue() {
        return code;
    }
}
