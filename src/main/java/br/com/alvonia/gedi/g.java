package br.com.alvonia.gedi;

import android.app.Activity;
import android.widget.Button;

import br.com.alvonia.gedi.structs.GEDI_KBD_st_Info;

/**
 * The on-screen keypad set through IKBD: the Buttons of the digits 0 to 9 in a to j, cancel in k,
 * clear in l, enter in m, and the Activity that shows them in n.
 */
public class g {
    public Button a;
    public Button b;
    public Button c;
    public Button d;
    public Button e;
    public Button f;
    public Button g;
    public Button h;
    public Button i;
    public Button j;
    public Button k;
    public Button l;
    public Button m;
    public Activity n;

    public g(GEDI_KBD_st_Info info) {
        a = info.btNum0;
        b = info.btNum1;
        c = info.btNum2;
        d = info.btNum3;
        e = info.btNum4;
        f = info.btNum5;
        g = info.btNum6;
        h = info.btNum7;
        i = info.btNum8;
        j = info.btNum9;
        k = info.btCancel;
        l = info.btClear;
        m = info.btEnter;
        n = info.activity;
    }

    /**
     * True when the keypad cannot be used: its Activity is gone or finishing.
     */
    public boolean a() {
        return n == null || n.isFinishing();
    }

    /**
     * The Button of a digit from 0 to 9; null for any other value.
     */
    public Button a(int digit) {
        Button[] digits = {a, b, c, d, e, f, g, h, i, j};
        return digit >= 0 && digit < digits.length ? digits[digit] : null;
    }
}
