package gedi;

import android.os.RemoteException;

/**
 * Calls return int status codes; output goes into caller-supplied arrays, with lengths reported
 * through single-element int arrays.
 */
public interface CryptoApi {
    int computeMac(byte[] input, int length, byte[] output, int[] outputLength) throws RemoteException;

    int decryptBlock(int index, byte[] buffer, int[] length) throws RemoteException;

    int encryptBlock(int index, byte[] buffer) throws RemoteException;

    int getKeyInfo(int index, byte[] buffer, int[] length) throws RemoteException;

    int getRandom(byte[] buffer, int[] length) throws RemoteException;

    int getSerial(int index, byte[] buffer, int[] length) throws RemoteException;

    int getVersion(byte[] buffer, int[] length) throws RemoteException;

    int loadKey(int index, int type, byte[] key) throws RemoteException;

    int processBlock(int index, byte[] input, int offset, int length, byte[] output, int mode) throws RemoteException;

    int setMode(int mode, int type, int index, int flags) throws RemoteException;

    int transmitApdu(byte type, int offset, int length, byte[] buffer, int[] outputLength, String name) throws RemoteException;

    int verifyMac(int index, byte[] input, int length, byte[] output, int[] outputLength) throws RemoteException;
}
