/*
 * Gives contactless-card implementations a default for each ICL operation, to be overridden where
 * the hardware supports it. It also has two int-returning adapters, exchangeApdu and resetEmvInto.
 * They call the overridable SendAPDU and ResetEMV, copy the resulting bytes into caller-supplied
 * arrays and report the outcome as a numeric status. Callers that want return codes instead of
 * exceptions can use them with whichever override is in place.
 */
package br.com.alvonia.gedi;

import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.interfaces.ICL;
import br.com.alvonia.gedi.structs.GEDI_CL_st_ISO_PollingInfo;
import br.com.alvonia.gedi.structs.GEDI_CL_st_MF_Key;
import br.com.alvonia.gedi.structs.GEDI_CL_st_ResetEMVInfo;

/**
 * Default contactless module. Every operation throws GediException: NOT_AVAILABLE for the card
 * itself and NOT_SUPPORTED for its MIFARE and APDU operations.
 */
public abstract class ClBase implements ICL {

    @Override
    public GEDI_CL_st_ISO_PollingInfo ISO_Polling(int dwTimeout) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public void MF_Authentication(int chbOption, GEDI_CL_st_MF_Key stKey, byte[] abSnrUid) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_SUPPORTED);
    }

    @Override
    public byte[] MF_BlockRead(int chbBlockAddr) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_SUPPORTED);
    }

    @Override
    public void MF_BlockWrite(int chbBlockAddr, byte[] abData) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_SUPPORTED);
    }

    @Override
    public void MF_Decrement(int chbBlockAddr, int dw32Value) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_SUPPORTED);
    }

    @Override
    public void MF_Increment(int chbBlockAddr, int dw32Value) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_SUPPORTED);
    }

    @Override
    public void MF_Restore(int chbBlockAddr, int dw32Value) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_SUPPORTED);
    }

    @Override
    public byte[] MF_SignatureGet(int chbBlockAddr) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_SUPPORTED);
    }

    @Override
    public void MF_Transfer(int chbBlockAddr) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_SUPPORTED);
    }

    @Override
    public void PowerOff() throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public void PowerOn() throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public GEDI_CL_st_ResetEMVInfo ResetEMV() throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public byte[] SendAPDU(byte[] pbCAPDU) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_SUPPORTED);
    }

    /**
     * On success it writes the response length to psRSize[0] and copies the response to the start
     * of pbRcv, leaving later bytes untouched, then returns OK's value. For a 2-byte response,
     * psRSize[0] becomes 2 and only pbRcv[0] and pbRcv[1] change. A GediException instead yields
     * its error code and leaves both arrays as they were. pbRcv must be at least as long as the
     * response, or arraycopy throws IndexOutOfBoundsException, which is not caught here.
     */
    public int exchangeApdu(byte[] pbSnd, int ushSSize, byte[] pbRcv, int[] psRSize) {
        try {
            byte[] resp = SendAPDU(pbSnd);
            psRSize[0] = resp.length;
            System.arraycopy(resp, 0, pbRcv, 0, resp.length);
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
        return GEDI_e_Ret.OK.getValue();
    }

    /**
     * Follows exchangeApdu's pattern for the ATR of ResetEMV's result: abSize[0] receives the ATR
     * length and pabData its bytes, or the exception's code is returned.
     */
    public int resetEmvInto(byte[] pabData, int[] abSize) {
        try {
            GEDI_CL_st_ResetEMVInfo info = ResetEMV();
            byte[] resp = info.abATR;
            abSize[0] = resp.length;
            System.arraycopy(resp, 0, pabData, 0, resp.length);
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
        return GEDI_e_Ret.OK.getValue();
    }
}
