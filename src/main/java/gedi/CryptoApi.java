/*
 * Plain Java contract, not an IInterface, so it has no Binder stub or asInterface. Each of its
 * twelve methods returns an int status and may throw RemoteException. Eight of them pair a byte
 * array with an int array, the same buffer-and-length shape that PsamReader.exchange sends across
 * Binder.
 */
package gedi;

import android.os.RemoteException;

public interface CryptoApi {
    int m0CardKeyAuth(byte[] password, int length, byte[] output, int[] outputLength) throws RemoteException;

    int m1CardReadBlock(int block, byte[] buffer, int[] length) throws RemoteException;

    int nfcTagWriteBlock(int block, byte[] data) throws RemoteException;

    int nfcTagReadBlock(int block, byte[] buffer, int[] length) throws RemoteException;

    int readContactlessInfo(byte[] buffer, int[] length) throws RemoteException;

    int readSignature(int address, byte[] buffer, int[] length) throws RemoteException;

    int getCardSn(byte[] buffer, int[] length) throws RemoteException;

    int m1CardWriteBlock(int block, int length, byte[] data) throws RemoteException;

    int m1CardKeyAuth(int keyType, byte[] key, int keyLen, int block, byte[] uid, int uidLen) throws RemoteException;

    int m1CardValueOperation(int operation, int block, int value, int destination) throws RemoteException;

    int readCard(byte type, int mode, int timeout, byte[] buffer, int[] outputLength, String name) throws RemoteException;

    int sendApdu(int mode, byte[] input, int length, byte[] output, int[] outputLength) throws RemoteException;
}
