package gedi;

import android.os.RemoteException;

/**
 * Source of random bytes: generate fills the first size bytes of out and returns 0 on success.
 */
public interface RandomSource {
    /**
     * out must hold at least size bytes.
     */
    int generate(int size, byte[] out) throws RemoteException;
}
