/*
 * Client-side Binder binding for a remote service with a single query, isEnabled. asInterface
 * yields the in-process object or a Proxy, and the Proxy sends the id with transaction code 20 and
 * turns the int reply into a boolean.
 */
package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SystemInsider extends IInterface {
    abstract class Stub extends Binder implements SystemInsider {
        public static SystemInsider asInterface(IBinder binder) {
            if (binder == null)
                return null;
            // Returns the object directly when the binder lives in this process under this
            // descriptor; otherwise it wraps the binder.
            IInterface iInterface = binder.queryLocalInterface("com.ftpos.apiservice.aidl.systeminsider.ISystemInsider");
            if (iInterface != null && iInterface instanceof SystemInsider)
                return (SystemInsider) iInterface;
            return new Proxy(binder);
        }

        public static SystemInsider getDefault() {
            return Proxy.defaultImpl;
        }

        private static class Proxy implements SystemInsider {
            public static SystemInsider defaultImpl;

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isEnabled(int id) throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ftpos.apiservice.aidl.systeminsider.ISystemInsider");
                    data.writeInt(id);
                    // Forwards to the default implementation only when the server does not handle
                    // code 20 and one has been set.
                    if (!this.remote.transact(20, data, reply, 0) && SystemInsider.Stub.getDefault() != null)
                        return SystemInsider.Stub.getDefault().isEnabled(id);
                    reply.readException();
                    // Booleans travel as ints: any nonzero value means true, so 1 and -1 both give
                    // true and only 0 gives false.
                    if (reply.readInt() != 0)
                        result = true;
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    boolean isEnabled(int id) throws RemoteException;
}
