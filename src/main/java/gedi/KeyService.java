/*
 * Client side of a Binder key-management interface. Stub.asInterface turns an IBinder into a
 * KeyService: it returns the in-process object when one is attached under the interface
 * descriptor, and otherwise wraps the binder in Proxy. Each Proxy method writes its arguments into
 * a request parcel in a fixed order, sends it with a fixed transaction code, and reads back an
 * exception header and an int result. Methods that take a ByteBlockParcel then read a presence
 * flag and, if it is set, fill the caller's block in place. Parcels carry no field names, so
 * argument order and codes must match the service exactly.
 */
package gedi;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method returns the service's int result. ByteBlockParcel arguments are never written into
 * the request; they only receive reply data.
 */
public interface KeyService extends android.os.IInterface {
	int authenticateKey(int keyAlgorithm, int keyParam, int keyLength) throws RemoteException;

	public int loadSymKey(int keyAlgorithm, int keyType, int keyLength, int keyParam, byte[] message, int length, ByteBlockParcel block) throws RemoteException;

	public int deriveKey(int keyAlgorithm, int keyType, int keyLength, int keyIndex, byte[] key, int keySize, byte[] message, int messageSize,
			int mode, ByteBlockParcel byteBlock) throws RemoteException;

	public int loadDukptIpek(int keyAlgorithm, int keyType, int keyLength, int keyParam, byte[] message, byte[] mac, ByteBlockParcel block)
			throws RemoteException;

	int getKeyData(int keyAlgorithm, int keyType, int keyLength, ByteBlockParcel block) throws RemoteException;

	public int getKeyChecksum(int keyAlgorithm, int keyType, ByteBlockParcel block) throws RemoteException;

	public int queryKey(int keyAlgorithm, int keyType) throws RemoteException;

	public int loadKeyWithMode(int keyAlgorithm, int keyParam, int keyLength, int keyIndex, byte[] key, int keySize, byte[] message, int messageSize,
			int mode, ByteBlockParcel byteBlock) throws RemoteException;

	public int getKeyInfo(int keyAlgorithm, int keyType, ByteBlockParcel block) throws RemoteException;

	public int getKeyStatus(String keyName) throws RemoteException;

	public int deleteAllKeys() throws RemoteException;

	/**
	 * Abstract Binder base whose static asInterface is the entry point for callers holding a raw
	 * IBinder.
	 */
	public abstract static class Stub extends android.os.Binder implements KeyService {
		/**
		 * A null binder yields null. queryLocalInterface returns an object only when the binder
		 * lives in this process under the same descriptor; otherwise each call builds a new Proxy.
		 */
		public static KeyService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(
					"com.ftpos.apiservice.aidl.keymanager.IKeyManager");
			
			if ((iin != null) && ((iin instanceof KeyService))) {
				return (KeyService) iin;
			}
			return new Proxy(obj);
		}
		
		/**
		 * Holds only the remote binder. Flag 0 makes every transact synchronous, so each call
		 * blocks until the service replies.
		 */
		private static class Proxy implements KeyService {
			private IBinder remote;
			/**
			 * Fallback consulted only when transact returns false; read through
			 * Stub.getDefaultImpl.
			 */
			public static KeyService defaultImpl;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public int getKeyData(int keyAlgorithm, int keyType, int keyLength, ByteBlockParcel block) throws RemoteException {
				Parcel parcel1 = Parcel.obtain();
				Parcel parcel2 = Parcel.obtain();
				try {
					parcel1.writeInterfaceToken("com.ftpos.apiservice.aidl.keymanager.IKeyManager");
					parcel1.writeInt(keyAlgorithm);parcel1.writeInt(keyType);
					parcel1.writeInt(keyLength);
					// When transact returns false and a fallback is set, the whole call goes to
					// the fallback and the reply is never read.
					boolean _status = remote.transact(37, parcel1, parcel2, 0);
					if ((!_status) && (Stub.getDefaultImpl() != null)) {
						return Stub.getDefaultImpl().getKeyData(keyAlgorithm, keyType, keyLength, block);
					}
					// Rethrows any exception the service wrote, before the result is read.
					parcel2.readException();
					int _result = parcel2.readInt();
					// A zero flag means the service sent no block, and the caller's block is left
					// as it was.
					if (parcel2.readInt() != 0) {
						block.readFromParcel(parcel2);
					}
					return _result;
				} finally {
					// Both parcels return to the pool on every path, including fallback returns
					// and thrown exceptions, so neither may be touched after this.
					parcel2.recycle();
					parcel1.recycle();
				}
			}

			@Override
			public int getKeyChecksum(int keyAlgorithm, int keyType, ByteBlockParcel block) throws RemoteException {
				Parcel parcel1 = Parcel.obtain();
				Parcel parcel2 = Parcel.obtain();
				try {
					parcel1.writeInterfaceToken("com.ftpos.apiservice.aidl.keymanager.IKeyManager");
					parcel1.writeInt(keyAlgorithm);
					parcel1.writeInt(keyType);
					boolean _status = remote.transact(9, parcel1, parcel2, 0);
					if ((!_status) && (Stub.getDefaultImpl() != null)) {
						return Stub.getDefaultImpl().getKeyChecksum(keyAlgorithm, keyType, block);
					}
					parcel2.readException();
					int _result = parcel2.readInt();
					if (parcel2.readInt() != 0) {
						block.readFromParcel(parcel2);
					}
					return _result;
				} finally {
					parcel2.recycle();
					parcel1.recycle();
				}
			}

			@Override
			public int queryKey(int keyAlgorithm, int keyType) throws RemoteException {
				Parcel parcel1 = Parcel.obtain();
				Parcel parcel2 = Parcel.obtain();
				try {
					parcel1.writeInterfaceToken("com.ftpos.apiservice.aidl.keymanager.IKeyManager");
					parcel1.writeInt(keyAlgorithm);
					parcel1.writeInt(keyType);
					boolean _status = remote.transact(6, parcel1, parcel2, 0);
					if ((!_status) && (Stub.getDefaultImpl() != null)) {
						return Stub.getDefaultImpl().queryKey(keyAlgorithm, keyType);
					}
					parcel2.readException();
					int _result = parcel2.readInt();
					return _result;
				} finally {
					parcel2.recycle();
					parcel1.recycle();
				}
			}

			@Override
			public int getKeyInfo(int keyAlgorithm, int keyType, ByteBlockParcel block) throws RemoteException {
				Parcel parcel1 = Parcel.obtain();
				Parcel parcel2 = Parcel.obtain();
				try {
					parcel1.writeInterfaceToken("com.ftpos.apiservice.aidl.keymanager.IKeyManager");
					parcel1.writeInt(keyAlgorithm);
					parcel1.writeInt(keyType);
					boolean _status = remote.transact(5, parcel1, parcel2, 0);
					if ((!_status) && (Stub.getDefaultImpl() != null)) {
						return Stub.getDefaultImpl().getKeyInfo(keyAlgorithm, keyType, block);
					}
					parcel2.readException();
					int _result = parcel2.readInt();
					if (parcel2.readInt() != 0) {
						block.readFromParcel(parcel2);
					}
					return _result;
				} finally {
					parcel2.recycle();
					parcel1.recycle();
				}
			}

			@Override
			public int loadDukptIpek(int keyAlgorithm, int keyType, int keyLength, int keyParam, byte[] message, byte[] mac, ByteBlockParcel _reply) throws RemoteException {
				Parcel parcel1 = Parcel.obtain();
				Parcel parcel2 = Parcel.obtain();
				try {
					parcel1.writeInterfaceToken("com.ftpos.apiservice.aidl.keymanager.IKeyManager");
					parcel1.writeInt(keyAlgorithm);
					parcel1.writeInt(keyType);
					parcel1.writeInt(keyLength);
					parcel1.writeInt(keyParam);
					parcel1.writeByteArray(message);
					parcel1.writeByteArray(mac);
					boolean _status = remote.transact(4, parcel1, parcel2, 0);
					if ((!_status) && (Stub.getDefaultImpl() != null)) {
						return Stub.getDefaultImpl().loadDukptIpek(keyAlgorithm, keyType, keyLength, keyParam, message, mac, _reply);
					}
					parcel2.readException();
					int _result = parcel2.readInt();
					if (parcel2.readInt() != 0) {
						_reply.readFromParcel(parcel2);
					}
					return _result;
				} finally {
					parcel2.recycle();
					parcel1.recycle();
				}
			}

			@Override
			public int loadSymKey(int keyAlgorithm, int keyType, int keyLength, int keyParam, byte[] message, int length, ByteBlockParcel block) throws RemoteException {
				Parcel parcel1 = Parcel.obtain();
				Parcel parcel2 = Parcel.obtain();
				try {
					parcel1.writeInterfaceToken("com.ftpos.apiservice.aidl.keymanager.IKeyManager");
					parcel1.writeInt(keyAlgorithm);
					parcel1.writeInt(keyType);
					parcel1.writeInt(keyLength);
					parcel1.writeInt(keyParam);
					parcel1.writeByteArray(message);
					// length is sent as its own int after the array, separate from the size
					// encoded with the array.
					parcel1.writeInt(length);
					boolean _status = remote.transact(1, parcel1, parcel2, 0);
					if ((!_status) && (Stub.getDefaultImpl() != null)) {
						return Stub.getDefaultImpl().loadSymKey(keyAlgorithm, keyType, keyLength, keyParam, message, length, block);
					}
					parcel2.readException();
					int _result = parcel2.readInt();
					if (parcel2.readInt() != 0) {
						block.readFromParcel(parcel2);
					}
					return _result;
				} finally {
					parcel2.recycle();
					parcel1.recycle();
				}
			}

			@Override
			public int loadKeyWithMode(int keyAlgorithm, int keyParam, int keyLength, int keyIndex, byte[] key, int keySize, byte[] message, int messageSize, int mode, ByteBlockParcel byteBlock) throws RemoteException {
				Parcel parcel1 = Parcel.obtain();
				Parcel parcel2 = Parcel.obtain();
				try {
					parcel1.writeInterfaceToken("com.ftpos.apiservice.aidl.keymanager.IKeyManager");
					parcel1.writeInt(keyAlgorithm);
					parcel1.writeInt(keyParam);
					parcel1.writeInt(keyLength);
					parcel1.writeInt(keyIndex);
					parcel1.writeByteArray(key);
					parcel1.writeInt(keySize);
					parcel1.writeByteArray(message);
					parcel1.writeInt(messageSize);
					parcel1.writeInt(mode);
					boolean _status = remote.transact(14, parcel1, parcel2, 0);
					if ((!_status) && (Stub.getDefaultImpl() != null)) {
						return Stub.getDefaultImpl().loadKeyWithMode(keyAlgorithm, keyParam, keyLength, keyIndex, key, keySize, message, messageSize, mode, byteBlock);
					}
					parcel2.readException();
					int _result = parcel2.readInt();
					if (parcel2.readInt() != 0) {
						byteBlock.readFromParcel(parcel2);
					}
					return _result;
				} finally {
					parcel2.recycle();
					parcel1.recycle();
				}
			}

			@Override
			public int deriveKey(int keyAlgorithm, int keyType, int keyLength, int keyIndex, byte[] key, int keySize, byte[] message, int messageSize, int mode, ByteBlockParcel byteBlock) throws RemoteException {
				Parcel parcel1 = Parcel.obtain();
				Parcel parcel2 = Parcel.obtain();
				try {
					parcel1.writeInterfaceToken("com.ftpos.apiservice.aidl.keymanager.IKeyManager");
					parcel1.writeInt(keyAlgorithm);
					parcel1.writeInt(keyType);
					parcel1.writeInt(keyLength);
					parcel1.writeInt(keyIndex);
					parcel1.writeByteArray(key);
					parcel1.writeInt(keySize);
					parcel1.writeByteArray(message);
					parcel1.writeInt(messageSize);
					parcel1.writeInt(mode);
					boolean _status = remote.transact(15, parcel1, parcel2, 0);
					if ((!_status) && (Stub.getDefaultImpl() != null)) {
						return Stub.getDefaultImpl().deriveKey(keyAlgorithm, keyType, keyLength, keyIndex, key, keySize, message, messageSize, mode, byteBlock);
					}
					parcel2.readException();
					int _result = parcel2.readInt();
					if (parcel2.readInt() != 0) {
						byteBlock.readFromParcel(parcel2);
					}
					return _result;
				} finally {
					parcel2.recycle();
					parcel1.recycle();
				}
			}

			@Override
			public int authenticateKey(int keyAlgorithm, int keyParam, int keyLength) throws RemoteException {
				Parcel parcel1 = Parcel.obtain();
				Parcel parcel2 = Parcel.obtain();
				try {
					parcel1.writeInterfaceToken("com.ftpos.apiservice.aidl.keymanager.IKeyManager");
					parcel1.writeInt(keyAlgorithm);parcel1.writeInt(keyParam);
					parcel1.writeInt(keyLength);
					boolean _status = remote.transact(36, parcel1, parcel2, 0);
					if ((!_status) && (Stub.getDefaultImpl() != null)) {
						return Stub.getDefaultImpl().authenticateKey(keyAlgorithm, keyParam, keyLength);
					}
					parcel2.readException();
					int _result = parcel2.readInt();
					return _result;
				} finally {
					parcel2.recycle();
					parcel1.recycle();
				}
			}

			@Override
			public int getKeyStatus(String keyName) throws RemoteException {
				Parcel parcel1 = Parcel.obtain();
				Parcel parcel2 = Parcel.obtain();
				try {
					parcel1.writeInterfaceToken("com.ftpos.apiservice.aidl.keymanager.IKeyManager");
					// A null keyName is sent as the parcel's null-string marker.
					parcel1.writeString(keyName);
					boolean _status = remote.transact(17, parcel1, parcel2, 0);
					if ((!_status) && (Stub.getDefaultImpl() != null)) {
						return Stub.getDefaultImpl().getKeyStatus(keyName);
					}
					parcel2.readException();
					int _result = parcel2.readInt();
					return _result;
				} finally {
					parcel2.recycle();
					parcel1.recycle();
				}
			}

			@Override
			public int deleteAllKeys() throws RemoteException {
				Parcel parcel1 = Parcel.obtain();
				Parcel parcel2 = Parcel.obtain();
				try {
					// The request holds nothing beyond the interface token.
					parcel1.writeInterfaceToken("com.ftpos.apiservice.aidl.keymanager.IKeyManager");
					boolean _status = remote.transact(20, parcel1, parcel2, 0);
					if ((!_status) && (Stub.getDefaultImpl() != null)) {
						return Stub.getDefaultImpl().deleteAllKeys();
					}
					parcel2.readException();
					int _result = parcel2.readInt();
					return _result;
				} finally {
					parcel2.recycle();
					parcel1.recycle();
				}
			}
		};

		/**
		 * Returns whatever Proxy.defaultImpl holds. When it is null, a false transact carries on
		 * and reads the reply as usual.
		 */
		public static KeyService getDefaultImpl() {
			return Proxy.defaultImpl;
		}
	}
}
