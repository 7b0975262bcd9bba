package br.com.alvonia.gedi.structs;

import android.app.Activity;
import android.widget.Button;

/**
 * The on-screen keypad: a Button for each digit, cancel, clear and enter, and the Activity that
 * shows them.
 */
public class GEDI_KBD_st_Info {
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
    /**
     * Must be the Activity whose layout holds all thirteen buttons above: ten digits plus cancel,
     * clear and enter.
     */
    public Activity activity;
}
