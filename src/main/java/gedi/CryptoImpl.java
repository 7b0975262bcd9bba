package gedi;

import android.content.Context;
import android.os.RemoteException;

/**
 * Random bytes from the crypto service. It returns -536674303 when no service stub is available
 * and -536674300 when the crypto interface cannot be obtained.
 */
public class CryptoImpl implements RandomSource {

    private static CryptoImpl instance;

    private CryptoImpl() {
    }

    protected static CryptoImpl getInstance(Context context) {
        synchronized (CryptoImpl.class) {
            if (instance == null) {
                instance = new CryptoImpl();
            }
            return instance;
        }
    }

    /**
     * The service is asked for size bytes; on success they are copied into out.
     */
    @Override
    public int generate(int size, byte[] out) throws RemoteException {
        // The stub is fetched on every call, so a service bound after the first call is still
        // picked up.
        ServiceManager2 apisrv = PosServerConnector.getServiceStub();
        if (apisrv == null) {
            return -536674303;
        }
        ICrypto crypto = ICrypto.Stub.asInterface(apisrv.getCryptoService());
        if (crypto == null) {
            return -536674300;
        }
        ByteBlockParcel random = new ByteBlockParcel();
        int ret = crypto.invokeCrypto(size, random);
        // out is written only when ret is 0; on any other code it keeps its old contents.
        if (ret == 0) {
            // Both out and random.getData() must hold at least size bytes, or arraycopy throws.
            System.arraycopy(random.getData(), 0, out, 0, size);
        }
        return ret;
    }
}
