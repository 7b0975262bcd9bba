/*
 * Client-side Binder binding for a remote service with one call, readBuffer. asInterface yields
 * the in-process object or a Proxy, and the Proxy sends the request with transaction code 1 and
 * copies the reply into the caller's array.
 */
package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RtcService extends IInterface {
    abstract class Stub extends Binder implements RtcService {
        public static RtcService asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface iInterface = binder.queryLocalInterface("com.ftpos.apiservice.aidl.rtc.IRTC");
            if (iInterface != null && iInterface instanceof RtcService)
                return (RtcService) iInterface;
            return new Proxy(binder);
        }

        public static RtcService getDefault() {
            return Proxy.defaultImpl;
        }

        private static class Proxy implements RtcService {
            public static RtcService defaultImpl;

            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int readBuffer(byte[] buffer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ftpos.apiservice.aidl.rtc.IRTC");
                    // Only the buffer's capacity is sent, never its bytes, and -1 stands for a
                    // null buffer so the server can tell the two apart; for example, a 7-byte
                    // array sends 7.
                    if (buffer == null) {
                        data.writeInt(-1);
                    } else {
                        data.writeInt(buffer.length);
                    }
                    // Forwards to the default implementation only when the server does not handle
                    // code 1 and one has been set.
                    if (!this.remote.transact(1, data, reply, 0) && RtcService.Stub.getDefault() != null)
                        return RtcService.Stub.getDefault().readBuffer(buffer);
                    reply.readException();
                    int result = reply.readInt();
                    // The int status comes first in the reply, then the bytes, which are copied
                    // into the caller's array rather than returned.
                    reply.readByteArray(buffer);
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    int readBuffer(byte[] buffer) throws RemoteException;
}
