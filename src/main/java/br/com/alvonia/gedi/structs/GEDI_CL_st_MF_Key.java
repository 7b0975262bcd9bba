package br.com.alvonia.gedi.structs;

import br.com.alvonia.gedi.enums.GEDI_CL_e_MF_KeyType;

/**
 * Mifare key: its type (A or B) and its bytes.
 */
public class GEDI_CL_st_MF_Key {
    public GEDI_CL_e_MF_KeyType eType;
    /**
     * Mifare Classic keys are six bytes long.
     */
    public byte[] abValue;
}
