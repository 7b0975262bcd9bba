/*
 * Holds the answer to reset that the contactless ResetEMV returns.
 */
package br.com.alvonia.gedi.structs;

public class GEDI_CL_st_ResetEMVInfo {
    public byte[] abATR;
}
