package gedi;

import android.app.Activity;
import android.widget.Button;

/**
 * Hands the on-screen PIN keypad to the PIN service: the ten digit keys, then cancel, enter and
 * clear. Returns 0 when the key regions were built.
 */
public interface IPinPad {
    /**
     * v1 to v10 are the digits, v11 the enter key and v12 the clear key.
     */
    int initKeyRegions(byte[] title, Button v1, Button v2, Button v3, Button v4, Button v5, Button v6,
                       Button v7, Button v8, Button v9, Button v10, Button cancel, Button v11, Button v12,
                       Activity activity);
}
