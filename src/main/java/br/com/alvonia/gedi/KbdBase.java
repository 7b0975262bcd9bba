package br.com.alvonia.gedi;

import br.com.alvonia.gedi.enums.GEDI_KBD_e_Key;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.interfaces.IKBD;
import br.com.alvonia.gedi.structs.GEDI_KBD_st_Info;

/**
 * Default keypad module: no keypad is set and no key is read.
 */
public abstract class KbdBase implements IKBD {

    @Override
    public void Set(GEDI_KBD_st_Info info) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    /**
     * Waits up to timeoutMs for a key and returns it, or NONE; reset drops a key pressed before the
     * call.
     */
    public GEDI_KBD_e_Key Get(int timeoutMs, boolean reset) throws GediException {
        // Throws like Set, so readKey reports NOT_AVAILABLE until a subclass reads keys.
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    /**
     * Native-facing wrapper: dwKey[0] receives the code of the key read.
     */
    int readKey(int[] dwKey, int dwMilliseconds, boolean bUseSuspend) {
        try {
            // bUseSuspend is passed as reset. dwKey needs at least one element and is left
            // untouched when Get throws.
            dwKey[0] = Get(dwMilliseconds, bUseSuspend).getValue();
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
        return GEDI_e_Ret.OK.getValue();
    }
}
