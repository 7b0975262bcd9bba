package gedi;

import br.com.alvonia.Logger;
import br.com.alvonia.gedi.enums.GEDI_KBD_e_Key;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.structs.GEDI_KBD_st_Info;

/**
 * The pressed key is set by click listeners on the UI thread and polled by the caller.
 */
class KeypadImpl extends br.com.alvonia.gedi.KbdBase {
    static {
        
        Logger logger = Logger.getLogger(KeypadImpl.class.getName());
        
    }
    private br.com.alvonia.gedi.g keypadView;
    private volatile GEDI_KBD_e_Key pressedKey = GEDI_KBD_e_Key.NONE;

    @Override
    public void Set(GEDI_KBD_st_Info info) throws GediException {
        // Set builds a fresh view and clears any pending key, so earlier presses are dropped.
        keypadView = new br.com.alvonia.gedi.g(info);
        pressedKey = GEDI_KBD_e_Key.NONE;
        bindKeyListeners();
    }

    @Override
    public GEDI_KBD_e_Key a(int timeoutMs, boolean reset) throws GediException {
        if (reset)
            pressedKey= GEDI_KBD_e_Key.NONE;
        try {
            if (timeoutMs > 0) {
                long start = System.currentTimeMillis();
                while (pressedKey == GEDI_KBD_e_Key.NONE && System.currentTimeMillis() - start < timeoutMs) {
                    Thread.sleep(50);
                }
            }
        } catch (Exception e) {
            
            throw new GediException(GEDI_e_Ret.SYS_ERROR, "[Get] Error.", e);
        }

        GEDI_KBD_e_Key key = pressedKey;
        pressedKey = GEDI_KBD_e_Key.NONE;
        return key;
    }


    /**
     * The field letters are mapped in the order shown; k, l and m do not follow the alphabetical
     * pattern of the digits.
     */
    private void bindKeyListeners() {
        keypadView.a.setOnClickListener(v -> pressedKey = GEDI_KBD_e_Key.NUM0);
        keypadView.b.setOnClickListener(v -> pressedKey = GEDI_KBD_e_Key.NUM1);
        keypadView.c.setOnClickListener(v -> pressedKey = GEDI_KBD_e_Key.NUM2);
        keypadView.d.setOnClickListener(v -> pressedKey = GEDI_KBD_e_Key.NUM3);
        keypadView.e.setOnClickListener(v -> pressedKey = GEDI_KBD_e_Key.NUM4);
        keypadView.f.setOnClickListener(v -> pressedKey = GEDI_KBD_e_Key.NUM5);
        keypadView.g.setOnClickListener(v -> pressedKey = GEDI_KBD_e_Key.NUM6);
        keypadView.h.setOnClickListener(v -> pressedKey = GEDI_KBD_e_Key.NUM7);
        keypadView.i.setOnClickListener(v -> pressedKey = GEDI_KBD_e_Key.NUM8);
        keypadView.j.setOnClickListener(v -> pressedKey = GEDI_KBD_e_Key.NUM9);
        keypadView.m.setOnClickListener(v -> pressedKey = GEDI_KBD_e_Key.ENTER);
        keypadView.k.setOnClickListener(v -> pressedKey = GEDI_KBD_e_Key.CANCEL);
        keypadView.l.setOnClickListener(v -> pressedKey = GEDI_KBD_e_Key.CLEAR);
    }

    public br.com.alvonia.gedi.g getKeypadView() {
        return keypadView;
    }
}
