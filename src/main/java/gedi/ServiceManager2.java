/*
 * Defines a Binder registry that hands out the binders of individual device services, together
 * with the client-side conversion and proxy. asInterface returns the in-process implementation
 * when the binder carries one and otherwise wraps the binder in Proxy. Each Proxy method writes
 * the interface descriptor token, sends a fixed transaction code with transact and rethrows any
 * exception the service reported; the getters then read back a binder. The codes must agree with
 * the service side, which dispatches on them. KeyManager2 and PinManager reach their services
 * through the binders returned here.
 */
package gedi;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ServiceManager2 extends IInterface {

	public void registerService(Bundle bundle, IBinder obj) throws RemoteException;

	public IBinder getDeviceService() throws RemoteException;

	public IBinder getNfcReaderService() throws RemoteException;

	public IBinder getBuzzerService() throws RemoteException;

	public IBinder getKeyManagerService() throws RemoteException;

	public IBinder getIcReaderService() throws RemoteException;

	public IBinder getLedService() throws RemoteException;

	public IBinder getSystemInsiderService() throws RemoteException;

	public IBinder getPrinterService() throws RemoteException;

	public IBinder getRtcService() throws RemoteException;

	public IBinder getCryptoService() throws RemoteException;

	public IBinder getPsamReaderService() throws RemoteException;

	
	
	
	abstract class ServiceManagerStub extends Binder implements ServiceManager2 {

		public static ServiceManager2 getDefaultImpl() {
			return Proxy.defaultImpl;
		}

		/**
		 * A null binder yields null. queryLocalInterface finds an object only when the service
		 * lives in the same process, so a remote binder gets a new Proxy.
		 */
		public static ServiceManager2 asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			} else {
				IInterface iInterface = binder
						.queryLocalInterface("com.ftpos.apiservice.aidl.IServiceManager");
				return (ServiceManager2) (iInterface != null
						&& iInterface instanceof ServiceManager2 ? (ServiceManager2) iInterface
						: new Proxy(binder));
			}
		}
		

		private static class Proxy implements ServiceManager2 {

			/**
			 * Fallback used by the Proxy methods when transact returns false. While it is null, a
			 * false result is not acted on and the reply is read as usual.
			 */
			public static ServiceManager2 defaultImpl;

			private IBinder remote;

			Proxy(IBinder bin) {
				this.remote = bin;
			}

			@Override
			public IBinder asBinder() {
				return this.remote;
			}

			@Override
			public void registerService(Bundle bundle, IBinder binder)
					throws RemoteException {
				// Both parcels come from Android's pool and go back with recycle in finally, so
				// neither may be used after the method returns.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ftpos.apiservice.aidl.IServiceManager");
					// The int written before the bundle tells the receiver whether a bundle
					// follows: 1 then the bundle's contents, or 0 alone for null. The binder is
					// written last, so the receiver must read in the same order.
					if (bundle != null) {
						data.writeInt(1);
						bundle.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					data.writeStrongBinder(binder);
					boolean status = this.remote.transact(19, data, reply, 0);
					// Transaction code 19. Unlike the getters, this path does not return early: it
					// either delegates to the default implementation or reads the reply's
					// exception, and finally recycles both parcels either way.
					if (!status
							&& ServiceManagerStub.getDefaultImpl() != null) {
						ServiceManagerStub.getDefaultImpl().registerService(bundle,
								binder);
					} else {
						reply.readException();
					}
				} finally {
					reply.recycle();
					data.recycle();

				}

			}
			
			
			
			@Override
			public IBinder getLedService() throws RemoteException {
				IBinder binder;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ftpos.apiservice.aidl.IServiceManager");
					// Transaction code 7 carries no arguments beyond the token. PinManager passes
					// the returned binder, which may be null, to ILed.Stub.asInterface.
					boolean status = this.remote.transact(7, data, reply, 0);
					if (!status
							&& ServiceManagerStub.getDefaultImpl() != null) {
						return ServiceManagerStub.getDefaultImpl().getLedService();
					}
					// readException must run before readStrongBinder, because the reply begins
					// with the exception status and reading the binder first would misread it.
					reply.readException();
					binder = reply.readStrongBinder();

				} finally {
					reply.recycle();
					data.recycle();
				}

				return binder;
			}

			
			
			
			@Override
			public IBinder getIcReaderService() throws RemoteException {
				IBinder binder;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ftpos.apiservice.aidl.IServiceManager");
					// Transaction code 5 requests the IC reader binder; the steps are otherwise
					// the same as in getLedService.
					boolean status = this.remote.transact(5, data, reply, 0);
					if (!status
							&& ServiceManagerStub.getDefaultImpl() != null) {
						return ServiceManagerStub.getDefaultImpl().getIcReaderService();
					}
					reply.readException();
					binder = reply.readStrongBinder();

				} finally {
					reply.recycle();
					data.recycle();
				}

				return binder;
			}

			
			@Override
			public IBinder getDeviceService() throws RemoteException {
				IBinder binder;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ftpos.apiservice.aidl.IServiceManager");
					// Transaction code 4 requests the device service binder.
					boolean status = this.remote.transact(4, data, reply, 0);
					if (!status
							&& ServiceManagerStub.getDefaultImpl() != null) {
						return ServiceManagerStub.getDefaultImpl().getDeviceService();
					}
					reply.readException();
					binder = reply.readStrongBinder();

				} finally {
					reply.recycle();
					data.recycle();
				}

				return binder;
			}
			
			
			@Override
			public IBinder getSystemInsiderService() throws RemoteException {
				IBinder binder;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ftpos.apiservice.aidl.IServiceManager");
					// Transaction code 16 requests the system insider binder.
					boolean status = this.remote.transact(16, data, reply, 0);
					if (!status
							&& ServiceManagerStub.getDefaultImpl() != null) {
						return ServiceManagerStub.getDefaultImpl().getSystemInsiderService();
					}
					reply.readException();
					binder = reply.readStrongBinder();

				} finally {
					reply.recycle();
					data.recycle();
				}

				return binder;
			}
			
			
			

			@Override
			public IBinder getBuzzerService() throws RemoteException {
				IBinder binder;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ftpos.apiservice.aidl.IServiceManager");
					// Transaction code 2 requests the buzzer binder.
					boolean status = this.remote.transact(2, data, reply, 0);
					if (!status
							&& ServiceManagerStub.getDefaultImpl() != null) {
						return ServiceManagerStub.getDefaultImpl().getBuzzerService();
					}
					reply.readException();
					binder = reply.readStrongBinder();

				} finally {
					reply.recycle();
					data.recycle();
				}

				return binder;
			}
			
			
			

			@Override
			public IBinder getPrinterService() throws RemoteException {
				IBinder binder;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ftpos.apiservice.aidl.IServiceManager");
					// Transaction code 10 requests the printer binder.
					boolean status = this.remote.transact(10, data, reply, 0);
					if (!status
							&& ServiceManagerStub.getDefaultImpl() != null) {
						return ServiceManagerStub.getDefaultImpl().getPrinterService();
					}
					reply.readException();
					binder = reply.readStrongBinder();

				} finally {
					reply.recycle();
					data.recycle();
				}

				return binder;
			}
			
			
			
			@Override
			public IBinder getKeyManagerService() throws RemoteException {
				IBinder binder;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ftpos.apiservice.aidl.IServiceManager");
					// Transaction code 6. KeyManager2 calls this for every key operation and
					// passes the result to KeyService.Stub.asInterface, so each key call costs an
					// extra transaction here.
					boolean status = this.remote.transact(6, data, reply, 0);
					if (!status
							&& ServiceManagerStub.getDefaultImpl() != null) {
						return ServiceManagerStub.getDefaultImpl().getKeyManagerService();
					}
					reply.readException();
					binder = reply.readStrongBinder();

				} finally {
					reply.recycle();
					data.recycle();
				}

				return binder;
			}
			
			
			
			@Override
			public IBinder getNfcReaderService() throws RemoteException {
				IBinder binder;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ftpos.apiservice.aidl.IServiceManager");
					// Transaction code 9 requests the NFC reader binder.
					boolean status = this.remote.transact(9, data, reply, 0);
					if (!status
							&& ServiceManagerStub.getDefaultImpl() != null) {
						return ServiceManagerStub.getDefaultImpl().getNfcReaderService();
					}
					reply.readException();
					binder = reply.readStrongBinder();

				} finally {
					reply.recycle();
					data.recycle();
				}

				return binder;
			}

						
			
			@Override
			public IBinder getRtcService() throws RemoteException {
				IBinder binder;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ftpos.apiservice.aidl.IServiceManager");
					// Transaction code 17 requests the RTC binder.
					boolean status = this.remote.transact(17, data, reply, 0);
					if (!status
							&& ServiceManagerStub.getDefaultImpl() != null) {
						return ServiceManagerStub.getDefaultImpl().getRtcService();
					}
					reply.readException();
					binder = reply.readStrongBinder();

				} finally {
					reply.recycle();
					data.recycle();
				}

				return binder;
			}
			
			
			
			
			
			@Override
			public IBinder getPsamReaderService() throws RemoteException {
				IBinder binder;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ftpos.apiservice.aidl.IServiceManager");
					// Transaction code 11 requests the PSAM reader binder.
					boolean status = this.remote.transact(11, data, reply, 0);
					if (!status
							&& ServiceManagerStub.getDefaultImpl() != null) {
						return ServiceManagerStub.getDefaultImpl().getPsamReaderService();
					}
					reply.readException();
					binder = reply.readStrongBinder();

				} finally {
					reply.recycle();
					data.recycle();
				}

				return binder;
			}
			
			
			
			@Override
			public IBinder getCryptoService() throws RemoteException {
				IBinder binder;
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ftpos.apiservice.aidl.IServiceManager");
					// Transaction code 3 requests the crypto binder.
					boolean status = this.remote.transact(3, data, reply, 0);
					if (!status
							&& ServiceManagerStub.getDefaultImpl() != null) {
						return ServiceManagerStub.getDefaultImpl().getCryptoService();
					}
					reply.readException();
					binder = reply.readStrongBinder();

				} finally {
					reply.recycle();
					data.recycle();
				}

				return binder;
			}
			
			
			

			
		}
	}

}
