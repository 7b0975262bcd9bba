/*
 * Server side of the uninstall callback: transaction 1 carries the interface token, the package
 * name and the int result, which onTransact unpacks in that order and hands to onUninstallResult
 * before writing an empty success reply.
 */
package gedi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Served by the app: the application manager calls it back with the result of an uninstall, 1 for
 * success.
 */
public interface UnInstallCallback extends IInterface {
    void onUninstallResult(String packageName, int code) throws RemoteException;

    abstract class UnInstallCallbackStub extends Binder implements UnInstallCallback {
        private static final String DESCRIPTOR = "com.ft.possystemapi.server.application.IUnInstallCallback";

        /**
         * Registering this object under DESCRIPTOR lets a caller in the same process get it back
         * directly from queryLocalInterface.
         */
        public UnInstallCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String packageName = data.readString();
            int result = data.readInt();
            onUninstallResult(packageName, result);
            reply.writeNoException();
            return true;
        }
    }
}
