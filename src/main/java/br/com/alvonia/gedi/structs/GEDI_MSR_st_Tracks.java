/*
 * Raw bytes of magnetic tracks 1, 2 and 3 as IMSR.Read returns them.
 */
package br.com.alvonia.gedi.structs;

public class GEDI_MSR_st_Tracks {
    public byte[] abTk1Buf;
    public byte[] abTk2Buf;
    public byte[] abTk3Buf;
}
