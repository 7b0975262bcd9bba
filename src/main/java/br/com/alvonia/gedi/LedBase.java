package br.com.alvonia.gedi;

import br.com.alvonia.gedi.enums.GEDI_LED_e_Id;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.interfaces.ILED;

/**
 * Default LED module: Set reports "not available".
 */
public abstract class LedBase implements ILED {

    @Override
    public void Set(GEDI_LED_e_Id eLED, boolean bStatus) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    /**
     * Native-facing wrapper: a nonzero action turns the LED on.
     */
    int setLed(int chbLED, byte chbAction) {
        // Any nonzero byte, negative ones such as -1 included, means on; only 0 means off.
        try {
            Set(GEDI_LED_e_Id.valueOf(chbLED), chbAction != 0);
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
        return GEDI_e_Ret.OK.getValue();
    }
}
