/*
 * Binder glue for a modem tool service that declares no calls of its own: asInterface returns the
 * same-process object when the binder holds one under DESCRIPTOR, and otherwise a proxy whose only
 * job is handing back the wrapped binder.
 */
package gedi;

import android.os.IBinder;
import android.os.IInterface;

public interface IModemToolManager extends IInterface {
    abstract class ModemToolManagerStub extends android.os.Binder implements gedi.IModemToolManager {
        private static final String DESCRIPTOR = "com.ft.possystemapi.server.modem.IModemToolManager";

        public static gedi.IModemToolManager asInterface(IBinder obj)
        {
            // A null binder gives a null interface rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof gedi.IModemToolManager))) {
                return ((gedi.IModemToolManager) iin);
            }
            return new gedi.IModemToolManager.ModemToolManagerStub.Proxy(obj);
        }

        private static class Proxy implements gedi.IModemToolManager {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return remote;
            }
        }
    }
}
