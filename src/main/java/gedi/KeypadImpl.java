/*
 * Provides an on-screen keypad whose buttons report presses to a polling reader. Set builds the
 * view from the layout info and binds one click listener per key. Each listener overwrites a
 * single shared pressedKey. Get waits for that field to leave NONE, or for the timeout to pass,
 * then hands the key over and resets it, so each press is returned at most once.
 */
package gedi;

import br.com.alvonia.gedi.enums.GEDI_KBD_e_Key;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.structs.GEDI_KBD_st_Info;

class KeypadImpl extends br.com.alvonia.gedi.KbdBase {
    private br.com.alvonia.gedi.KeypadView keypadView;
    /**
     * Volatile because click listeners write it on the UI thread while Get polls it from the
     * caller's thread. Only the most recent press is kept.
     */
    private volatile GEDI_KBD_e_Key pressedKey = GEDI_KBD_e_Key.NONE;

    @Override
    public void Set(GEDI_KBD_st_Info info) throws GediException {
        // A new view replaces any earlier one, and any pending key is dropped.
        keypadView = new br.com.alvonia.gedi.KeypadView(info);
        pressedKey = GEDI_KBD_e_Key.NONE;
        bindKeyListeners();
    }

    @Override
    public GEDI_KBD_e_Key Get(int timeoutMs, boolean reset) throws GediException {
        // With reset, a key pressed before this call is discarded, so only new presses count.
        if (reset)
            pressedKey= GEDI_KBD_e_Key.NONE;
        try {
            // A timeout of zero or less does not wait; it returns whatever key is pending, or
            // NONE.
            if (timeoutMs > 0) {
                long start = System.currentTimeMillis();
                while (pressedKey == GEDI_KBD_e_Key.NONE && System.currentTimeMillis() - start < timeoutMs) {
                    // Polls every 50 ms, so a press is seen up to about 50 ms late. An interrupt
                    // ends the wait with SYS_ERROR.
                    Thread.sleep(50);
                }
            }
        } catch (Exception e) {
            
            throw new GediException(GEDI_e_Ret.SYS_ERROR, "[Get] Error.", e);
        }

        GEDI_KBD_e_Key key = pressedKey;
        // Clearing after reading consumes the press, so the next Get without a new click returns
        // NONE.
        pressedKey = GEDI_KBD_e_Key.NONE;
        return key;
    }


    private void bindKeyListeners() {
        keypadView.btNum0.setOnClickListener(v -> pressedKey = GEDI_KBD_e_Key.NUM0);
        keypadView.btNum1.setOnClickListener(v -> pressedKey = GEDI_KBD_e_Key.NUM1);
        keypadView.btNum2.setOnClickListener(v -> pressedKey = GEDI_KBD_e_Key.NUM2);
        keypadView.btNum3.setOnClickListener(v -> pressedKey = GEDI_KBD_e_Key.NUM3);
        keypadView.btNum4.setOnClickListener(v -> pressedKey = GEDI_KBD_e_Key.NUM4);
        keypadView.btNum5.setOnClickListener(v -> pressedKey = GEDI_KBD_e_Key.NUM5);
        keypadView.btNum6.setOnClickListener(v -> pressedKey = GEDI_KBD_e_Key.NUM6);
        keypadView.btNum7.setOnClickListener(v -> pressedKey = GEDI_KBD_e_Key.NUM7);
        keypadView.btNum8.setOnClickListener(v -> pressedKey = GEDI_KBD_e_Key.NUM8);
        keypadView.btNum9.setOnClickListener(v -> pressedKey = GEDI_KBD_e_Key.NUM9);
        keypadView.btEnter.setOnClickListener(v -> pressedKey = GEDI_KBD_e_Key.ENTER);
        keypadView.btCancel.setOnClickListener(v -> pressedKey = GEDI_KBD_e_Key.CANCEL);
        keypadView.btClear.setOnClickListener(v -> pressedKey = GEDI_KBD_e_Key.CLEAR);
    }

    public br.com.alvonia.gedi.KeypadView getKeypadView() {
        return keypadView;
    }
}
