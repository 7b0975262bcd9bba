/*
 * Maps keypad keys to codes, with 0x00 to 0x03 at the low end and the remaining keys at 0x64 to
 * 0x79; a static block fills a code-to-key map at class load for valueOf(int).
 */
package br.com.alvonia.gedi.enums;

import br.com.alvonia.gedi.interfaces.IEnums;

import java.util.HashMap;
import java.util.Map;

public enum GEDI_KBD_e_Key implements IEnums {
    INVALID(0x00),
    NONE(0x01),
    UNKNOWN(0x02),
    ASTERISK(0x03),
    F1(0x64),
    F2(0x65),
    F3(0x66),
    F4(0x67),
    UP(0x68),
    DOWN(0x69),
    NUM0(0x6A),
    NUM1(0x6B),
    NUM2(0x6C),
    NUM3(0x6D),
    NUM4(0x6E),
    NUM5(0x6F),
    NUM6(0x70),
    NUM7(0x71),
    NUM8(0x72),
    NUM9(0x73),
    SHIFT(0x74),
    DOT(0x75),
    CANCEL(0x76),
    CLEAR(0x77),
    ENTER(0x78),
    POWER(0x79);

    private static final Map<Integer, GEDI_KBD_e_Key> codeToConstant = new HashMap();

    static {
        for (GEDI_KBD_e_Key lt : GEDI_KBD_e_Key.values())
            codeToConstant.put(lt.getValue(), lt);
    }

    private int code;

    GEDI_KBD_e_Key(int val) {
        code = val;
    }

    public static GEDI_KBD_e_Key valueOf(int code) {
        return codeToConstant.get(code);
    }

    public int getValue() {
        return code;
    }

    /**
     * Changing a code affects every user of that constant, and valueOf still resolves from the
     * codes the map held when the class loaded.
     */
    public void setValue(int code) {
        this.code = code;
    }
}
