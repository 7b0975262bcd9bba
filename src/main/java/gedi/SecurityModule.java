package gedi;

import android.os.RemoteException;

/**
 * Terminal information: firmware version, tamper state, capabilities and the customer serial
 * number.
 */
public interface SecurityModule {
    int readData(byte[] buff, int[] len) throws RemoteException;

    int transceive(byte[] sendData, int[] recvLen, byte[] sw) throws RemoteException;

    boolean authenticate(DeviceType type) throws RemoteException;

    int selectApplet(String path) throws RemoteException;

    String getVersion() throws RemoteException;
}
