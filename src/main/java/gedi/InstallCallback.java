/*
 * Service side of a Binder callback that the app subclasses. The stub decodes transaction code 1
 * into onInstallResult and passes every other code to Binder.
 */
package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Served by the app: the application manager calls it back with the result of an install, 1 for
 * success.
 */
public interface InstallCallback extends IInterface {
    void onInstallResult(int code, String packageName) throws RemoteException;

    abstract class InstallCallbackStub extends Binder implements InstallCallback {
        private static final String DESCRIPTOR = "com.ft.possystemapi.server.application.IInstallCallback";

        public InstallCallbackStub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
            // returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Any other code, including the framework's own, gets Binder's default handling.
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException if the caller wrote a different interface token.
            data.enforceInterface(DESCRIPTOR);
            // Reads in the order the caller wrote: the result code, then the package name.
            int result = data.readInt();
            String packageName = data.readString();
            onInstallResult(result, packageName);
            // Tells the caller's readException that no exception occurred, and returning true
            // marks the transaction as handled.
            reply.writeNoException();
            return true;
        }
    }
}
