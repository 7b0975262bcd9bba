/*
 * Defines a Binder interface for a buzzer service, together with its client-side plumbing.
 * asInterface turns an IBinder into a BuzzerService: it returns the in-process object when the
 * binder holds one and otherwise wraps the binder in Proxy. Proxy serializes each call into a
 * Parcel, sends it with transact and reads back an int result. The interface descriptor and the
 * transaction codes 1 and 2 must match what the service side expects.
 */
package gedi;

import android.os.Binder;
import android.os.IInterface;
import android.os.RemoteException;

public interface BuzzerService extends IInterface{
	
	public int checkBuzzer(int timeoutInMilliseconds) throws RemoteException;

	public int beep(int volume, int timeInMilliSeconds, int frequency, int pauseInMilliSeconds) throws RemoteException;
	
	abstract class BuzzerServiceStub extends Binder
			implements BuzzerService {

		/**
		 * Cast an IBinder object into a BuzzerService interface,
		 * generating a proxy if needed.
		 */
		public static BuzzerService asInterface(android.os.IBinder obj) {
			// A null binder yields null, so callers must null-check the result.
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj
					.queryLocalInterface("com.ftpos.apiservice.aidl.buzzer.IBuzzer");
			if (((iin != null) && (iin instanceof BuzzerService))) {
				return ((BuzzerService) iin);
			}
			return new Proxy(obj);
		}

		
		public static BuzzerService getDefaultImpl() {
			return Proxy.defaultImpl;
		}


		
		private static class Proxy implements BuzzerService {

			public static BuzzerService defaultImpl;
			
			private android.os.IBinder remote;

			Proxy(android.os.IBinder remote) {
				this.remote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return remote;
			}

			@Override
			public int beep(int volume, int timeInMilliSeconds, int frequency, int pauseInMilliSeconds)
					throws android.os.RemoteException {

				int returnValue;

				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					// The arguments follow the descriptor token in the order volume, time,
					// frequency, pause. The receiver reads them by position, so reordering these
					// writes changes what the service sees.
					data.writeInterfaceToken("com.ftpos.apiservice.aidl.buzzer.IBuzzer");
					data.writeInt(volume);
					data.writeInt(timeInMilliSeconds);
					data.writeInt(frequency);
					data.writeInt(pauseInMilliSeconds); 
					
					boolean _status = remote.transact(2, data,
							reply, 0);
					// A false transact result is handed to the default implementation only when
					// one has been set; otherwise the reply is read as usual.
					if (!_status
							&& BuzzerServiceStub.getDefaultImpl() != null) {
						return BuzzerServiceStub.getDefaultImpl().beep(volume,
								timeInMilliSeconds,frequency,pauseInMilliSeconds);
					}
					// readException rethrows an exception reported by the service before the int
					// result is read. The finally block recycles both parcels on every path,
					// including the early return.
					reply.readException();
					returnValue = reply.readInt();
					
				} finally {
					reply.recycle();
					data.recycle();
				}

				return returnValue;
			}

			@Override
			public int checkBuzzer(int timeoutInMilliseconds) throws android.os.RemoteException {

				int returnValue;

				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken("com.ftpos.apiservice.aidl.buzzer.IBuzzer");
					data.writeInt(timeoutInMilliseconds);

					boolean _status = remote.transact(1, data,
							reply, 0);
					if (!_status
							&& BuzzerServiceStub.getDefaultImpl() != null) {
						return BuzzerServiceStub.getDefaultImpl().checkBuzzer(timeoutInMilliseconds);
					}
					reply.readException();
					returnValue = reply.readInt();
					
				} finally {
					reply.recycle();
					data.recycle();
				}

				return returnValue;
			}

			
		}

		
		
	}
	
}
