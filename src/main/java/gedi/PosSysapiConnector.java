/*
 * Process-wide connector that binds to the system API service, waits for the connection, and hands
 * out the manager binders that service exposes. Within this class, the connection callbacks and
 * the death recipient write the shared service field, which the getters read. That field is null
 * before the first connection, after a disconnect, and after the remote process dies. Construction
 * triggers the first bind and a binder death triggers another; each bind creates a fresh latch
 * that onServiceConnected releases.
 */
package gedi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.concurrent.CountDownLatch;

public class PosSysapiConnector {
    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully constructed
     * connector.
     */
    public static volatile PosSysapiConnector INSTANCE = null;
    public Context context;
    /**
     * Replaced on every bind; onServiceConnected counts down whichever latch is current.
     */
    public CountDownLatch bindLatch;
    public ServiceManager service;

    public IBinder getApplicationManagerBinder() {
        try {
            // Reading the field once into a local keeps a concurrent disconnect from nulling it
            // between the check and the call, and the four getters below follow the same pattern.
            // A RemoteException is printed and turned into null, the same value returned when not
            // connected.
            ServiceManager manager = service;
            if (manager != null)
                return manager.getApplicationManagerBinder();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public IBinder getLogManagerBinder() {
        try {
            ServiceManager manager = service;
            if (manager != null)
                return manager.getLogManagerBinder();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public IBinder getDeviceManagerBinder() {
        try {
            ServiceManager manager = service;
            if (manager != null)
                return manager.getDeviceManagerBinder();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public IBinder getModemToolManagerBinder() {
        try {
            ServiceManager manager = service;
            if (manager != null)
                return manager.getModemToolManagerBinder();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public IBinder getSystemManagerBinder() {
        try {
            ServiceManager manager = service;
            if (manager != null)
                return manager.getSystemManagerBinder();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            SysApiLog.getInstance();
            SysApiLog.getInstance();
            SysApiLog.debugLog("ServiceConnection", "onServiceConnected", "caller=" + SysApiLog.getCallerLocation());
            PosSysapiConnector.this.service = ServiceManager.Stub.asInterface(service);
            try {
                // linkToDeath lets binderDied react to the server process dying. If it throws, the
                // latch is still released so the waiting bind does not hang.
                PosSysapiConnector.this.service.asBinder().linkToDeath(PosSysapiConnector.this.deathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            PosSysapiConnector.this.bindLatch.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            SysApiLog.getInstance();
            StringBuilder sb = new StringBuilder();
            sb.append("ComponentName=");
            sb.append(name != null ? name.toShortString() : "null");
            sb.append(", caller=");
            SysApiLog.getInstance();
            sb.append(SysApiLog.getCallerLocation());
            SysApiLog.debugLog("ServiceConnection", "onServiceDisconnected", sb.toString());
            // Only clears the proxy; unlike binderDied, no rebind happens here.
            PosSysapiConnector.this.service = null;
        }
    };

    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            SysApiLog.getInstance();
            SysApiLog.getInstance();
            SysApiLog.debugLog("IBinder.DeathRecipient", "binderDied", "caller=" + SysApiLog.getCallerLocation());
            // Unlinking first keeps this recipient from staying registered on the dead binder once
            // the reference is dropped.
            if (PosSysapiConnector.this.service != null)
                PosSysapiConnector.this.service.asBinder().unlinkToDeath(PosSysapiConnector.this.deathRecipient, 0);
            PosSysapiConnector.this.service = null;
            // Rebind once the remote service has died
            if (PosSysapiConnector.this.context != null)
                PosSysapiConnector.this.bindService();
        }
    };

    public PosSysapiConnector(Context context) {
        // The application context outlives any Activity, so holding it in a singleton keeps no
        // screen alive. The connection and deathRecipient field initializers have already run at
        // this point, so bindService sees them non-null.
        this.context = context.getApplicationContext();
        bindService();
    }

    public static PosSysapiConnector getInstance(Context context) {
        // Double-checked locking: only the first caller constructs, and it blocks in bindService
        // until connected. Context arguments passed on later calls are ignored.
        if (INSTANCE == null)
            synchronized (PosSysapiConnector.class) {
                if (INSTANCE == null)
                    INSTANCE = new PosSysapiConnector(context);
            }
        return INSTANCE;
    }

    // Binds to the system API service and blocks until it is connected, unless the bind is refused
    private synchronized void bindService() {
        SysApiLog.getInstance();
        SysApiLog.getInstance();
        SysApiLog.debugLog("ServiceManager", "bindPosSysapiServer", "caller=" + SysApiLog.getCallerLocation());
        // A new latch is needed for each bind, since a CountDownLatch cannot be reset after
        // reaching zero.
        this.bindLatch = new CountDownLatch(1);
        Intent intent = new Intent("com.ft.possystemapi.server.PosSysapiService");
        intent.setPackage("com.ft.possystemapi.server");
        // Flag 1 is Context.BIND_AUTO_CREATE. A refused bind leaves service null.
        if (!this.context.bindService(intent, this.connection, 1))
            return;
        try {
            // Blocks until onServiceConnected runs, so this must not be called on the main thread
            // or it will hang waiting for a callback delivered there.
            this.bindLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
