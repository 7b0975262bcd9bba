package br.com.alvonia.gedi;

import br.com.alvonia.gedi.enums.GEDI_KMS_e_EncMode;
import br.com.alvonia.gedi.enums.GEDI_KMS_e_KEYPURPOSE;
import br.com.alvonia.gedi.enums.GEDI_KMS_e_KEYTYPE;
import br.com.alvonia.gedi.enums.GEDI_KMS_e_OP;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.interfaces.IKMS;
import br.com.alvonia.gedi.structs.GEDI_KMS_st_CapturePINBlockInfo;
import br.com.alvonia.gedi.structs.GEDI_KMS_st_Control;
import br.com.alvonia.gedi.structs.GEDI_KMS_st_Data;
import br.com.alvonia.gedi.structs.GEDI_KMS_st_PINBlock;
import br.com.alvonia.gedi.structs.GEDI_KMS_st_SaveKey;

import java.util.List;

/**
 * Default key-management module: every operation reports "not available". In the native-facing
 * wrappers chwPCI is the code of the key type, chwKeySet the code of the key purpose and the index
 * arguments the key index.
 */
public abstract class KmsBase implements IKMS {

    /**
     * Each interface operation throws NOT_AVAILABLE, so each wrapper below returns that code until
     * a subclass overrides it.
     */
    @Override
    public GEDI_KMS_st_CapturePINBlockInfo CapturePINBlock(GEDI_KMS_st_Control stControl, boolean bUsePINBypass, GEDI_KMS_st_Data stData, List<GEDI_KMS_st_PINBlock> pinBlocks) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public byte[] DUKPTKSNGet(GEDI_KMS_e_KEYTYPE eKeyType, GEDI_KMS_e_KEYPURPOSE eKeyPurpose, int uiKeyIndex) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public GEDI_KMS_st_Data EncryptData(GEDI_KMS_st_Data stData) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public byte[] KCVGet(GEDI_KMS_e_KEYTYPE eKeyType, GEDI_KMS_e_KEYPURPOSE eKeyPurpose, int uiKeyIndex) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public List<GEDI_KMS_st_SaveKey> KeyMapGet() throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public boolean KeyPresenceTest(GEDI_KMS_e_KEYTYPE eKeyType, GEDI_KMS_e_KEYPURPOSE eKeyPurpose, int uiKeyIndex) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    /**
     * Captures a PIN under the given control and returns the PIN block.
     */
    protected byte[] CapturePIN(GEDI_KMS_st_Control control) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    /**
     * Captures a PIN for native callers; key presses go to callbacks.
     */
    public int CapturePIN(int chwPCI, int chwKeySet, int chbMinPIN, int chbMaxPIN, boolean bTimeout, GEDI_KMS_st_Control.Callbacks callbacks, boolean bDUKPTDerived, byte[] bPAN, int[] chbPINByteSize) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    /**
     * Deletes every stored key.
     */
    public void Reset() throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    /**
     * Stores a key given in plain text.
     */
    public void SavePlainKey(GEDI_KMS_st_SaveKey key) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    int capturePin(int chwPCI, int chwKeySet, int chbMinPIN, int chbMaxPIN, boolean bTimeout, GEDI_KMS_st_Control.Callbacks callbacks, boolean bDUKPTDerived, byte[] bPAN, int[] chbPINByteSize) throws GediException {
        // Unlike the other wrappers, this one does not turn the exception into a code, so the
        // caller receives the GediException.
        return CapturePIN(chwPCI, chwKeySet, chbMinPIN, chbMaxPIN, bTimeout, callbacks, bDUKPTDerived, bPAN, chbPINByteSize);
    }

    void resetKeys() throws GediException {
        // As with capturePin, the exception from Reset reaches the caller.
        Reset();
    }

    /**
     * bKCV is not used.
     */
    int savePlainKey(int chwPCI, int chwKeySet, int chbIndexNum, byte[] bKey, byte[] bKCV) {
        GEDI_KMS_st_SaveKey key = new GEDI_KMS_st_SaveKey();
        // The type and purpose codes are mapped to enums before SavePlainKey runs.
        key.eKeyType = GEDI_KMS_e_KEYTYPE.valueOf(chwPCI);
        key.eKeyPurpose = GEDI_KMS_e_KEYPURPOSE.valueOf(chwKeySet);
        key.uiKeyIndex = chbIndexNum;
        // The caller's array is stored here without a copy, so changing bKey before the save
        // changes the key passed on.
        key.abKey = bKey;
        try {
            SavePlainKey(key);
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
        return GEDI_e_Ret.OK.getValue();
    }

    /**
     * Copies the KSN of DUKPT key 0 of the given type, at most chbSize bytes; chbIncrement is not
     * used.
     */
    int readDukptKsn(int chwPCI, int chbSize, int chbIncrement, byte[] bKSN) {
        try {
            byte[] ksn = DUKPTKSNGet(GEDI_KMS_e_KEYTYPE.valueOf(chwPCI), null, 0);
            // Example: for a 10-byte KSN, chbSize 8 copies the first 8 bytes, while chbSize 16
            // copies all 10.
            System.arraycopy(ksn, 0, bKSN, 0, Math.min(chbSize, ksn.length));
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
        return GEDI_e_Ret.OK.getValue();
    }

    /**
     * Encrypts or decrypts chbInfo with the working key: in CBC mode when bIV is given, else in
     * ECB. The result goes to pchbInfoOut and its length to pchbLen[0]; the key arguments and
     * chwKeySet are not used.
     */
    int encryptData(int chwPCI, int chwKeySet, int chbWorkingKeyIndex, int chbEncrOperation, byte[] chbInfo, byte[] pchbInfoOut, byte[] chbPlainTextKey, byte[] chbCipheredKey, int[] pchbLen, byte[] bIV) {
        GEDI_KMS_st_Data data = new GEDI_KMS_st_Data();
        data.eKeyType = GEDI_KMS_e_KEYTYPE.valueOf(chwPCI);
        data.uiKeyIndex = chbWorkingKeyIndex;
        data.eOperation = GEDI_KMS_e_OP.valueOf(chbEncrOperation);
        // Only a null IV selects ECB; any IV, even an empty one, selects CBC and is passed as the
        // ICV.
        data.eMode = bIV == null ? GEDI_KMS_e_EncMode.ECB : GEDI_KMS_e_EncMode.CBC;
        data.abICV = bIV;
        data.abInput = chbInfo;
        try {
            byte[] out = EncryptData(data).abOutput;
            // pchbInfoOut must hold the whole output, and pchbLen[0] is set only after the copy
            // succeeds.
            System.arraycopy(out, 0, pchbInfoOut, 0, out.length);
            pchbLen[0] = out.length;
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
        return GEDI_e_Ret.OK.getValue();
    }

    int testKeyPresence(int chwPCI, int chwKeySet, int chbIndexNum) {
        try {
            // An absent key is reported as KMS_ERROR; only a present key returns OK.
            if (!KeyPresenceTest(GEDI_KMS_e_KEYTYPE.valueOf(chwPCI), GEDI_KMS_e_KEYPURPOSE.valueOf(chwKeySet), chbIndexNum)) {
                return GEDI_e_Ret.KMS_ERROR.getValue();
            }
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
        return GEDI_e_Ret.OK.getValue();
    }
}
