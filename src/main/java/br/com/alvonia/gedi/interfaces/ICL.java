/*
 * Every operation throws GediException on failure, and its getErrorCode yields the matching
 * GEDI_e_Ret. Mifare key material arrives as a GEDI_CL_st_MF_Key, ResetEMV returns the ATR in a
 * GEDI_CL_st_ResetEMVInfo, and SendAPDU returns the response to one command APDU.
 */
package br.com.alvonia.gedi.interfaces;

import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.structs.GEDI_CL_st_ISO_PollingInfo;
import br.com.alvonia.gedi.structs.GEDI_CL_st_MF_Key;
import br.com.alvonia.gedi.structs.GEDI_CL_st_ResetEMVInfo;

/**
 * Contactless reader: polling, EMV APDUs and Mifare block, value and signature operations.
 */
public interface ICL {
    GEDI_CL_st_ISO_PollingInfo ISO_Polling(int dwTimeout) throws GediException;

    void MF_Authentication(int chbOption, GEDI_CL_st_MF_Key stKey, byte[] abSnrUid) throws GediException;

    byte[] MF_BlockRead(int chbBlockAddr) throws GediException;

    void MF_BlockWrite(int chbBlockAddr, byte[] abData) throws GediException;

    void MF_Decrement(int chbBlockAddr, int dw32Value) throws GediException;

    void MF_Increment(int chbBlockAddr, int dw32Value) throws GediException;

    void MF_Restore(int chbBlockAddr, int dw32Value) throws GediException;

    byte[] MF_SignatureGet(int chbBlockAddr) throws GediException;

    /**
     * In Mifare Classic, increment, decrement and restore act on the card's transfer buffer, and
     * MF_Transfer writes that buffer to the given block.
     */
    void MF_Transfer(int chbBlockAddr) throws GediException;

    void PowerOff() throws GediException;

    void PowerOn() throws GediException;

    GEDI_CL_st_ResetEMVInfo ResetEMV() throws GediException;

    byte[] SendAPDU(byte[] pbCAPDU) throws GediException;
}
