package gedi;

import android.os.RemoteException;

/**
 * Terminal information: firmware version, tamper state, capabilities and the customer serial
 * number.
 */
public interface SecurityModule {
    int getFirmwareVersion(byte[] buff, int[] len) throws RemoteException;

    int getTamperStatus(byte[] sendData, int[] recvLen, byte[] sw) throws RemoteException;

    /**
     * True when the terminal has the given device type.
     */
    boolean isSupported(DeviceType type) throws RemoteException;

    int setCustomerSn(String sn) throws RemoteException;

    String getCustomerSn() throws RemoteException;
}
