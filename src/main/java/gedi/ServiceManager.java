package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Hands out binders for each device subsystem from one system service connection.
 */
public interface ServiceManager extends IInterface {
    IBinder getCardBinder() throws RemoteException;

    IBinder getInsiderBinder() throws RemoteException;

    IBinder getPinpadBinder() throws RemoteException;

    IBinder getPrinterBinder() throws RemoteException;

    IBinder getSecurityBinder() throws RemoteException;

    /**
     * Transaction codes per getter: card 2, pinpad 3, insider 4, printer 5, security 8; they must
     * stay aligned with the server.
     */
    abstract class Stub extends Binder implements ServiceManager {
        public static ServiceManager asInterface(IBinder binder) {
            if (binder == null)
                return null;
            IInterface iInterface = binder.queryLocalInterface("com.ft.possystemapi.server.IServiceManager");
            if (iInterface != null && iInterface instanceof ServiceManager)
                return (ServiceManager) iInterface;
            return new Proxy(binder);
        }

        public static ServiceManager getDefault() {
            return Proxy.defaultImpl;
        }

        private static class Proxy implements ServiceManager {
            public static ServiceManager defaultImpl;

            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public IBinder getPrinterBinder() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ft.possystemapi.server.IServiceManager");
                    if (!this.remote.transact(5, data, reply, 0) && ServiceManager.Stub.getDefault() != null)
                        return ServiceManager.Stub.getDefault().getPrinterBinder();
                    reply.readException();
                    // May be null if the service offers no binder for this subsystem; callers must
                    // check.
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder getCardBinder() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ft.possystemapi.server.IServiceManager");
                    if (!this.remote.transact(2, data, reply, 0) && ServiceManager.Stub.getDefault() != null)
                        return ServiceManager.Stub.getDefault().getCardBinder();
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder getPinpadBinder() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ft.possystemapi.server.IServiceManager");
                    if (!this.remote.transact(3, data, reply, 0) && ServiceManager.Stub.getDefault() != null)
                        return ServiceManager.Stub.getDefault().getPinpadBinder();
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder getSecurityBinder() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ft.possystemapi.server.IServiceManager");
                    if (!this.remote.transact(8, data, reply, 0) && ServiceManager.Stub.getDefault() != null)
                        return ServiceManager.Stub.getDefault().getSecurityBinder();
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder getInsiderBinder() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ft.possystemapi.server.IServiceManager");
                    if (!this.remote.transact(4, data, reply, 0) && ServiceManager.Stub.getDefault() != null)
                        return ServiceManager.Stub.getDefault().getInsiderBinder();
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
