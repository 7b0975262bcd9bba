package br.com.alvonia.gedi.structs;

import br.com.alvonia.gedi.enums.GEDI_KMS_e_EncMode;
import br.com.alvonia.gedi.enums.GEDI_KMS_e_KEYTYPE;
import br.com.alvonia.gedi.enums.GEDI_KMS_e_OP;

/**
 * Input and result of an encryption with a stored key. abICV is the initial vector of the CBC
 * modes; abKSN receives the KSN of a DUKPT key.
 */
public class GEDI_KMS_st_Data {
    public GEDI_KMS_e_KEYTYPE eKeyType;
    public GEDI_KMS_e_EncMode eMode;
    public GEDI_KMS_e_OP eOperation;
    public int uiKeyIndex;
    public byte[] abInput;
    /**
     * Only CBC modes read abICV; ECB encryption takes no initial vector.
     */
    public byte[] abICV;
    public byte[] abKSN;
    public byte[] abOutput;
}
