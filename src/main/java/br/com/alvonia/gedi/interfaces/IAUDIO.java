/*
 * Drives the buzzer: a default beep, or one with a given volume and duration.
 */
package br.com.alvonia.gedi.interfaces;

import br.com.alvonia.gedi.exceptions.GediException;

public interface IAUDIO {
    void Beep() throws GediException;

    void Beep(int volume, int duration) throws GediException;
}
