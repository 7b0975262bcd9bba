package br.com.alvonia.gedi.interfaces;

import br.com.alvonia.gedi.exceptions.GediException;

/**
 * The device API: one module for each part of the terminal.
 */
public interface IGEDI {
    /**
     * Only EnterEng declares GediException; VersionGet and the module getters declare no checked
     * exception.
     */
    void EnterEng(String password) throws GediException;

    String VersionGet();

    IAUDIO getAUDIO();

    ICL getCL();

    ICLOCK getCLOCK();

    ICRYPT getCRYPT();

    IINFO getINFO();

    IKBD getKBD();

    IKMS getKMS();

    ILED getLED();

    IMSR getMSR();

    IPM getPM();

    IPRNTR getPRNTR();

    ISMART getSMART();

    ISYS getSYS();
}
