/*
 * Binder client for a remote NFC reader service. Stub.asInterface returns the same-process
 * implementation when the binder has one, and otherwise wraps the binder in a Proxy. Each Proxy
 * method writes the interface token and its arguments into a parcel and sends it with its own
 * transaction code. It then rethrows any service exception through readException, reads the int
 * result and copies any returned arrays into the caller's arrays. If transact reports the call
 * unhandled and a default implementation is set, the call goes to that implementation instead.
 */
package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * NFC control interface.
 */
public interface NfcReader extends IInterface {

	/**
	 * @return the status code returned by the NFC service.
	 */
	public int getStatus() throws RemoteException;

	/**
	 * @return the result code returned by the NFC service.
	 */
	public int reset() throws RemoteException;

	/**
	 * Sends data to the card; the service fills the receive buffer and its
	 * length.
	 * 
	 * @return the result code returned by the NFC service.
	 */
	public int transceive(int timeout, byte[] sendBuffer, int sendLen,
			byte[] recvBuffer, int[] recvbuffLen) throws RemoteException;

	/**
	 * Sends a command; the service fills both arrays on return.
	 * 
	 * @return the result code returned by the NFC service.
	 */
	public int sendCommand(int cid, byte[] sendBuffer, int[] recvBuffer)
			throws RemoteException;

	/**
	 * Exchanges an APDU; the service fills the receive buffer and its length.
	 * 
	 * @return the result code returned by the NFC service.
	 */
	public int exchangeApdu(byte[] sendBuffer, int sendLen, byte[] recvBuffer,
			int[] recvLen) throws RemoteException;

	public static abstract class Stub extends Binder implements NfcReader {

		/**
		 * A null binder yields null, and a local object of another interface type is wrapped in a
		 * Proxy rather than cast.
		 */
		public static NfcReader asInterface(IBinder iBinder) {
			if (iBinder == null) {
				return null;
			}
			IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
			return iInterface == null
					|| ((iInterface instanceof NfcReader) == false) ? new Proxy(
					iBinder) : ((NfcReader) iInterface);
		}

		public static NfcReader getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}

		private static class Proxy implements NfcReader {
			private IBinder mRemote;
			/**
			 * Static, so a single fallback serves every NfcReader proxy in the process; it is read
			 * through Stub.getDefaultImpl.
			 */
			public static NfcReader sDefaultImpl;

			@Override
			public int getStatus() throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				int iStatus;
				try {
					obtain.writeInterfaceToken(DESCRIPTOR);
					if (mRemote.transact(10, obtain, obtain2, 0)
							|| Stub.getDefaultImpl() == null) {
						obtain2.readException();
						iStatus = obtain2.readInt();
					} else {
						iStatus = Stub.getDefaultImpl().getStatus();
						return iStatus;
					}
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
				return iStatus;
			}

			@Override
			public int reset() throws RemoteException {
				int iReset;
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					obtain.writeInterfaceToken(DESCRIPTOR);
					if (mRemote.transact(3, obtain, obtain2, 0)
							|| Stub.getDefaultImpl() == null) {
						obtain2.readException();
						iReset = obtain2.readInt();
					} else {
						iReset = Stub.getDefaultImpl().reset();
						return iReset;
					}
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
				return iReset;
			}

			@Override
			public int transceive(int timeout, byte[] sendBuffer,
					int sendLen, byte[] recvBuffer, int[] recvbuffLen)
					throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				int iTransceive;
				try {
					obtain.writeInterfaceToken(DESCRIPTOR);
					obtain.writeInt(timeout);
					obtain.writeByteArray(sendBuffer);
					obtain.writeInt(sendLen);
					// The receive arrays are not sent. Only their lengths go across, with -1 for
					// null, in the usual AIDL form for out arrays.
					if (recvBuffer == null) {
						obtain.writeInt(-1);
					} else {
						obtain.writeInt(recvBuffer.length);
					}
					if (recvbuffLen == null) {
						obtain.writeInt(-1);
					} else {
						obtain.writeInt(recvbuffLen.length);
					}
					if (mRemote.transact(11, obtain, obtain2, 0)
							|| Stub.getDefaultImpl() == null) {
						obtain2.readException();
						iTransceive = obtain2.readInt();
						// readByteArray and readIntArray fill the caller's arrays in place, so the
						// caller must size them to the lengths the service writes back; if the
						// sizes differ, Parcel throws.
						obtain2.readByteArray(recvBuffer);
						obtain2.readIntArray(recvbuffLen);
					} else {
						iTransceive = Stub.getDefaultImpl().transceive(timeout,
								sendBuffer, sendLen, recvBuffer,
								recvbuffLen);
						return iTransceive;
					}
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
				return iTransceive;
			}

			@Override
			public int sendCommand(int cid, byte[] sendBuffer, int[] recvBuffer)
					throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				int iSendCommand;
				try {
					obtain.writeInterfaceToken(DESCRIPTOR);
					obtain.writeInt(cid);
					// sendBuffer is treated as in/out here: only its length is sent, and the reply
					// is copied back into it. recvBuffer is written in full and is also read back.
					if (sendBuffer == null) {
						obtain.writeInt(-1);
					} else {
						obtain.writeInt(sendBuffer.length);
					}
					obtain.writeIntArray(recvBuffer);
					if (mRemote.transact(13, obtain, obtain2, 0)
							|| Stub.getDefaultImpl() == null) {
						obtain2.readException();
						iSendCommand = obtain2.readInt();
						obtain2.readByteArray(sendBuffer);
						obtain2.readIntArray(recvBuffer);
					} else {
						iSendCommand = Stub.getDefaultImpl().sendCommand(cid,
								sendBuffer, recvBuffer);
						return iSendCommand;
					}
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
				return iSendCommand;
			}

			@Override
			public int exchangeApdu(byte[] sendBuffer, int sendLen,
					byte[] recvBuffer, int[] recvLen) throws RemoteException {
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				int iExchangeApdu;
				try {
					obtain.writeInterfaceToken(DESCRIPTOR);
					// Unlike the receive side, sendBuffer is written whole, with sendLen sent
					// alongside it.
					obtain.writeByteArray(sendBuffer);
					obtain.writeInt(sendLen);
					if (recvBuffer == null) {
						obtain.writeInt(-1);
					} else {
						obtain.writeInt(recvBuffer.length);
					}
					if (recvLen == null) {
						obtain.writeInt(-1);
					} else {
						obtain.writeInt(recvLen.length);
					}
					if (mRemote.transact(8, obtain, obtain2, 0)
							|| Stub.getDefaultImpl() == null) {
						obtain2.readException();
						iExchangeApdu = obtain2.readInt();
						obtain2.readByteArray(recvBuffer);
						obtain2.readIntArray(recvLen);
					} else {
						iExchangeApdu = Stub.getDefaultImpl().exchangeApdu(
								sendBuffer, sendLen, recvBuffer, recvLen);
						return iExchangeApdu;
					}
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
				return iExchangeApdu;
			}

			Proxy(IBinder mRemote) {
				this.mRemote = mRemote;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

		}

		private static final String DESCRIPTOR = "com.ftpos.apiservice.aidl.nfcreader.INfcReader";

	}

}
