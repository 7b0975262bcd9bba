/*
 * Client-side Binder binding for a remote application-management service. asInterface turns a raw
 * IBinder into either the same-process implementation or a Proxy. The Proxy marshals each call
 * into a Parcel, sends it with a transaction code and unpacks the reply. Both calls are
 * synchronous, since transact is given flags 0 and the caller waits for the reply. A callback
 * object is passed as a Binder so the server can call back into this process later.
 */
package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ApplicationManager extends IInterface {
    abstract class Stub extends Binder implements ApplicationManager {
        public static ApplicationManager asInterface(IBinder binder) {
            if (binder == null)
                return null;
            // queryLocalInterface returns the object itself only when the binder lives in this
            // process under the same descriptor, so in-process calls skip marshalling; any other
            // binder is wrapped in a Proxy.
            IInterface iInterface = binder.queryLocalInterface("com.ft.possystemapi.server.application.IApplicationManager");
            if (iInterface != null && iInterface instanceof ApplicationManager)
                return (ApplicationManager) iInterface;
            return new Proxy(binder);
        }

        public static ApplicationManager getDefault() {
            return Proxy.defaultImpl;
        }

        private static class Proxy implements ApplicationManager {
            public static ApplicationManager defaultImpl;

            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void silentInstallKeepUserdata(String apkPath, InstallCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    IBinder binder;
                    // The token must match the descriptor the receiving Stub enforces, or the call
                    // is rejected before its arguments are read.
                    data.writeInterfaceToken("com.ft.possystemapi.server.application.IApplicationManager");
                    data.writeString(apkPath);
                    // A null callback is sent as a null binder, so the server receives no object
                    // to call back.
                    if (callback != null) {
                        binder = callback.asBinder();
                    } else {
                        binder = null;
                    }
                    data.writeStrongBinder(binder);
                    // transact returns false when the server does not handle code 28. Only then,
                    // and only if a default implementation has been set, the call is forwarded to
                    // it instead of the reply being read.
                    if (!this.remote.transact(28, data, reply, 0) && ApplicationManager.Stub.getDefault() != null) {
                        ApplicationManager.Stub.getDefault().silentInstallKeepUserdata(apkPath, callback);
                        return;
                    }
                    // Rethrows any exception the server wrote into the reply; this method reads
                    // nothing further from it.
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void silentUninstall(String packageName, UnInstallCallback callback) throws RemoteException {
                IBinder binder;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ft.possystemapi.server.application.IApplicationManager");
                    data.writeString(packageName);
                    if (callback != null) {
                        binder = callback.asBinder();
                    } else {
                        binder = null;
                    }
                    data.writeStrongBinder(binder);
                    // Same structure as the install call, but with code 32 and a package name
                    // instead of a path.
                    if (!this.remote.transact(32, data, reply, 0) && ApplicationManager.Stub.getDefault() != null) {
                        ApplicationManager.Stub.getDefault().silentUninstall(packageName, callback);
                        return;
                    }
                    reply.readException();
                    return;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    void silentInstallKeepUserdata(String apkPath, InstallCallback callback) throws RemoteException;

    void silentUninstall(String packageName, UnInstallCallback callback) throws RemoteException;
}
