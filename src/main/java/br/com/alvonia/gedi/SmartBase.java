/*
 * Default ISMART in which power-off, cold and warm EMV reset, APDU exchange and slot status each
 * throw GediException with NOT_AVAILABLE. Int-returning wrappers turn the slot and voltage codes
 * into enum values with valueOf and call the matching operation. They copy its result into caller
 * buffers and one-element arrays, then return OK's value or the code carried by the exception.
 * Both reset wrappers share copyReset, so a cold and a warm reset fill the outputs identically.
 */
package br.com.alvonia.gedi;

import br.com.alvonia.gedi.enums.GEDI_SMART_e_Slot;
import br.com.alvonia.gedi.enums.GEDI_SMART_e_Status;
import br.com.alvonia.gedi.enums.GEDI_SMART_e_Voltage;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.interfaces.ISMART;
import br.com.alvonia.gedi.structs.GEDI_SMART_st_ResetInfo;

/**
 * Default contact-card module: every operation reports "not available". The native-facing
 * wrappers take the slot and voltage as their codes.
 */
public abstract class SmartBase implements ISMART {

    @Override
    public void PowerOff(GEDI_SMART_e_Slot slot) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public GEDI_SMART_st_ResetInfo ResetEMV(GEDI_SMART_e_Slot slot, GEDI_SMART_e_Voltage voltage) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public byte[] SendAPDU(GEDI_SMART_e_Slot slot, byte[] abCAPDU) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public GEDI_SMART_e_Status Status(GEDI_SMART_e_Slot slot) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public GEDI_SMART_st_ResetInfo WarmResetEMV(GEDI_SMART_e_Slot slot, GEDI_SMART_e_Voltage voltage) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    /**
     * Nothing is copied out; the return value alone tells whether the slot was powered off.
     */
    int powerOffSlot(int chbSAM) {
        try {
            PowerOff(GEDI_SMART_e_Slot.valueOf(chbSAM));
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
        return GEDI_e_Ret.OK.getValue();
    }

    int resetEmvInto(int chbSAM, int chbVOLT, byte[] pszATR, int[] psSize, int[] pchbCurProt) {
        try {
            copyReset(ResetEMV(GEDI_SMART_e_Slot.valueOf(chbSAM), GEDI_SMART_e_Voltage.valueOf(chbVOLT)), pszATR, psSize, pchbCurProt);
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
        return GEDI_e_Ret.OK.getValue();
    }

    /**
     * Differs from resetEmvInto only in calling WarmResetEMV, and the outputs are filled the same
     * way.
     */
    int warmResetEmvInto(int chbSAM, int chbVOLT, byte[] pszATR, int[] psSize, int[] pchbCurProt) {
        try {
            copyReset(WarmResetEMV(GEDI_SMART_e_Slot.valueOf(chbSAM), GEDI_SMART_e_Voltage.valueOf(chbVOLT)), pszATR, psSize, pchbCurProt);
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
        return GEDI_e_Ret.OK.getValue();
    }

    /**
     * ATR length and protocol are written before the ATR itself, as in ClBase.
     */
    private static void copyReset(GEDI_SMART_st_ResetInfo info, byte[] atr, int[] size, int[] protocol) {
        // pszATR must hold at least the ATR's length: an 11-byte ATR sets size[0] to 11 and fills
        // atr[0..10], and protocol[0] gets the code of peCardType.
        size[0] = info.abATR.length;
        protocol[0] = info.peCardType.getValue();
        System.arraycopy(info.abATR, 0, atr, 0, info.abATR.length);
    }

    /**
     * ushSSize is not used; the whole pabSnd array is sent.
     */
    int exchangeApdu(int chbSAM, byte[] pabSnd, int ushSSize, byte[] pabRcv, int[] psRSize) {
        try {
            byte[] resp = SendAPDU(GEDI_SMART_e_Slot.valueOf(chbSAM), pabSnd);
            // The response length is written first, and pabRcv must be at least that long, so a
            // 2-byte response sets psRSize[0] to 2 and fills pabRcv[0..1].
            psRSize[0] = resp.length;
            System.arraycopy(resp, 0, pabRcv, 0, resp.length);
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
        return GEDI_e_Ret.OK.getValue();
    }

    int readStatus(int chbSAM, int[] pulSmardStatus) {
        try {
            // The slot's status enum is passed back as its int code in the first array element.
            pulSmardStatus[0] = Status(GEDI_SMART_e_Slot.valueOf(chbSAM)).getValue();
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
        return GEDI_e_Ret.OK.getValue();
    }
}
