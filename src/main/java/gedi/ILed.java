/*
 * Binder interface to a remote LED service. Stub.asInterface turns an IBinder into an ILed: it
 * returns the local object when one exists in the same process, and otherwise a Proxy that
 * marshals ledControl into a parcel transaction. The proxy hands the call to a registered default
 * implementation only when transact reports that the call was not handled.
 */
package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * LED indicators control through the remote LED service.
 */
public interface ILed extends IInterface {

	/**
	 * LED control function.
	 * 
	 * @param leds
	 *            value sent to the remote LED service
	 * @return the result code returned by the service
	 */
	public int ledControl(int leds) throws RemoteException;

	public static abstract class Stub extends Binder implements ILed {

		public static ILed asInterface(IBinder input) {
			if (input == null) {
				return null;
			}
			IInterface queryLocalInterface = input
					.queryLocalInterface(DESCRIPTOR);
			return queryLocalInterface == null
					|| ((queryLocalInterface instanceof ILed) == false) ? new Proxy(
					input) : ((ILed) queryLocalInterface);
		}

		public static ILed getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}

		private static class Proxy implements ILed {
			private IBinder mRemote;
			public static ILed sDefaultImpl;

			Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			@Override
			public int ledControl(int leds) throws RemoteException {
				int intResult;
				Parcel obtain = Parcel.obtain();
				Parcel obtain2 = Parcel.obtain();
				try {
					// The token lets the service check which interface is being called. The int
					// result is read only after readException, which rethrows any exception the
					// service wrote, and both parcels are recycled in finally on every path.
					obtain.writeInterfaceToken(DESCRIPTOR);
					obtain.writeInt(leds);
					if (mRemote.transact(2, obtain, obtain2, 0)
							|| Stub.getDefaultImpl() == null) {
						obtain2.readException();
						intResult = obtain2.readInt();
					} else {
						intResult = Stub.getDefaultImpl().ledControl(leds);
						return intResult;
					}
				} finally {
					obtain2.recycle();
					obtain.recycle();
				}
				return intResult;
			}

		}

		private static final String DESCRIPTOR = "com.ftpos.apiservice.aidl.led.ILED";

	}

}
