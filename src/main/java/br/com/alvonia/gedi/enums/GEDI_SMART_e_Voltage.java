/*
 * Maps the three contact-card supply voltages to the integer codes the device API uses, and back.
 * The static block fills codeToConstant from values() once, when the class loads, so valueOf(int)
 * is a single map lookup.
 */
package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

import java.util.HashMap;
import java.util.Map;

/**
 * Supply voltage of a contact card.
 */
public enum GEDI_SMART_e_Voltage implements IEnums {
    V5(0x00),
    V3(0x01),
    V1_8(0x02);

    private static final Map<Integer, GEDI_SMART_e_Voltage> codeToConstant = new HashMap();

    static {
        for (GEDI_SMART_e_Voltage lt : GEDI_SMART_e_Voltage.values())
            codeToConstant.put(lt.getValue(), lt);
    }

    private final int code;

    private GEDI_SMART_e_Voltage(int val) {
        code = val;
    }

    /**
     * Returns null for a code with no constant.
     */
    public static GEDI_SMART_e_Voltage valueOf(int code) {
        return codeToConstant.get(code);
    }

    public int getValue() {
        return code;
    }
}
