/*
 * Answers queries about the terminal: control numbers, the firmware version, the version of each
 * module, and whether it has a given capability. Each query picks its item with a GEDI_INFO enum
 * constant and throws GediException on failure.
 */
package br.com.alvonia.gedi.interfaces;

import br.com.alvonia.gedi.enums.GEDI_INFO_e_ControlNumber;
import br.com.alvonia.gedi.enums.GEDI_INFO_e_Module;
import br.com.alvonia.gedi.enums.GEDI_INFO_e_TerminalCapabilities;
import br.com.alvonia.gedi.exceptions.GediException;

public interface IINFO {
    String ControlNumberGet(GEDI_INFO_e_ControlNumber eControlNumber) throws GediException;

    String FirmwareVersionGet() throws GediException;

    String ModuleVersionGet(GEDI_INFO_e_Module eModule) throws GediException;

    boolean TerminalCapabilitiesGet(GEDI_INFO_e_TerminalCapabilities eInterface) throws GediException;
}
