/*
 * Default IAUDIO in which both Beep overloads, with or without volume and duration, throw
 * GediException carrying NOT_AVAILABLE; a subclass keeps that answer for any overload it does not
 * override.
 */
package br.com.alvonia.gedi;

import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.interfaces.IAUDIO;

/**
 * Default audio module: the beeps report "not available".
 */
public abstract class AudioBase implements IAUDIO {

    @Override
    public void Beep() throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public void Beep(int volume, int duration) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }
}
