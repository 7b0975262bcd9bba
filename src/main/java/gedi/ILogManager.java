/*
 * Binder interface with only the asInterface and Proxy plumbing. Proxy just keeps the remote
 * binder and hands it back from asBinder.
 */
package gedi;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Proxy for the log manager of the system API service; it declares no call of its own.
 */
public interface ILogManager extends IInterface {
    abstract class LogManagerStub extends android.os.Binder implements ILogManager {
        private static final String DESCRIPTOR = "com.ft.possystemapi.server.log.ILogManager";

        public static ILogManager asInterface(IBinder obj) {
            // A null binder gives null rather than a proxy.
            if (obj == null) {
                return null;
            }
            // When the service runs in this process its own object is returned, and no Proxy is
            // built.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof ILogManager) {
                return (ILogManager) iin;
            }
            return new Proxy(obj);
        }

        private static class Proxy implements ILogManager {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
