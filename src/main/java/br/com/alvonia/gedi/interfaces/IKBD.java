/*
 * Registers the on-screen keypad buttons and their Activity with the device.
 */
package br.com.alvonia.gedi.interfaces;

import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.structs.GEDI_KBD_st_Info;

public interface IKBD {
    void Set(GEDI_KBD_st_Info info) throws GediException;
}
