/*
 * Adapts the GEDI key-management calls to a DeviceFacade key store, and handles on-screen PIN
 * entry through a KeypadView supplied by a KeypadImpl. KCVGet, KeyPresenceTest, DUKPTKSNGet and
 * SavePlainKey reject indexes above 255. Most key methods then call getKeyStatus for a group name
 * chosen by the key purpose. They map the GEDI key type, mode and purpose to integer codes and
 * pass them to a single keyStore call, whose non-zero return becomes a GediException. The
 * constructor builds an anonymous CallbackListener whose transceive handles prepare, update and
 * quit PIN commands, keeping the digit count, PIN block and quit status in fields between calls.
 * Four capture and key-map methods answer with NOT_AVAILABLE or an empty array.
 */
package gedi;

import android.os.RemoteException;

import br.com.alvonia.gedi.enums.GEDI_KBD_e_Key;
import br.com.alvonia.gedi.enums.GEDI_KMS_e_KEYPURPOSE;
import br.com.alvonia.gedi.enums.GEDI_KMS_e_KEYTYPE;
import br.com.alvonia.gedi.enums.GEDI_KMS_e_OP;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.structs.GEDI_KMS_st_CapturePINBlockInfo;
import br.com.alvonia.gedi.structs.GEDI_KMS_st_Control;
import br.com.alvonia.gedi.structs.GEDI_KMS_st_Data;
import br.com.alvonia.gedi.structs.GEDI_KMS_st_PINBlock;
import br.com.alvonia.gedi.structs.GEDI_KMS_st_SaveKey;

import java.util.List;

/**
 * Holds one key store and one keypad provider for its lifetime. The PIN-entry state fields are
 * written only from the constructor's callback and from preparePinEntry, which only that callback
 * calls.
 */
class PinPadKeyManager extends br.com.alvonia.gedi.KmsBase {

    /**
     * Target of every key operation. It is assigned after the callback object is built, because
     * the callback reads it only when transceive runs, not when the object is created.
     */
    private DeviceFacade keyStore;
    /**
     * Receives the block copied by a PINBLOCKUPLOAD quit. Its fixed 16-byte length is also the
     * largest block length the quit branch accepts.
     */
    private volatile byte[] pinBlockBuffer;
    /**
     * Assigned only in the constructor. Its cb receives the key-press notifications, and every use
     * checks cb for null first.
     */
    private GEDI_KMS_st_Control control;
    /**
     * Digit count from the previous UPDATE command. The next report is compared with it to choose
     * between one ASTERISK press and several CLEAR presses.
     */
    private int pinDigitCount;
    /**
     * Number of valid bytes in pinBlockBuffer, written only when a block passes the length checks.
     */
    private volatile int pinLength;
    /**
     * Source of the KeypadView, which is fetched again on each prepare command rather than kept
     * from an earlier entry.
     */
    private KeypadImpl keyProvider;
    /**
     * View from the latest prepare command. It can be null when the provider had none.
     */
    private volatile br.com.alvonia.gedi.KeypadView keypadView;
    /**
     * Result of the most recent QUIT command: 0 only when a PIN block was stored, otherwise one of
     * the codes set in the quit branch.
     */
    private volatile int quitStatus;

    /**
     * Binds the keypad to the digits chosen for a PREPARE command. Bytes 4 through 13 of data give
     * the digit for each of the ten positions in order, so data must hold at least 14 bytes. An
     * exception here, including an out-of-range index, is swallowed by the caller and leaves
     * status[0] untouched.
     */
    private void preparePinEntry(byte[] data, byte[] in2, int[] status) {
        keypadView = keyProvider.getKeypadView();
        // A missing view fails the prepare with status 1, and initKeyRegions is not called.
        if (keypadView == null) {
            status[0] = 1;
            return;
        }
        // An unusable view also yields status 1. Otherwise each ASCII digit picks a button:
        // data[4] = 0x35 gives digitButton(5). The cancel, enter and clear buttons and the
        // activity follow the ten digits, and out is passed through as in2.
        if (keypadView.isUnusable())
            status[0] = 1;
        else {
            // key digits arrive as ASCII characters
            keyStore.initKeyRegions(in2, keypadView.digitButton(data[4] - 0x30), keypadView.digitButton(data[5] - 0x30), keypadView.digitButton(data[0x6] - 0x30),
                    keypadView.digitButton(data[7] - 0x30), keypadView.digitButton(data[8] - 0x30), keypadView.digitButton(data[9] - 0x30),
                    keypadView.digitButton(data[0xa] - 0x30), keypadView.digitButton(data[0xb] - 0x30),
                    keypadView.digitButton(data[0xc] - 0x30), keypadView.digitButton(data[0xd] - 0x30),
                    keypadView.btCancel, keypadView.btEnter, keypadView.btClear, keypadView.activity);
            // Value written only after initKeyRegions returns normally.
            status[0] = 105;
        }
    }

    /**
     * Allocates the 16-byte PIN block buffer and the control struct, builds the PIN callback
     * listener, and then stores the key store and keypad provider.
     */
    PinPadKeyManager(DeviceFacade keyStore, KeypadImpl keyProvider, RngService rngService) {
        this.pinBlockBuffer = new byte[16];
        this.control = new GEDI_KMS_st_Control();
        // transceive reads the command from data[0] and replies through status[0] and, for UPDATE
        // and QUIT, out[0].
        new CallbackListener.Stub () {
            @Override
            public int transceive(int cb, byte[] data, byte[] out, int[] status) throws RemoteException {
                // Any callback code other than CALLBACK_PIN is refused with -1 before data is
                // read. Every handled command returns 0.
                if (cb != PinCommand.CALLBACK_PIN.getValue())
                    return -1;
                if (data[0] == PinCommand.PIN_CMD_PREPARE.getValue()) {
                    try {
                        // A failure in preparePinEntry, such as a short data array or an exception
                        // from initKeyRegions, is dropped here, and transceive still returns 0.
                        preparePinEntry(data, out, status);
                    } catch (Exception ignore) {
                        ;
                    }
                } else if (data[0] == PinCommand.PIN_CMD_UPDATE.getValue()) {
                    // UPDATE always replies out[0] = 0 and status[0] = 1. It then turns the change
                    // in the digit count carried by data[1] into key-press events.
                    out[0] = 0;
                    status[0] = 1;
                    // One ASTERISK is sent however many digits were added. A drop sends one CLEAR
                    // per removed digit: going from 4 to 2 digits sends two CLEAR presses, and an
                    // unchanged count sends nothing.
                    if (data[1] > pinDigitCount) {
                        if (control.cb != null)
                            control.cb.onKeyPress(GEDI_KBD_e_Key.ASTERISK);
                    } else
                        for (int i = 0; i < pinDigitCount - data[1]; i++) {
                            if (control.cb != null)
                                control.cb.onKeyPress(GEDI_KBD_e_Key.CLEAR);
                        }
                    // Stored after the comparison, so the next UPDATE is measured against this
                    // report.
                    pinDigitCount = (int) data[1];
                } else {
                    // The byte cast matters for command values above 127. A value such as 0x90
                    // becomes -112 and so matches the signed byte read from data.
                    if (data[0] == (byte) PinCommand.PIN_CMD_QUIT.getValue()) {
                        out[0] = 0;
                        status[0] = 1;
                        // stays an error code unless a PIN block is delivered
                        quitStatus = 12200;
                        // data[1] is the quit reason. On success, data[2] says what is being
                        // uploaded.
                        if (data[1] == (byte) PinCommand.PIN_QUIT_SUCCESS.getValue()) {
                            if (data[2] == (byte) PinCommand.PIN_QUIT_NOUPLOAD.getValue()) {
                            } else if (data[2] == (byte) PinCommand.PIN_QUIT_PAINUPLOAD.getValue()) {
                                int panLen = data[3];
                                if (panLen >= 0 && data.length >= 4 + panLen) {
                                    byte[] localData = new byte[panLen + 1];
                                    localData[0] = data[1];
                                    System.arraycopy(data, 4, localData, 1, panLen);
                                    new String(localData);
                                }
                            } else if (data[2] == (byte) PinCommand.PIN_QUIT_PINBLOCKUPLOAD.getValue()) {
                                // The block length is data[3] and the block starts at data[4].
                                // Because Java bytes are signed, a length byte of 0xC8 reads as
                                // -56 and is rejected. Lengths above 16, or lengths that run past
                                // the end of data, are also rejected, which leaves quitStatus at
                                // 12200 and the buffer unchanged.
                                int blockLen = data[3];
                                if (blockLen >= 0 && blockLen <= pinBlockBuffer.length && data.length >= 4 + blockLen) {
                                    // quitStatus is set to 0 only after the length and bytes are
                                    // in place, so 0 means this QUIT delivered a complete block.
                                    pinLength = blockLen;
                                    System.arraycopy(data, 4, pinBlockBuffer, 0, blockLen);
                                    quitStatus = 0;
                                }
                            }
                        } else if (data[1] == (byte) PinCommand.PIN_QUIT_CANCEL.getValue()) {
                            // A cancelled entry is reported to the callback as a CANCEL key press
                            // before its status code is recorded.
                            if (control.cb != null)
                                control.cb.onKeyPress(GEDI_KBD_e_Key.CANCEL);
                            quitStatus = 12214;
                        } else if (data[1] == (byte) PinCommand.PIN_QUIT_BYPASS.getValue()) {
                            // Bypass and timeout get their own codes. ERROR and ERRORPAN set
                            // nothing, so they keep the preset 12200.
                            quitStatus = 12215;
                        } else if (data[1] == (byte) PinCommand.PIN_QUIT_ERROR.getValue()) {
                        } else if (data[1] == (byte) PinCommand.PIN_QUIT_ERRORPAN.getValue()) {
                        } else if (data[1] == (byte) PinCommand.PIN_QUIT_TIMEOUT.getValue()) {
                            quitStatus = 5;
                        }
                    }
                }

                return 0;
            }
        };
        // Assigned after the listener exists. The listener touches these fields only when
        // transceive runs.
        this.keyStore = keyStore;
        this.keyProvider = keyProvider;

    }

    /**
     * Always throws NOT_AVAILABLE. No PIN block is captured through this method.
     */
    @Override
    public GEDI_KMS_st_CapturePINBlockInfo CapturePINBlock(GEDI_KMS_st_Control control1, boolean flag, GEDI_KMS_st_Data data, List<GEDI_KMS_st_PINBlock> pinBlocks) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    /**
     * Returns an empty array without reading any PIN.
     */
    @Override
    protected byte[] CapturePIN(GEDI_KMS_st_Control control) throws GediException {
        return new byte[0];
    }

    /**
     * Returns the key serial number stored for the given index, read by getKeyInfo with first
     * argument 1. A purpose outside the five listed skips the status call but still performs the
     * read.
     */
    @Override
    public byte[] DUKPTKSNGet(GEDI_KMS_e_KEYTYPE type, GEDI_KMS_e_KEYPURPOSE purpose, int index) throws GediException {
        BinaryData data = new BinaryData();
        // The invalid-index exception is thrown inside its own try. The caller therefore receives
        // KMS_ERROR, with the KMS_INVALID_INDEX exception as its cause.
        if (index > 255)
            try {
                throw new GediException(GEDI_e_Ret.KMS_INVALID_INDEX, "[DUKPTKSNGet] Key Index not supported: " + index);
            } catch (Exception e) {
                throw new GediException(GEDI_e_Ret.KMS_ERROR, "[DUKPTKSNGet] Error.", e);
            }
        int ret;
        byte[] result;
        try {
            // The return value of getKeyStatus is ignored. Only an exception from it stops the
            // method, and that exception becomes KMS_ERROR.
            if (purpose == GEDI_KMS_e_KEYPURPOSE.PIN)
                keyStore.getKeyStatus("ABECS_KEY_GROUP_PIN");
            else if (purpose == GEDI_KMS_e_KEYPURPOSE.DATA)
                keyStore.getKeyStatus("ABECS_KEY_GROUP_DAT");
            else if (purpose == GEDI_KMS_e_KEYPURPOSE.KEK)
                keyStore.getKeyStatus("ABECS_KEY_GROUP_KEK");
            else if (purpose == GEDI_KMS_e_KEYPURPOSE.AUTH)
                keyStore.getKeyStatus("ABECS_KEY_GROUP_AUTH");
            else if (purpose == GEDI_KMS_e_KEYPURPOSE.SRED)
                keyStore.getKeyStatus("ABECS_KEY_GROUP_SRED");

            ret = keyStore.getKeyInfo(1, index, data);
            result = data.getData();
        } catch (Exception ex) {
            GediException exception = new GediException(GEDI_e_Ret.KMS_ERROR, "[DUKPTKSNGet] Error.", ex);
            throw exception;
        }
        // A non-zero code is checked outside the try, so it becomes its own KMS_ERROR with the
        // number in the message, not a wrapped exception.
        if (ret != 0) {
            GediException exception = new GediException(GEDI_e_Ret.KMS_ERROR, "[GetKSN] Error. Ret: " + ret);
            throw exception;
        }
        return result;
    }

    /**
     * Encrypts or decrypts data.abInput with the key at data.uiKeyIndex, stores the result in
     * data.abOutput and returns the same object. DUKPT_TDES goes through first argument 1 with key
     * code 2 and also fills data.abKSN. DES, TDES and AES go through first argument 2 with codes
     * 1, 2 and 4.
     */
    @Override
    public GEDI_KMS_st_Data EncryptData(GEDI_KMS_st_Data data) throws GediException {
        BinaryData output = new BinaryData();
        BinaryData abKSN = new BinaryData();

        try {
            // Only the DAT group status is requested here, whatever purpose the key has.
            keyStore.getKeyStatus("ABECS_KEY_GROUP_DAT");

            // RSA is rejected with NOT_SUPPORTED before any mode is examined.
            if (data.eKeyType == GEDI_KMS_e_KEYTYPE.RSA) {
                GediException exception = new GediException(GEDI_e_Ret.NOT_SUPPORTED, "[EncryptData] Key not supported: " + data.eKeyType);
                throw exception;
            }
            int id = 0, operation = 0, type = 0, icvLen = 0;
            byte[] icv = null;

            if (data.eKeyType == GEDI_KMS_e_KEYTYPE.DUKPT_TDES) {
                // Every ECB variant maps to type 1 and operation 1 with no ICV. Every CBC variant
                // maps to 2 and 2 and passes abICV, so a CBC request with a null abICV throws a
                // NullPointerException, which the outer catch turns into KMS_ERROR.
                switch (data.eMode) {
                    case ECB:
                    case ECB_3DUKPT_P1:
                    case ECB_3DUKPT_P2:
                    case ECB_3DUKPT_P3:
                    case ECB_3DUKPT_P4:
                    case ECB_3DUKPT_P5:
                        icv = null;
                        type = 1;
                        operation = 1;
                        icvLen = 0;
                        break;
                    case CBC:
                    case CBC_3DUKPT_P1:
                    case CBC_3DUKPT_P2:
                    case CBC_3DUKPT_P3:
                    case CBC_3DUKPT_P4:
                    case CBC_3DUKPT_P5:
                        icv = data.abICV;
                        type = 2;
                        operation = 2;
                        icvLen = data.abICV.length;
                        break;
                    default:
                        GediException exception = new GediException(GEDI_e_Ret.KMS_INVALID_MODE, "Mode not supported: " + data.eMode);
                        throw exception;
                }
                // ENCRYPT goes to loadKeyWithMode and DECRYPT to deriveKey, with identical
                // arguments. Any other operation calls neither, so output stays as constructed.
                if (data.eOperation == GEDI_KMS_e_OP.ENCRYPT)
                    keyStore.loadKeyWithMode(1, data.uiKeyIndex, 2, type, icv, icvLen, data.abInput, data.abInput.length, operation, output);
                else if (data.eOperation == GEDI_KMS_e_OP.DECRYPT)
                    keyStore.deriveKey(1, data.uiKeyIndex, 2, type, icv, icvLen, data.abInput, data.abInput.length, operation, output);
                // The KSN is read before queryKey runs on the same index, so the returned KSN is
                // the one in effect for this operation.
                keyStore.getKeyInfo(1, data.uiKeyIndex, abKSN);
                data.abKSN = abKSN.getData();
                keyStore.queryKey(1, data.uiKeyIndex);
            } else {
                // DUKPT_AES, and any other type not listed here, reaches the default and is
                // rejected with NOT_SUPPORTED.
                switch (data.eKeyType) {
                    case DES:
                        id = 1;
                        break;
                    case TDES:
                        id = 2;
                        break;
                    case AES:
                        id = 4;
                        break;
                    case RSA:
                        id = 8;
                        break;
                    default:
                        GediException exception = new GediException(GEDI_e_Ret.NOT_SUPPORTED, "[EncryptData] Key not supported: " + data.eKeyType);
                        throw exception;
                }
                // Only plain CBC and ECB are accepted on this path. DUKPT variants such as
                // ECB_3DUKPT_P1 hit the default and raise KMS_INVALID_MODE.
                switch (data.eMode) {
                    case CBC:
                        type = 2;
                        operation = 2;
                        icv = data.abICV;
                        icvLen = data.abICV.length;
                        break;
                    case ECB:
                        type = 1;
                        operation = 1;
                        icv = null;
                        icvLen = 0;
                        break;
                    default:
                        GediException exception = new GediException(GEDI_e_Ret.KMS_INVALID_MODE, "Mode not supported: " + data.eMode);
                        throw exception;
                }
                if (data.eOperation == GEDI_KMS_e_OP.ENCRYPT)
                    keyStore.loadKeyWithMode(2, data.uiKeyIndex, id, type, icv, icvLen, data.abInput, data.abInput.length, operation, output);
                else if (data.eOperation == GEDI_KMS_e_OP.DECRYPT)
                    keyStore.deriveKey(2, data.uiKeyIndex, id, type, icv, icvLen, data.abInput, data.abInput.length, operation, output);
            }
            // abOutput takes the bytes produced by whichever key-store call ran above.
            data.abOutput = output.getData();
            System.arraycopy(output.getData(), 0, data.abOutput, 0, data.abOutput.length);
            return data;
        } catch (GediException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            GediException exception = new GediException(GEDI_e_Ret.KMS_ERROR, "[EncryptData] Error.", e);
            throw exception;
        }
    }

    /**
     * Returns the check value of the key at index. Non-AES keys use getKeyChecksum and AES keys
     * use getKeyData. Each non-zero native return is raised as KMS_ERROR, with the number in the
     * message.
     */
    @Override
    public byte[] KCVGet(GEDI_KMS_e_KEYTYPE type, GEDI_KMS_e_KEYPURPOSE purpose, int index) throws GediException {
        int ret = 0;
        BinaryData output = new BinaryData();

        // Same index rule as DUKPTKSNGet: the caller sees KMS_ERROR wrapping the invalid-index
        // exception.
        if (index > 255)
            try {
                throw new GediException(GEDI_e_Ret.KMS_INVALID_INDEX, "[KCVGet] Key Index not supported: " + index);
            } catch (Exception e) {
                throw new GediException(GEDI_e_Ret.KMS_ERROR, "[KCVGet] Error.", e);
            }

        try {
            if (purpose == GEDI_KMS_e_KEYPURPOSE.PIN)
                keyStore.getKeyStatus("ABECS_KEY_GROUP_PIN");
            else if (purpose == GEDI_KMS_e_KEYPURPOSE.DATA)
                keyStore.getKeyStatus("ABECS_KEY_GROUP_DAT");
            else if (purpose == GEDI_KMS_e_KEYPURPOSE.KEK)
                keyStore.getKeyStatus("ABECS_KEY_GROUP_KEK");
            else if (purpose == GEDI_KMS_e_KEYPURPOSE.AUTH)
                keyStore.getKeyStatus("ABECS_KEY_GROUP_AUTH");
            else if (purpose == GEDI_KMS_e_KEYPURPOSE.SRED)
                keyStore.getKeyStatus("ABECS_KEY_GROUP_SRED");

            // DUKPT keys query slot group 1 directly. Other types map KEK to 9 and the remaining
            // purposes to 2, and AES goes through getKeyData instead of getKeyChecksum.
            if (type == GEDI_KMS_e_KEYTYPE.DUKPT_TDES || type == GEDI_KMS_e_KEYTYPE.DUKPT_AES) {
                ret = keyStore.getKeyChecksum(1, index, output);
                if (ret != 0) {
                    throw new GediException(GEDI_e_Ret.KMS_ERROR, "[KCVGet] Native ret=" + ret);
                }
            } else {
                int id = 0;
                // A null purpose makes this switch throw a NullPointerException, which the
                // RuntimeException handler reports as NOT_SUPPORTED.
                switch (purpose) {
                    case KEK:
                        id = 9;
                        break;
                    case SRED:
                    case DATA:
                    case AUTH:
                    case PIN:
                        id = 2;
                        break;
                    default:
                        GediException exception = new GediException(GEDI_e_Ret.NOT_AVAILABLE, "[KeyPresenceTest] Key not exist: " + type + purpose + index);
                        throw exception;
                }
                if (type == GEDI_KMS_e_KEYTYPE.AES) {
                    ret = keyStore.getKeyData(id, index, 1, output);
                    if (ret != 0) {
                        throw new GediException(GEDI_e_Ret.KMS_ERROR, "[KCVGet] Native ret=" + ret);
                    }
                } else {
                    ret = keyStore.getKeyChecksum(id, index, output);
                    if (ret != 0) {
                        throw new GediException(GEDI_e_Ret.KMS_ERROR, "[KCVGet] Native ret=" + ret);
                    }
                }
            }
            return output.getData();
        } catch (GediException e1) {
            e1.printStackTrace();
            throw e1;
        } catch (RuntimeException r) {
            r.printStackTrace();
            throw new GediException(GEDI_e_Ret.NOT_SUPPORTED, "[KCVGet] Error.", r);
        } catch (Exception e) {
            e.printStackTrace();
            GediException exception = new GediException(GEDI_e_Ret.KMS_ERROR, "[KCVGet] error.", e);
            throw exception;
        }
    }

    /**
     * Always throws NOT_AVAILABLE, so no key map is ever returned.
     */
    @Override
    public List<GEDI_KMS_st_SaveKey> KeyMapGet() throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    /**
     * Tests for a key by calling authenticateKey with codes derived from type and purpose. It
     * returns true or throws and never returns false, so a missing key reaches the caller as a
     * GediException.
     */
    @Override
    public boolean KeyPresenceTest(GEDI_KMS_e_KEYTYPE type, GEDI_KMS_e_KEYPURPOSE purpose, int index) throws GediException {
        // Same index rule as above: an index over 255 ends as KMS_ERROR, with the index exception
        // as its cause.
        if (index > 255)
            try {
                throw new GediException(GEDI_e_Ret.KMS_INVALID_INDEX, "[KeyPresenceTest] Key Index not supported: " + index);
            } catch (Exception e) {
                throw new GediException(GEDI_e_Ret.KMS_ERROR, "[KeyPresenceTest] Error.", e);
            }
        try {
            if (purpose == GEDI_KMS_e_KEYPURPOSE.PIN)
                keyStore.getKeyStatus("ABECS_KEY_GROUP_PIN");
            else if (purpose == GEDI_KMS_e_KEYPURPOSE.DATA)
                keyStore.getKeyStatus("ABECS_KEY_GROUP_DAT");
            else if (purpose == GEDI_KMS_e_KEYPURPOSE.KEK)
                keyStore.getKeyStatus("ABECS_KEY_GROUP_KEK");
            else if (purpose == GEDI_KMS_e_KEYPURPOSE.AUTH)
                keyStore.getKeyStatus("ABECS_KEY_GROUP_AUTH");
            else if (purpose == GEDI_KMS_e_KEYPURPOSE.SRED)
                keyStore.getKeyStatus("ABECS_KEY_GROUP_SRED");
        } catch (Exception e) {
            throw new GediException(GEDI_e_Ret.KMS_ERROR, "[KeyPresenceTest] Exception.", e);
        }
        try {
            // DES and DUKPT_DES are refused. The catch builds an identical NOT_SUPPORTED
            // exception, so the caller still sees that code.
            if (type == GEDI_KMS_e_KEYTYPE.DUKPT_DES || type == GEDI_KMS_e_KEYTYPE.DES) {
                GediException exception = new GediException(GEDI_e_Ret.NOT_SUPPORTED, "[KeyPresenceTest] Key not supported: " + type);
                throw exception;
            }
        } catch (Exception e) {
            GediException exception = new GediException(GEDI_e_Ret.NOT_SUPPORTED, "[KeyPresenceTest] Key not supported: " + type);
            throw exception;
        }
        // Every exception thrown inside this block is caught at the end and rewrapped as
        // KMS_ERROR. That includes the NOT_AVAILABLE and NOT_SUPPORTED exceptions built below.
        try {
            if (type == GEDI_KMS_e_KEYTYPE.DUKPT_TDES || type == GEDI_KMS_e_KEYTYPE.DUKPT_AES) {
                switch (type) {
                    case DUKPT_TDES: {
                        int ret = keyStore.authenticateKey(1, 2, index);
                        if (ret != 0) {
                            GediException exception = new GediException(GEDI_e_Ret.KMS_ERROR, "[KeyPresenceTest] Unknown return value: " + ret);
                            throw exception;
                        }
                        return true;
                    }
                    case DUKPT_AES: {
                        // All three calls run before any result is checked. The key counts as
                        // present if any of the codes 4, 5 or 6 succeeds: ret1 = 3 with ret2 = 0
                        // returns true.
                        int ret1 = keyStore.authenticateKey(1, 4, index);
                        int ret2 = keyStore.authenticateKey(1, 5, index);
                        int ret3 = keyStore.authenticateKey(1, 6, index);
                        if (ret1 == 0) {
                            return true;
                        } else if (ret2 == 0) {
                            return true;
                        } else if (ret3 == 0) {
                            return true;
                        } else {
                            GediException exception = new GediException(GEDI_e_Ret.KMS_ERROR, "[KeyPresenceTest] Unknown return value");
                            throw exception;
                        }
                    }
                    default:
                        throw new GediException(GEDI_e_Ret.KMS_ERROR, "[KeyPresenceTest] Unknown return value: ");
                }
            } else if (type == GEDI_KMS_e_KEYTYPE.AES) {
                // AES uses the same purpose mapping as the other non-DUKPT types, KEK to 9 and the
                // other four purposes to 2. It then probes codes 4, 5 and 6, as the DUKPT_AES case
                // does.
                int id = 0;
                switch (purpose) {
                    case KEK:
                        id = 9;
                        break;
                    case SRED:
                    case DATA:
                    case AUTH:
                    case PIN:
                        id = 2;
                        break;
                    default:
                        GediException exception = new GediException(GEDI_e_Ret.NOT_AVAILABLE, "[KeyPresenceTest] Key not exist: " + type + purpose + index);
                        throw exception;
                }
                int ret1 = keyStore.authenticateKey(id, 4, index);
                int ret2 = keyStore.authenticateKey(id, 5, index);
                int ret3 = keyStore.authenticateKey(id, 6, index);
                if (ret1 == 0) {
                    return true;
                } else if (ret2 == 0) {
                    return true;
                } else if (ret3 == 0) {
                    return true;
                } else {
                    GediException exception = new GediException(GEDI_e_Ret.KMS_ERROR, "[KeyPresenceTest] Unknown return value");
                    throw exception;
                }
            } else {
                int id = 0;
                switch (purpose) {
                    case KEK:
                        id = 9;
                        break;
                    case SRED:
                    case DATA:
                    case AUTH:
                    case PIN:
                        id = 2;
                        break;
                    default:
                        GediException exception = new GediException(GEDI_e_Ret.NOT_AVAILABLE, "[KeyPresenceTest] Key not exist: " + type + purpose + index);
                        throw exception;
                }
                int keyId = 0;
                // Only RSA and TDES are accepted on this last path, mapped to 8 and 2.
                switch (type) {
                    case RSA:
                        keyId = 8;
                        break;
                    case TDES:
                        keyId = 2;
                        break;
                    default:
                        GediException exception = new GediException(GEDI_e_Ret.NOT_SUPPORTED, "[KeyPresenceTest] Key not supported: " + type);
                        throw exception;
                }
                int ret = keyStore.authenticateKey(id, keyId, index);
                if (ret != 0) {
                    GediException exception = new GediException(GEDI_e_Ret.KMS_ERROR, "[KeyPresenceTest] Unknown return value: " + ret);
                    throw exception;
                }
                return true;
            }
        } catch (Exception ex) {
            GediException exception = new GediException(GEDI_e_Ret.KMS_ERROR, "[KeyPresenceTest] Exception.", ex);
            throw exception;
        }
    }

    /**
     * Always throws NOT_AVAILABLE, ignoring every argument.
     */
    @Override
    public int CapturePIN(int chwPCI, int chwKeySet, int chbMinPIN, int chbMaxPIN, boolean bTimeout, GEDI_KMS_st_Control.Callbacks callbacks, boolean bDUKPTDerived, byte[] bPAN, int[] chbPINByteSize) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    /**
     * Calls deleteAllKeys once for each of the five groups whose getKeyStatus returns 0, so it can
     * run up to five times. ret holds only the result of the last call made. If no group reports
     * 0, ret stays -1 and Reset throws KMS_ERROR with ret=-1.
     */
    @Override
    public void Reset() throws GediException {
        int ret = -1;
        try {
            if (keyStore.getKeyStatus("ABECS_KEY_GROUP_PIN") == 0)
                ret = keyStore.deleteAllKeys();
            if (keyStore.getKeyStatus("ABECS_KEY_GROUP_DAT") == 0)
                ret = keyStore.deleteAllKeys();
            if (keyStore.getKeyStatus("ABECS_KEY_GROUP_KEK") == 0)
                ret = keyStore.deleteAllKeys();
            if (keyStore.getKeyStatus("ABECS_KEY_GROUP_AUTH") == 0)
                ret = keyStore.deleteAllKeys();
            if (keyStore.getKeyStatus("ABECS_KEY_GROUP_SRED") == 0)
                ret = keyStore.deleteAllKeys();
            // A non-zero ret is thrown as a GediException, which the next clause rethrows as is
            // instead of wrapping it.
            if (ret != 0)
                throw new GediException(GEDI_e_Ret.KMS_ERROR, "[Reset] ret=" + ret);
        } catch (GediException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new GediException(GEDI_e_Ret.KMS_ERROR, "[Reset] Error.", e);
        }
    }

    /**
     * Stores a plaintext key at key.uiKeyIndex. DUKPT keys go through loadDukptIpek together with
     * key.abKSN, and other types go through loadSymKey with a type and a purpose code. A non-zero
     * return from either call is raised as KMS_ERROR.
     */
    @Override
    public void SavePlainKey(GEDI_KMS_st_SaveKey key) throws GediException {
        byte[] slot = new byte[3];
        int keyLength = 0, keyType = 0, keyPurpose = 0, ret = 0;
        BinaryData dukptResult = new BinaryData();

        try {
            // An index over 255 is caught just below and reported as KMS_ERROR, with the index
            // exception as its cause.
            if (key.uiKeyIndex > 255) {
                throw new GediException(GEDI_e_Ret.KMS_INVALID_INDEX, "[SavePlainKey] Key Index not supported: " + key.uiKeyIndex);
            }
        } catch (Exception e) {
            throw new GediException(GEDI_e_Ret.KMS_ERROR, "[SavePlainKey] Error.", e);
        }

        // Exceptions from the group status call become KMS_ERROR. Its return value is not checked.
        try {
            if (key.eKeyPurpose == GEDI_KMS_e_KEYPURPOSE.PIN)
                keyStore.getKeyStatus("ABECS_KEY_GROUP_PIN");
            else if (key.eKeyPurpose == GEDI_KMS_e_KEYPURPOSE.DATA)
                keyStore.getKeyStatus("ABECS_KEY_GROUP_DAT");
            else if (key.eKeyPurpose == GEDI_KMS_e_KEYPURPOSE.KEK)
                keyStore.getKeyStatus("ABECS_KEY_GROUP_KEK");
            else if (key.eKeyPurpose == GEDI_KMS_e_KEYPURPOSE.AUTH)
                keyStore.getKeyStatus("ABECS_KEY_GROUP_AUTH");
            else if (key.eKeyPurpose == GEDI_KMS_e_KEYPURPOSE.SRED)
                keyStore.getKeyStatus("ABECS_KEY_GROUP_SRED");
        } catch (Exception e) {
            throw new GediException(GEDI_e_Ret.KMS_ERROR, "[SavePlainKey] Error.", e);
        }

        try {
            // The exception thrown here is caught by the next handler and replaced by an identical
            // NOT_SUPPORTED one, so the caller still sees NOT_SUPPORTED.
            if (key.eKeyType == GEDI_KMS_e_KEYTYPE.DUKPT_DES || key.eKeyType == GEDI_KMS_e_KEYTYPE.DES) {
                GediException exception = new GediException(GEDI_e_Ret.NOT_SUPPORTED, "[SavePlainKey] Key Type not supported: " + key.eKeyType);
                throw exception;
            }
        } catch (GediException e) {
            GediException exception = new GediException(GEDI_e_Ret.NOT_SUPPORTED, "[SavePlainKey] Key Type not supported: " + key.eKeyType);
            throw exception;
        } catch (Exception e) {
            GediException exception = new GediException(GEDI_e_Ret.NOT_SUPPORTED, "[SavePlainKey] Key Type not supported: " + key.eKeyType);
            throw exception;
        }
        try {
            if (key.eKeyType == GEDI_KMS_e_KEYTYPE.DUKPT_TDES || key.eKeyType == GEDI_KMS_e_KEYTYPE.DUKPT_AES) {
                switch (key.eKeyType) {
                    case DUKPT_TDES: {
                        // DUKPT_TDES always uses length code 2, whatever the size of abKey.
                        keyLength = 2;
                        ret = keyStore.loadDukptIpek(1, key.uiKeyIndex, keyLength, 0, 0, key.abKey, key.abKSN, dukptResult);
                        break;
                    }
                    case DUKPT_AES: {
                        // The length code follows the key size: 24 bytes give 5, 32 bytes give 6,
                        // and any other size, 16 included, gives 4.
                        if (key.abKey.length == 24) {
                            keyLength = 5;
                        } else if (key.abKey.length == 32) {
                            keyLength = 6;
                        } else {
                            keyLength = 4;
                        }
                        ret = keyStore.loadDukptIpek(1, key.uiKeyIndex, keyLength, 0, 0, key.abKey, key.abKSN, dukptResult);
                        break;
                    }
                    default: {
                        GediException exception = new GediException(GEDI_e_Ret.NOT_SUPPORTED, "[SavePlainKey] Key not supported: " + key.eKeyType);
                        throw exception;
                    }
                }
                if (ret != 0) {
                    GediException exception = new GediException(GEDI_e_Ret.KMS_ERROR, "[SavePlainKey] Key Error: " + key.eKeyType);
                    throw exception;
                }
            } else {
                switch (key.eKeyType) {
                    case TDES:
                        keyType = 2;
                        break;
                    case AES:
                        // Same size rule as the DUKPT_AES branch, applied here to the type code
                        // passed to loadSymKey.
                        if (key.abKey.length == 24)
                            keyType = 5;
                        else if (key.abKey.length == 32)
                            keyType = 6;
                        else
                            keyType = 4;
                        break;
                    case RSA:
                        keyType = 8;
                        break;
                    default:
                        GediException exception = new GediException(GEDI_e_Ret.NOT_SUPPORTED, "[SavePlainKey] Key not supported: " + key.eKeyType);
                        throw exception;
                }
                // KEK maps to 9 and the other four purposes map to 2, as in KCVGet and
                // KeyPresenceTest.
                switch (key.eKeyPurpose) {
                    case KEK: {
                        keyPurpose = 9;
                        break;
                    }
                    case SRED:
                    case DATA:
                    case AUTH:
                    case PIN: {
                        keyPurpose = 2;
                        break;
                    }
                    default: {
                        GediException exception = new GediException(GEDI_e_Ret.NOT_SUPPORTED, "[SavePlainKey] Key not supported: " + key.eKeyType);
                        throw exception;
                    }
                }
                // The whole abKey array is passed along with its length. slot is a three-byte
                // buffer for the store to fill.
                ret = keyStore.loadSymKey(keyPurpose, key.uiKeyIndex, keyType, 0, 0, key.abKey, key.abKey.length, slot);
                if (ret != 0) {
                    GediException exception = new GediException(GEDI_e_Ret.KMS_ERROR, "[SavePlainKey] Key Error: " + key.eKeyType);
                    throw exception;
                }
            }
        } catch (GediException e) {
            // The rewrap keeps the original error code but puts ret in the message. For example,
            // loadSymKey returning 3 gives "Error: 3" with KMS_ERROR, while a mapping failure
            // before any store call gives "Error: 0" with NOT_SUPPORTED.
            throw new GediException(e.getErrorCode(), "[SavePlainKey] Error: " + ret, e);
        } catch (Exception ex) {
            GediException exception = new GediException(GEDI_e_Ret.KMS_ERROR, "[SavePlainKey] Error.", ex);
            throw exception;
        }
    }
}
