package br.com.alvonia.gedi.structs;

import br.com.alvonia.gedi.enums.GEDI_CL_e_ISO_Type;

/**
 * What a contactless poll learned of the card in the field.
 */
public class GEDI_CL_st_ISO_PollingInfo {
    public GEDI_CL_e_ISO_Type peType;
    public byte[] abATQA;
    public byte bSAK;
    public byte[] abUID;
    /**
     * An ATS comes only from cards that support ISO 14443-4.
     */
    public byte[] abATS;
}
