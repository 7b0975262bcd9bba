/*
 * Bridges a native library to the Java device modules. Building the single instance loads the
 * "gedi" library and passes the object to native init. The package-private int methods are C-style
 * entry points that fill one-element arrays as outputs and forward to modules of the GediImpl
 * given at construction. Those calling throwing operations catch GediException and return its
 * error code. The class also serves as the KMS control callbacks: key presses go to native
 * onKeyPress, and testCancel always answers false.
 */
package br.com.alvonia.gedi;

import br.com.alvonia.Logger;
import br.com.alvonia.gedi.enums.GEDI_CRYPT_e_Op;
import br.com.alvonia.gedi.enums.GEDI_KBD_e_Key;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.structs.GEDI_KMS_st_Control;

import gedi.GediImpl;

public class GediNative implements GEDI_KMS_st_Control.Callbacks {

    private static final Logger log = Logger.getLogger(GediNative.class.getName());

    private static GediNative instance = null;
    /**
     * Returns null when construction throws an Error, for instance UnsatisfiedLinkError from
     * loading the library; the error is logged and the next call tries again. After one success
     * the argument is ignored and the first GediImpl stays in use.
     */
    public static synchronized GediNative getInstance(GediImpl mInstance) {
        if (instance == null) {
            try {
                instance = new GediNative(mInstance);
            } catch (Error e) {
                log.error("Error loading gedi lib: {}", e.toString());
            }
        }
        return instance;
    }

    /**
     * Each output array receives its value in element 0; the result is 0 on success or the clock
     * error's code.
     */
    int CLOCK_RTCGet(byte[] bYear, byte[] bMonth, byte[] bDay, byte[] bHour, byte[] bMinute, byte[] bSecond, byte[] bDoW) {
        return mGedi.getCLOCK().getRtcFields(bYear, bMonth, bDay, bHour, bMinute, bSecond, bDoW);
    }

    int CLOCK_RTCSet(byte bYear, byte bMonth, byte bDay, byte bHour, byte bMinute, byte bSecond, byte bDoW) {
        return mGedi.getCLOCK().setRtcFields(bYear, bMonth, bDay, bHour, bMinute, bSecond, bDoW);
    }

    /**
     * Only the status comes back; the polling information ISO_Polling returns is discarded.
     */
    int CL_ISOPolling(int dwTimeout) {
        try {
            mGedi.getCL().ISO_Polling(dwTimeout);
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
        return GEDI_e_Ret.OK.getValue();
    }

    /**
     * Success is reported as literal 0 here and in CL_PowerOn, while CL_ISOPolling returns OK's
     * value.
     */
    int CL_PowerOff() {
        try {
            mGedi.getCL().PowerOff();
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
        return 0;
    }

    int CL_PowerOn() {
        try {
            mGedi.getCL().PowerOn();
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
        return 0;
    }

    int CL_ResetEMV(byte[] pbData, int[] psSize) {
        return mGedi.getCL().resetEmvInto(pbData, psSize);
    }

    int CL_SendAPDU(byte[] pbSnd, int ushSSize, byte[] pbRcv, int[] psRSize) {
        return mGedi.getCL().exchangeApdu(pbSnd, ushSSize, pbRcv, psRSize);
    }

    /**
     * The int operation code is mapped with GEDI_CRYPT_e_Op.valueOf, and both input and key are
     * passed whole, from offset 0 to their full length.
     */
    int CRYPT_DES(int chbOperation, byte[] pchbDataIn, byte[] bByteKey, byte[] chbDataOut) {
        return mGedi.getCRYPT().des(GEDI_CRYPT_e_Op.valueOf(chbOperation), pchbDataIn, 0, pchbDataIn.length, bByteKey, 0, bByteKey.length, chbDataOut);
    }

    int CRYPT_RNG(byte[] pchbRandomNumBuff) {
        return mGedi.getCRYPT().fillRandom(pchbRandomNumBuff);
    }

    int CRYPT_RSA(byte[] pabData, byte[] pabKey, byte[] pabModule, byte[] pabBuffer) {
        return mGedi.getCRYPT().rsa(pabData, pabKey, pabModule, pabBuffer);
    }

    int CRYPT_SHA1(byte[] pabData, byte[] pabDigest) {
        return mGedi.getCRYPT().sha1(pabData, pabDigest);
    }

    int INFO_ControlNumberGet(int chbNumCtrl, byte[] pszNumCtrl) {
        return mGedi.getINFO().readControlNumber(chbNumCtrl, pszNumCtrl);
    }

    int INFO_ControlNumberSet(int chbNumCtrl, byte[] pszNumCtrl) {
        return mGedi.getINFO().writeControlNumber(chbNumCtrl, pszNumCtrl);
    }

    int INFO_FirmwareVersionGet(byte[] pbVersion) {
        return mGedi.getINFO().readFirmwareVersion(pbVersion);
    }

    int INFO_ModuleVersionGet(int chbType, byte[] pszVersion) {
        return mGedi.getINFO().readModuleVersion(chbType, pszVersion);
    }

    int INFO_ModuleVersionGetEng(int chbType, byte[] pbVersion) {
        return mGedi.getINFO().readModuleVersionEng(chbType, pbVersion);
    }

    int INFO_ProductNameGet(byte[] sProdName) {
        return mGedi.getINFO().readProductName(sProdName);
    }

    int INFO_TamperStatusGet(boolean pbStatus) {
        return mGedi.getINFO().readTamperStatus(pbStatus);
    }

    int KBD_Get(int[] dwKey, int dwMilliseconds, boolean bUseSuspend) {
        return mGedi.getKBD().readKey(dwKey, dwMilliseconds, bUseSuspend);
    }

    /**
     * mGedi is assigned first so the forwarding methods work as soon as native code holds this
     * object. loadLibrary must precede init because a native method cannot be linked before its
     * library is loaded.
     */
    GediNative(GediImpl providedGedi) {
        mGedi = providedGedi;
        System.loadLibrary("gedi");
        init(this);
    }

    GediImpl mGedi;

    int KMS_CapturePIN(int chwPCI,
                       int chwKeySet,
                       int chbMinPIN,
                       int chbMaxPIN,
                       boolean bTimeout,
                       boolean bDUKPTDerived,
                       byte[] bPAN,
                       int[] chbPINByteSize) {
        // Passes this object as the capture's callbacks, giving capturePin access to onKeyPress
        // and testCancel; a GediException from the capture is turned into its code here.
        try {
            return mGedi.getKMS().capturePin(
                    chwPCI, chwKeySet, chbMinPIN, chbMaxPIN,
                    bTimeout, this, bDUKPTDerived, bPAN, chbPINByteSize
            );
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
    }

    int KMS_DUKPTKSNGet(int chwPCI,
                        int chbSize,
                        int chbIncrement,
                        byte[] bKSN) {
        return mGedi.getKMS().readDukptKsn(chwPCI, chbSize, chbIncrement, bKSN);
    }

    int KMS_EncryptData(int chwPCI, int chwKeySet, int chbWorkingKeyIndex, int chbEncrOperation, byte[] chbInfo, byte[] pchbInfoOut, byte[] chbPlainTextKey, byte[] chbCipheredKey, int[] pchbLen, byte[] bIV) {
        return mGedi.getKMS().encryptData(chwPCI, chwKeySet, chbWorkingKeyIndex, chbEncrOperation, chbInfo, pchbInfoOut, chbPlainTextKey, chbCipheredKey, pchbLen, bIV);
    }

    int KMS_GetPINBlock(int chwPCI, int chwKeySet, byte[] bPAN, int chwPANLen, String pKeyEncrypt, byte[] bKSN, byte[] pPINBlock) {
        // Always returns NOT_AVAILABLE's value and leaves every argument, including pPINBlock,
        // untouched.
        return GEDI_e_Ret.NOT_AVAILABLE.getValue();
    }

    int KMS_KeyPresenceTest(int chwPCI, int chwKeySet, int chbIndexNum) {
        return mGedi.getKMS().testKeyPresence(chwPCI, chwKeySet, chbIndexNum);
    }

    int KMS_Reset() {
        try {
            mGedi.getKMS().resetKeys();
        } catch (GediException e) {
            // The stack trace goes to standard error before the error code is returned; success
            // returns OK's value.
            e.printStackTrace();
            return e.getErrorCode().getValue();
        }
        return GEDI_e_Ret.OK.getValue();
    }

    int KMS_SavePlainKey(int chwPCI, int chwKeySet, int chbIndexNum, byte[] bKey, byte[] bKCV) {
        return mGedi.getKMS().savePlainKey(chwPCI, chwKeySet, chbIndexNum, bKey, bKCV);
    }

    int LED_Set(int chbLED, byte chbAction) {
        return mGedi.getLED().setLed(chbLED, chbAction);
    }

    int MSR_LastErrorGet(int[] dwTK1, int[] dwTK2, int[] dwTK3) {
        return mGedi.getMSR().readLastError(dwTK1, dwTK2, dwTK3);
    }

    int MSR_Read(byte[] pTrack1,
                 int[] pTrack1Size,
                 byte[] pTrack2,
                 int[] pTrack2Size,
                 byte[] pTrack3,
                 int[] pTrak3Size) {
        return mGedi.getMSR().readTracks(
                pTrack1,
                pTrack1Size,
                pTrack2,
                pTrack2Size,
                pTrack3,
                pTrak3Size
        );
    }

    int SMART_PowerOff(int chbSAM) {
        return mGedi.getSMART().powerOffSlot(chbSAM);
    }

    int SMART_ResetEMV(int chbSAM, int chbVOLT, byte[] pszATR, int[] psSize, int[] pchbCurProt) {
        return mGedi.getSMART().resetEmvInto(chbSAM, chbVOLT, pszATR, psSize, pchbCurProt);
    }

    int SMART_SendAPDU(int chbSAM, byte[] pabSnd, int ushSSize, byte[] pabRcv, int[] psRSize) {
        return mGedi.getSMART().exchangeApdu(chbSAM, pabSnd, ushSSize, pabRcv, psRSize);
    }

    int SMART_Status(int chbSAM, int[] pulSmardStatus) {
        return mGedi.getSMART().readStatus(chbSAM, pulSmardStatus);
    }

    int SMART_WarmResetEMV(int chbSAM, int chbVOLT, byte[] pszATR, int[] psSize, int[] pchbCurProt) {
        return mGedi.getSMART().warmResetEmvInto(chbSAM, chbVOLT, pszATR, psSize, pchbCurProt);
    }

    int VersionGet(int[] v1, int[] v2, int[] v3, long[] v4) {
        // The cast to GEDI reaches the package-private parseVersion, which parses the Java-side
        // VersionGet string. The long[] last parameter separates this overload from the native
        // one, whose fourth array is int[].
        return ((GEDI) mGedi).parseVersion(v1, v2, v3, v4);
    }

    public native int init(Object context);

    public native void setPrivateDir(String dir);

    @Override
    public void onKeyPress(GEDI_KBD_e_Key eKeyPressed) {
        // Converts the enum to its int value for the native overload.
        onKeyPress(eKeyPressed.getValue());
    }

    public native void onKeyPress(int key);

    @Override
    public boolean testCancel() {
        // Always false, so this callback never signals cancellation.
        return false;
    }

    public native int VersionGet(int[] v1, int[] v2, int[] v3, int[] v4);
}
