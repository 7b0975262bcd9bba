package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

import java.util.HashMap;
import java.util.Map;

/**
 * Source of the time that the terminal takes by itself; NONE leaves the clock to be set by hand.
 */
public enum GEDI_CLOCK_e_ProvidedTime implements IEnums {
    NONE(0x00),
    NETWORK(0x01),
    GPS(0x02);

    private static final Map<Integer, GEDI_CLOCK_e_ProvidedTime> codeToConstant = new HashMap();

    static {
        // Filled once when the class loads, so valueOf(int) is a single lookup; two constants
        // sharing a code would leave only the later one in the map.
        for (GEDI_CLOCK_e_ProvidedTime lt : GEDI_CLOCK_e_ProvidedTime.values())
            codeToConstant.put(lt.getValue(), lt);
    }

    private final int code;

    private GEDI_CLOCK_e_ProvidedTime(int val) {
        code = val;
    }

    /**
     * Returns null for a code with no constant.
     */
    public static GEDI_CLOCK_e_ProvidedTime valueOf(int code) {
        return codeToConstant.get(code);
    }

    public int getValue() {
        return code;
    }
}
