/*
 * Card type and answer to reset that ISMART.ResetEMV and WarmResetEMV return.
 */
package br.com.alvonia.gedi.structs;

import br.com.alvonia.gedi.enums.GEDI_SMART_e_Type;

public class GEDI_SMART_st_ResetInfo {
    public GEDI_SMART_e_Type peCardType;
    public byte[] abATR;
}
