package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

import java.util.HashMap;
import java.util.Map;

/**
 * Storage that holds a file given by path.
 */
public enum GEDI_FS_e_Storage implements IEnums {
    INTERNAL(0x00),
    EXTERNAL(0x01);

    private static final Map<Integer, GEDI_FS_e_Storage> codeToConstant = new HashMap();

    static {
        // Filled once when the class loads from values(), so valueOf(int) is a map lookup by the
        // declared code.
        for (GEDI_FS_e_Storage lt : GEDI_FS_e_Storage.values())
            codeToConstant.put(lt.getValue(), lt);
    }

    private final int code;

    private GEDI_FS_e_Storage(int val) {
        code = val;
    }

    /**
     * Returns null for a code with no constant.
     */
    public static GEDI_FS_e_Storage valueOf(int code) {
        return codeToConstant.get(code);
    }

    public int getValue() {
        return code;
    }
}
