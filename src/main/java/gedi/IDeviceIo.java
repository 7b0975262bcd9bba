/*
 * Declares card reader access keyed by device ID, with int status results and with ATR and
 * response data exchanged through caller-supplied arrays and length holders.
 */
package gedi;

import android.os.RemoteException;

public interface IDeviceIo {

    int openCloseCardReader(int deviceID, int config) throws RemoteException;

    boolean hasCard(int deviceID) throws Exception;

    int readAtr(int deviceID, byte[] buff, int[] len) throws RemoteException;

    int transceive(int deviceID, byte[] sendData, int len, byte[] recvData, int[] recvLen) throws RemoteException;

    int detectIccCard() throws RemoteException;
}
