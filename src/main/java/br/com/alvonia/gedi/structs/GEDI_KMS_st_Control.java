package br.com.alvonia.gedi.structs;

import br.com.alvonia.gedi.enums.GEDI_KBD_e_Key;

/**
 * Control of a PIN capture: cb receives each key press and is asked whether to cancel.
 */
public class GEDI_KMS_st_Control {
    public Callbacks cb;

    public interface Callbacks {
        void onKeyPress(GEDI_KBD_e_Key eKeyPressed);

        /**
         * Returning true asks the running PIN capture to stop.
         */
        boolean testCancel();
    }
}
