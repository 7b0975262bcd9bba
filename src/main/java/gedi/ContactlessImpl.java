/*
 * Bridges a card-reader driver facade to the ClBase contactless API. ISO_Polling waits for a card
 * with readCard and, for the five accepted type codes, builds polling info through getPollingInfo,
 * which also stores the code in a static field. The MF_* methods branch on that stored code to
 * choose m1 block calls or NFC tag calls, so a successful ISO_Polling must come first; PowerOff
 * resets the code to 0, after which those calls either throw or do nothing. SendAPDU, ResetEMV and
 * resetEmvInto pass straight to the driver and copy its reply into an array of the reported
 * length.
 */
package gedi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;

import br.com.alvonia.gedi.ClBase;
import br.com.alvonia.gedi.enums.GEDI_CL_e_ISO_Type;
import br.com.alvonia.gedi.enums.GEDI_CL_e_MF_KeyType;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.structs.GEDI_CL_st_ISO_PollingInfo;
import br.com.alvonia.gedi.structs.GEDI_CL_st_MF_Key;
import br.com.alvonia.gedi.structs.GEDI_CL_st_ResetEMVInfo;

import java.util.Arrays;

public class ContactlessImpl extends ClBase {
    /**
     * Static, so the last polled type is shared by every instance; getPollingInfo sets it and
     * PowerOff clears it to 0. 0x37 and 0x47 select the m1 calls and 0x57 the NFC tag and m0
     * calls. Among the methods that branch on it, 0x07 is handled only by MF_BlockRead.
     */
    private static int cardType;
    private DeviceFacade driver;
    BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };


    /**
     * Registers screenReceiver on the given context for screen-on broadcasts, so the context must
     * be non-null.
     */
    ContactlessImpl(DeviceFacade driver, Context context) {
        this.driver = driver;
        context.registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    /**
     * Builds polling info for a card already detected by ISO_Polling. The UID comes from
     * getCardSn, while ATQA, SAK and ATS come from readContactlessInfo. The card type is stored for
     * the later MF_* calls even when readContactlessInfo fails.
     */
    private GEDI_CL_st_ISO_PollingInfo getPollingInfo(int cardType) throws GediException {
        GEDI_CL_st_ISO_PollingInfo pst_ISO_PollingInfo = new GEDI_CL_st_ISO_PollingInfo();

        GEDI_CL_e_ISO_Type poeType = GEDI_CL_e_ISO_Type.ERR;
        int ret = -1;
        byte[] uidBuffer = new byte[100];
        int[] uidLength = new int[1];

        try {
            // This return code is overwritten by readContactlessInfo below, so only its result
            // decides whether the fields are filled.
            ret = driver.getCardSn(uidBuffer, uidLength);
        } catch (Exception e) {
            e.printStackTrace();
            throw new GediException(GEDI_e_Ret.CL_ERROR, "[getPollingInfo] getCardSNFunction error.", e);
        }

        // readContactlessInfo fills this buffer; the parse below takes ATQA from offsets 4 and 5,
        // SAK from offset 8 and the ATS from offset 11 up to the reported length.
        byte[] infoBuffer = new byte[256];
        int[] infoLength = new int[1];
        try {
            ret = driver.readContactlessInfo(infoBuffer, infoLength);
        } catch (Exception e) {
            e.printStackTrace();
            throw new GediException(GEDI_e_Ret.CL_ERROR, "[getPollingInfo] readContactlessInfo error.", e);
        }

        // Written before the ret check, so a failed readContactlessInfo still leaves this card type
        // active for the MF_* methods.
        this.cardType = cardType;

        // The fields are parsed only when readContactlessInfo returned 0. Otherwise abATQA, abUID
        // and abATS keep the struct's defaults.
        if (ret == 0) {
            pst_ISO_PollingInfo.abATQA = new byte[2];
            pst_ISO_PollingInfo.abATQA[0] = infoBuffer[4];
            pst_ISO_PollingInfo.abATQA[1] = infoBuffer[5];
            pst_ISO_PollingInfo.bSAK = infoBuffer[8];

            // uidLength[0] is assumed to be at most 100, the size of uidBuffer. A larger value
            // would go past the end of that buffer.
            pst_ISO_PollingInfo.abUID = new byte[uidLength[0]];
            for (int i = 0; i < uidLength[0]; i++) {
                pst_ISO_PollingInfo.abUID[i] = uidBuffer[i];
            }

            // The reported length must be at least 11. For example, a length of 20 gives a 9-byte
            // ATS copied from infoBuffer[11..19], while a length below 11 makes the array size
            // negative and throws.
            pst_ISO_PollingInfo.abATS = new byte[infoLength[0] - 11];
            System.arraycopy(infoBuffer, 11, pst_ISO_PollingInfo.abATS, 0, (infoLength[0] - 11));
        }

        // Maps the reader's type code to an ISO type: 0x37, 0x57 and 0x87 give A_3, 0x47 gives
        // A_4, and any code not listed gives ERR. For example, 0x87 yields A_3 whatever
        // readContactlessInfo returned.
        switch (cardType) {
            case 0x37:
                poeType = GEDI_CL_e_ISO_Type.A_3;
                break;
            case 0x57:
            case 0x87:
                poeType = GEDI_CL_e_ISO_Type.A_3;
                break;
            case 0x47:
                poeType = GEDI_CL_e_ISO_Type.A_4;
                break;
            case 0x07:
                // For type 0x07, readContactlessInfo's result picks the ISO type: 0 means A_4, -101
                // means B, and any other value means ERR.
                if (ret == 0) {
                    poeType = GEDI_CL_e_ISO_Type.A_4;
                } else if (ret == -101) {
                    poeType = GEDI_CL_e_ISO_Type.B;
                } else {
                    poeType = GEDI_CL_e_ISO_Type.ERR;
                }
                break;
            default:
                poeType = GEDI_CL_e_ISO_Type.ERR;
                break;
        }

        pst_ISO_PollingInfo.peType = poeType;

        return pst_ISO_PollingInfo;
    }

    /**
     * Checks the 16-byte value-block layout: bytes 0-3 must equal bytes 8-11, bytes 4-7 must be
     * their bitwise complement, byte 14 must equal byte 12, and bytes 13 and 15 must be the
     * complement of byte 12. For example, value bytes 05 00 00 00 need FA FF FF FF at 4-7 and 05
     * 00 00 00 at 8-11, and address byte 04 needs FB 04 FB at 13-15. Input shorter than 16 bytes
     * throws ArrayIndexOutOfBoundsException.
     */
    private boolean isValueBlock(byte[] data) {
        byte[] block0 = new byte[4];
        byte[] block1 = new byte[4];
        byte[] block2 = new byte[4];

        System.arraycopy(data, 0, block0, 0, 4);
        System.arraycopy(data, 8, block2, 0, 4);
        if (!Arrays.equals(block0, block2)) {
            return false;
        }

        System.arraycopy(data, 4, block1, 0, 4);
        for (int i = 0; i < 4; i++) {
            // The ~ operator widens the byte to an int before inverting; the cast keeps the low 8
            // bits, so 0x05 becomes 0xFA.
            int val = ~block1[i];
            block1[i] = (byte) val;
        }
        if (!Arrays.equals(block0, block1)) {
            return false;
        }

        if (data[12] != data[14]) {
            return false;
        }

        if (data[13] != (byte) ~data[12]) {
            return false;
        }

        return data[15] == (byte) ~data[12];
    }

    /**
     * Polls once through readCard in PICC mode, passing timeout through to the driver. The first
     * output byte decides the result: 0x01 throws CL_ERROR, 0x07, 0x37, 0x47, 0x57 and 0x87 return
     * polling info, 0x27 throws CL_COLLISION, and any other value throws CL_POLLING_ERROR.
     */
    @Override
    public GEDI_CL_st_ISO_PollingInfo ISO_Polling(int timeout) throws GediException {
        int ret = -1;
        byte[] outData = new byte[1024];
        int[] outLength = new int[1];

        try {
            ret = driver.readCard((byte) CardCode.CARD_TYPE_NORMAL.getValue(), CardCode.CARD_MODE_PICC.getValue(), timeout, outData, outLength, "Gedi");
            if (ret != 0) {
                throw new GediException(GEDI_e_Ret.CL_ERROR, "[ISO_Polling] readCard returned " + Integer.toString(ret));
            }
            // Masking with 0xFF reads the byte as 0 to 255; without it 0x87 would read as -121 and
            // match none of the codes below.
            int cardType = outData[0] & 0xFF;
            if (cardType == 0x01) {
                throw new GediException(GEDI_e_Ret.CL_ERROR, "[ISO_Polling] error.");
            }
            if (cardType == 0x07 || cardType == 0x37 || cardType == 0x47 || cardType == 0x57 || cardType == 0x87) {
                return getPollingInfo(cardType);
            }
            if (cardType == 0x27) {
                throw new GediException(GEDI_e_Ret.CL_COLLISION, "[ISO_Polling] collision.");
            }
            throw new GediException(GEDI_e_Ret.CL_POLLING_ERROR, "[ISO_Polling] generic error.");
        } catch (GediException e) {
            throw (e);
        } catch (Exception e) {
            e.printStackTrace();
            throw new GediException(GEDI_e_Ret.CL_ERROR, "[ISO_Polling] Error.", e);
        }
    }

    /**
     * Authenticates according to the stored type: 0x37 and 0x47 use m1CardKeyAuth with the key and
     * serial number, 0x57 sends the key bytes to m0CardKeyAuth, and any other type, including 0
     * after PowerOff, returns without contacting the card.
     */
    @Override
    public void MF_Authentication(int blocknumber, GEDI_CL_st_MF_Key key, byte[] serialnumber) throws GediException {
        int cardType2 = this.cardType;

        if (cardType2 == 0x37 || cardType2 == 0x47) {
            // KEY_A passes 65 and any other key type passes 66.
            int viewkeyAB = key.eType.equals(GEDI_CL_e_MF_KeyType.KEY_A) ? 65 : 66;
            try {
                // Lengths are taken from the arrays, so a null key.abValue or serialnumber throws
                // NullPointerException, which this method does not catch.
                int ret = driver.m1CardKeyAuth(viewkeyAB, blocknumber, key.abValue.length, key.abValue, serialnumber.length, serialnumber);
                if (ret != 0) {
                    throw new GediException(GEDI_e_Ret.CL_MF_AUTHENTICATE, "m1CardKeyAuth: " + ret);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                throw new GediException(GEDI_e_Ret.CL_ERROR, "m1CardKeyAuth:" + e.toString());
            }
        } else if(cardType2 == 0x57){
            byte[] inData = key.abValue;
            byte[] outData = new byte[100];
            int[] outLength = new int[1];
            int ret = -1;

            // up to two attempts; stops at the first success
            boolean authenticated = true;
            for (int i = 0; authenticated && i < 2; i++) {
                try {
                    ret = driver.m0CardKeyAuth(inData, inData.length, outData, outLength);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    throw new GediException(GEDI_e_Ret.SYS_ERROR,"M0CardKeyAuth: "+e);
                }
                if (ret == 0) {
                    authenticated = false;
                }
            }
            // Failure is judged by outLength[0], not by ret: a call that returns 0 but reports no
            // output bytes still throws CL_MF_AUTHENTICATE, and the message carries the last ret.
            if (outLength[0]==0) {
                throw new GediException(GEDI_e_Ret.CL_MF_AUTHENTICATE,"M0CardKeyAuth: "+ret);
            }

        }
    }

    /**
     * Reads one block by stored type: 0x37, 0x47 and 0x07 use m1CardReadBlock and return the first
     * outlen bytes, 0x57 uses nfcTagReadBlock into a 16-byte buffer, and any other type, including
     * 0 after PowerOff and 0x87, throws CL_MF_ERROR.
     */
    @Override
    public byte[] MF_BlockRead(int blocknumber) throws GediException {
        byte[] saida = new byte[16];
        byte[] dataout = new byte[1024];
        int[] outlen = new int[1];
        int[] exchangeLen = new int[1];

        switch (cardType) {
            case 0x37:
            case 0x47:
                try {
                    int ret = driver.m1CardReadBlock(blocknumber, dataout, outlen);
                    if (ret != 0) {
                        throw new GediException(GEDI_e_Ret.CL_MF_ERROR, String.valueOf(ret));
                    }
                    saida = Arrays.copyOfRange(dataout, 0, outlen[0]);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    throw new GediException(GEDI_e_Ret.CL_MF_ERROR, "m1CardReadBlockData exception: ", e);
                }
            case 0x07:
                try {
                    int ret = driver.m1CardReadBlock(blocknumber, dataout, outlen);
                    if (ret != 0) {
                        throw new GediException(GEDI_e_Ret.CL_MF_ERROR, String.valueOf(ret));
                    }
                    saida = Arrays.copyOfRange(dataout, 0, outlen[0]);
                    break;
                } catch (RemoteException e) {
                    e.printStackTrace();
                    throw new GediException(GEDI_e_Ret.CL_MF_ERROR, "m1CardReadBlockData exception: ", e);
                }
            case 0x57:
                try {
                    int ret = driver.nfcTagReadBlock(blocknumber, saida, exchangeLen);
                    if (ret != 0) {
                        throw new GediException(GEDI_e_Ret.CL_MF_ERROR, "NFCTagReadBlock ret: " + ret);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    throw new GediException(GEDI_e_Ret.CL_MF_ERROR, "NFCTagReadBlock exception: ", e2);
                }
                // A zero exchange length returns null rather than an empty array, so callers on
                // this path must check for null.
                if(exchangeLen[0] == 0){
                    return  null;
                } else{
                    return Arrays.copyOfRange(saida, 0, exchangeLen[0]);
                }
            default:
                throw new GediException(GEDI_e_Ret.CL_MF_ERROR, "Card not supported " + -1);
        }
        return saida;
    }

    /**
     * Writes all of data in one call: 0x37 and 0x47 through m1CardWriteBlock, 0x57 through
     * nfcTagWriteBlock; other types return without writing. On the m1 path a null data throws
     * NullPointerException from data.length.
     */
    @Override
    public void MF_BlockWrite(int blocknumber, byte[] data) throws GediException {
        int cardType2 = this.cardType;
        if (cardType2 == 0x37 || cardType2 == 0x47) {
            int ret = -1;
            try {
                ret = driver.m1CardWriteBlock(blocknumber, data.length, data);
                if (ret != 0) {
                    throw new GediException(GEDI_e_Ret.CL_MF_ERROR, "m1CardReadBlockData:" + ret);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                throw new GediException(GEDI_e_Ret.CL_MF_ERROR, "m1CardReadBlockData: " + ret);
            }
        }else if(cardType2 == 0x57){
            try {
                int ret = driver.nfcTagWriteBlock(blocknumber, data);
                if(ret != 0){
                    throw new GediException(GEDI_e_Ret.CL_MF_ERROR,"NFCTagWriteBlock ret: "+ret);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new GediException(GEDI_e_Ret.CL_MF_ERROR,"NFCTagWriteBlock exception: " +e.toString(), e);
            }
        }
    }

    /**
     * Passes operation code 45 with blocknumber as both source and destination, so the result is
     * stored back into the same block. Only 0x37 and 0x47 reach the driver; other types return
     * without error.
     */
    @Override
    public void MF_Decrement(int blocknumber, int value) throws GediException {
        int cardType2 = this.cardType;
        if (cardType2 == 0x37 || cardType2 == 0x47) {
            try {
                int ret = driver.m1CardValueOperation(45, blocknumber, value, blocknumber);
                if (ret != 0) {
                    throw new GediException(GEDI_e_Ret.CL_MF_ERROR, "m1CardValueOperation: " + ret);
                }
            } catch (RemoteException e) {
                throw new GediException(GEDI_e_Ret.CL_MF_ERROR, e.toString());
            }
        }
    }

    /**
     * Uses operation code 43 with the same in-place block arguments as MF_Decrement; types other
     * than 0x37 and 0x47 return without error.
     */
    @Override
    public void MF_Increment(int blocknumber, int value) throws GediException {
        try {
            int ret = 0;
            int cardType2 = this.cardType;
            if (cardType2 == 0x37 || cardType2 == 0x47) {
                ret = driver.m1CardValueOperation(43, blocknumber, value, blocknumber);
                if (ret != 0) {
                    throw new GediException(GEDI_e_Ret.CL_MF_ERROR, "m1CardValueOperation: " + ret);
                }
            }
        } catch (RemoteException e) {
            throw new GediException(GEDI_e_Ret.CL_MF_ERROR, e.toString());
        }
    }

    /**
     * Copies a value block: the source is blocknumber and the destination is the value argument.
     * For example, MF_Restore(4, 5) reads block 4, checks its layout with isValueBlock and writes
     * the same bytes to block 5. Types 0x57 and 0x87 throw, and other types return without action.
     */
    @Override
    public void MF_Restore(int blocknumber, int value) throws GediException {
        int cardType2 = this.cardType;
        if (cardType2 == 0x37 || cardType2 == 0x47) {
            byte[] tmpBlock = MF_BlockRead(blocknumber);
            if (!isValueBlock(tmpBlock)) {
                throw new GediException(GEDI_e_Ret.CL_MF_ERROR, "Origin block not formatted as value block.");
            }
            MF_BlockWrite(value, tmpBlock);
        } else if (cardType == 0x57) {
            throw new GediException(GEDI_e_Ret.CL_MF_ERROR, "Not supported.");
        } else if (cardType == 0x87) {
            throw new GediException(GEDI_e_Ret.CL_MF_ERROR, "Not yet supported.");
        }
    }

    /**
     * Calls readSignature up to 15 times until it returns 0; an exception ends the loop at once.
     * The result is the first len[0] bytes of a 64-byte buffer, and after 15 nonzero results the
     * last ret is reported. The stored card type is not consulted.
     */
    @Override
    public byte[] MF_SignatureGet(int offset) throws GediException {
        byte[] dataout = new byte[64];
        int [] len = new int[1];

        int ret = -1;

        int i = 0;
        while ( ret != 0 && i < 15) {
            try {
                ret = driver.readSignature(offset, dataout, len);
            } catch (Exception e) {
                e.printStackTrace();
                throw new GediException(GEDI_e_Ret.CL_MF_ERROR, "[MF_SignatureGet] SDK exception:" + e);
            }
            i++;
        }
        if (ret != 0) {
            throw new GediException(GEDI_e_Ret.CL_MF_ERROR, "[MF_SignatureGet] ret=" + ret);
        }
        return Arrays.copyOf(dataout, len[0]);
    }

    @Override
    public void MF_Transfer(int i) throws GediException {
        throw new GediException(GEDI_e_Ret.CL_ERROR);
    }

    @Override
    public void PowerOff() throws GediException {
        try {
            // The type is cleared before the reader is closed, so later MF_* calls see 0 even if
            // the close fails.
            cardType = 0;
            int ret2 = driver.openCloseCardReader(CardCode.CARD_NMODE_PICC.getValue(), CardCode.CARD_READ_CLOSE.getValue());
            if (ret2 != 0) {
                throw new GediException(GEDI_e_Ret.CL_ERROR, "[PowerOff] openCloseCardReader ret=" + ret2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new GediException(GEDI_e_Ret.CL_ERROR, "[PowerOff] Error.", e);
        }
    }

    @Override
    public void PowerOn() throws GediException {
    }

    /**
     * Returns the whole readContactlessInfo output as abATR, trimmed to the reported length. The
     * catch below also wraps the GediException thrown for a nonzero ret, so every failure leaves
     * as APDU_ERROR.
     */
    @Override
    public GEDI_CL_st_ResetEMVInfo ResetEMV() throws GediException {
        GEDI_CL_st_ResetEMVInfo pst_ResetEMVInfo = new GEDI_CL_st_ResetEMVInfo();
        try {
            byte[] buf = new byte[1024];
            int[] length = new int[1];
            int ret = driver.readContactlessInfo(buf, length);
            if (ret != 0) {
                throw new GediException(GEDI_e_Ret.CL_ERROR, "[ResetEMV] readContactlessInfo ret=" + ret);
            }
            pst_ResetEMVInfo.abATR = new byte[length[0]];
            System.arraycopy(buf, 0, pst_ResetEMVInfo.abATR, 0, length[0]);
            return pst_ResetEMVInfo;
        } catch (Exception e) {
            e.printStackTrace();
            throw new GediException(GEDI_e_Ret.APDU_ERROR, "[ResetEMV] Error.", e);
        }
    }

    /**
     * Sends the whole command in PICC mode and returns a copy of the reply trimmed to the reported
     * length, from a 270-byte buffer. As in ResetEMV, every failure leaves as APDU_ERROR.
     */
    @Override
    public byte[] SendAPDU(byte[] CommandAPDU) throws GediException {
        try {
            byte[] buf = new byte[270];
            int[] length = new int[1];
            int ret = driver.sendApdu(CardCode.CARD_MODE_PICC.getValue(), CommandAPDU, CommandAPDU.length, buf, length);
            if (ret != 0) {
                throw new GediException(GEDI_e_Ret.CL_ERROR, "[SendAPDU] sendAPDU ret=" + ret);
            }
            byte[] pbResponseAPDU = new byte[length[0]];
            System.arraycopy(buf, 0, pbResponseAPDU, 0, length[0]);
            return pbResponseAPDU;
        } catch (Exception e) {
            e.printStackTrace();
            throw new GediException(GEDI_e_Ret.APDU_ERROR, "[SendAPDU] Error.", e);
        }
    }

    /**
     * Status-code form of ResetEMV: returns 0 after copying the data into buf and its length into
     * pAtrLen, CL_ERROR's value for a nonzero ret, and APDU_ERROR's value for any exception.
     * Either output may be null and is then skipped; a buf shorter than the reported length makes
     * arraycopy throw, which returns APDU_ERROR's value.
     */
    @Override
    public int resetEmvInto(byte[] buf, int[] pAtrLen) {
        try {
            byte[] buf2 = new byte[1024];
            int[] length = new int[1];
            int ret = driver.readContactlessInfo(buf2, length);
            if (ret == 0) {
                if (buf != null) {
                    System.arraycopy(buf2, 0, buf, 0, length[0]);
                }
                if (pAtrLen != null) {
                    pAtrLen[0] = length[0];
                }
                return 0;
            }
            return GEDI_e_Ret.CL_ERROR.getValue();
        } catch (Exception e) {
            e.printStackTrace();
            return GEDI_e_Ret.APDU_ERROR.getValue();
        }
    }
}
