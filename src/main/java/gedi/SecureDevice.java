package gedi;

import android.os.RemoteException;

/**
 * Readers fill the supplied buffer.
 */
public interface SecureDevice {
    int readSerial(byte[] buffer) throws RemoteException;

    void setTag(String tag) throws RemoteException;
}
