package br.com.alvonia.gedi;

import android.app.Activity;
import android.widget.Button;

import br.com.alvonia.gedi.structs.GEDI_KBD_st_Info;

/**
 * The on-screen keypad set through IKBD: the Buttons of the digits 0 to 9, cancel, clear and
 * enter, and the Activity that shows them.
 */
public class KeypadView {
    public Button btNum0;
    public Button btNum1;
    public Button btNum2;
    public Button btNum3;
    public Button btNum4;
    public Button btNum5;
    public Button btNum6;
    public Button btNum7;
    public Button btNum8;
    public Button btNum9;
    public Button btCancel;
    public Button btClear;
    public Button btEnter;
    public Activity activity;

    /**
     * Copies the references once, so later changes to info's fields do not reach this view.
     */
    public KeypadView(GEDI_KBD_st_Info info) {
        btNum0 = info.btNum0;
        btNum1 = info.btNum1;
        btNum2 = info.btNum2;
        btNum3 = info.btNum3;
        btNum4 = info.btNum4;
        btNum5 = info.btNum5;
        btNum6 = info.btNum6;
        btNum7 = info.btNum7;
        btNum8 = info.btNum8;
        btNum9 = info.btNum9;
        btCancel = info.btCancel;
        btClear = info.btClear;
        btEnter = info.btEnter;
        activity = info.activity;
    }

    /**
     * True when the keypad cannot be used: its Activity is gone or finishing.
     */
    public boolean isUnusable() {
        // A null activity counts as unusable, so callers need no separate null check.
        return activity == null || activity.isFinishing();
    }

    /**
     * The Button of a digit from 0 to 9; null for any other value.
     */
    public Button digitButton(int digit) {
        // Built on each call from the current fields, indexed by digit: 7 gives btNum7. A returned
        // Button may still be null.
        Button[] digits = {btNum0, btNum1, btNum2, btNum3, btNum4, btNum5, btNum6, btNum7, btNum8, btNum9};
        return digit >= 0 && digit < digits.length ? digits[digit] : null;
    }
}
