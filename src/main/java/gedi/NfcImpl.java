package gedi;

import android.content.Context;
import android.os.RemoteException;

/**
 * Contactless card operations through the NFC reader service. Polling and the card information
 * come from the reader's open command (5), which fills the card-information block: card type at
 * byte 0, ATQA at bytes 4-5, SAK at byte 8 and ATS from byte 11. APDUs go to the card through
 * exchangeApdu, the UID through the PC/SC GET DATA command, and the Mifare Classic and
 * Ultralight/NTAG commands as raw frames through transceive: 60/61 authenticate with key A/B
 * (block, key, UID), 30 read 16 bytes, A0 write 16 bytes, A2 write 4 bytes, C1/C0 increment or
 * decrement (block, value little-endian), B0 transfer, 1B password authentication and 3C read
 * signature. Every call returns -536674303 when no service stub is available and -536674300 when
 * the reader interface cannot be obtained.
 */
public class NfcImpl implements CryptoApi {

    /**
     * Passed as the timeout of every raw frame sent through transceive.
     */
    private static final int TIMEOUT = 500;
    /**
     * PC/SC GET DATA for the UID: CLA FF, INS CA, P1 P2 00 00, and Le 00 to ask for the whole
     * answer.
     */
    private static final byte[] GET_UID = {(byte) 0xFF, (byte) 0xCA, 0x00, 0x00, 0x00};

    private static NfcImpl instance;

    private interface ReaderCall {
        int run(NfcReader reader) throws RemoteException;
    }

    private NfcImpl() {
    }

    protected static NfcImpl getInstance(Context context) {
        synchronized (NfcImpl.class) {
            if (instance == null) {
                instance = new NfcImpl();
            }
            return instance;
        }
    }

    /**
     * The stub and reader are looked up on every call and never cached. The two error codes are
     * returned before call runs.
     */
    private static int withReader(ReaderCall call) throws RemoteException {
        ServiceManager2 serviceStub = PosServerConnector.getServiceStub();
        if (serviceStub == null) {
            return -536674303;
        }
        NfcReader nfcReader = NfcReader.Stub.asInterface(serviceStub.getNfcReaderService());
        if (nfcReader == null) {
            return -536674300;
        }
        return call.run(nfcReader);
    }

    /**
     * Sends the frame command, block, then the first dataLen bytes of data; the answer goes to
     * resp and its length to respLen[0].
     */
    private static int frame(int command, int block, byte[] data, int dataLen, byte[] resp, int[] respLen) throws RemoteException {
        // Layout is command, block, data. With dataLen 0 the frame is only two bytes; a read of
        // block 4 sends 30 04.
        byte[] frame = new byte[2 + dataLen];
        frame[0] = (byte) command;
        frame[1] = (byte) block;
        // data must hold at least dataLen bytes, or arraycopy throws.
        System.arraycopy(data, 0, frame, 2, dataLen);
        return withReader(reader -> reader.transceive(TIMEOUT, frame, frame.length, resp, respLen));
    }

    @Override
    public int readCard(byte type, int mode, int timeout, byte[] buffer, int[] outputLength, String name) throws RemoteException {
        return withReader(reader -> reader.sendCommand(5, buffer, outputLength));
    }

    @Override
    public int readContactlessInfo(byte[] buffer, int[] length) throws RemoteException {
        return withReader(reader -> reader.sendCommand(5, buffer, length));
    }

    /**
     * A status word other than 90 00 is returned as the result, and -1 for an answer without one.
     */
    @Override
    public int getCardSn(byte[] buffer, int[] length) throws RemoteException {
        // Two extra bytes leave room for the status word after a UID as long as buffer.
        byte[] resp = new byte[buffer.length + 2];
        int[] respLen = new int[1];
        int ret = withReader(reader -> reader.exchangeApdu(GET_UID, GET_UID.length, resp, respLen));
        if (ret != 0) {
            return ret;
        }
        // The last two bytes are SW1 SW2. A 6-byte answer A1 B2 C3 D4 90 00 gives n = 4 and sw
        // 0x9000.
        int n = respLen[0] - 2;
        int sw = n < 0 ? -1 : ((resp[n] & 0xFF) << 8) | (resp[n + 1] & 0xFF);
        if (sw != 0x9000) {
            return sw;
        }
        // buffer and length are written only on 90 00.
        System.arraycopy(resp, 0, buffer, 0, n);
        length[0] = n;
        return 0;
    }

    /**
     * keyType is 'A' (65) or 'B' (66).
     */
    @Override
    public int m1CardKeyAuth(int keyType, byte[] key, int keyLen, int block, byte[] uid, int uidLen) throws RemoteException {
        // Payload is the key followed by the UID. A 6-byte key and a 4-byte UID give 10 bytes, so
        // the frame is 12 bytes.
        byte[] keyAndUid = new byte[keyLen + uidLen];
        System.arraycopy(key, 0, keyAndUid, 0, keyLen);
        System.arraycopy(uid, 0, keyAndUid, keyLen, uidLen);
        // Any keyType other than 'B' authenticates with key A.
        return frame(keyType == 'B' ? 0x61 : 0x60, block, keyAndUid, keyAndUid.length, new byte[16], new int[1]);
    }

    /**
     * Password authentication of an Ultralight or NTAG tag; the tag's acknowledgement goes to
     * output.
     */
    @Override
    public int m0CardKeyAuth(byte[] password, int length, byte[] output, int[] outputLength) throws RemoteException {
        byte[] frame = new byte[1 + length];
        frame[0] = 0x1B;
        System.arraycopy(password, 0, frame, 1, length);
        return withReader(reader -> reader.transceive(TIMEOUT, frame, frame.length, output, outputLength));
    }

    @Override
    public int m1CardReadBlock(int block, byte[] buffer, int[] length) throws RemoteException {
        // No data bytes are sent; the answer is written into the same buffer and its length into
        // length[0].
        return frame(0x30, block, buffer, 0, buffer, length);
    }

    @Override
    public int m1CardWriteBlock(int block, int length, byte[] data) throws RemoteException {
        return frame(0xA0, block, data, length, new byte[16], new int[1]);
    }

    @Override
    public int nfcTagReadBlock(int block, byte[] buffer, int[] length) throws RemoteException {
        return m1CardReadBlock(block, buffer, length);
    }

    @Override
    public int nfcTagWriteBlock(int block, byte[] data) throws RemoteException {
        // All of data is sent, so its length sets the frame length.
        return frame(0xA2, block, data, data.length, new byte[16], new int[1]);
    }

    /**
     * operation is '+' (43) to increment or '-' (45) to decrement block by value; the result is
     * then transferred to destination.
     */
    @Override
    public int m1CardValueOperation(int operation, int block, int value, int destination) throws RemoteException {
        // 100 becomes 64 00 00 00.
        byte[] le = {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
        // Any operation other than '+' decrements.
        int ret = frame(operation == '+' ? 0xC1 : 0xC0, block, le, le.length, new byte[16], new int[1]);
        if (ret != 0) {
            return ret;
        }
        // Transfer is sent only after the increment or decrement succeeds. It carries no data,
        // only B0 and destination.
        return frame(0xB0, destination, le, 0, new byte[16], new int[1]);
    }

    @Override
    public int readSignature(int address, byte[] buffer, int[] length) throws RemoteException {
        return frame(0x3C, address, buffer, 0, buffer, length);
    }

    @Override
    public int sendApdu(int mode, byte[] input, int length, byte[] output, int[] outputLength) throws RemoteException {
        return withReader(reader -> reader.exchangeApdu(input, length, output, outputLength));
    }
}
