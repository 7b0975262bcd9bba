/*
 * Plain Java contract with no Binder stub; both methods may throw RemoteException.
 */
package gedi;

import android.os.RemoteException;

public interface SecureDevice {
    int readRtc(byte[] buffer) throws RemoteException;

    void setTimeZone(String timeZoneId) throws RemoteException;
}
