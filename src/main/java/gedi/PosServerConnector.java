/*
 * Keeps one process-wide connection to a remote POS service, found by an explicit action and
 * package. bindService2 starts the bind and blocks its caller on a fresh latch until
 * onServiceConnected has stored the stub, registered a Binder token and linked a death recipient.
 * When the remote binder dies, the recipient clears the stub and the flag and rebinds with the
 * saved application context. Callers take the stub from getServiceStub, which may still return
 * null.
 */
package gedi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.CountDownLatch;

/**
 * Process-wide static binding to the remote POS service; binding is guarded by the class lock,
 * and getServiceStub reads the stub without it, so the main thread never waits for a bind.
 */
public class PosServerConnector {

    /**
     * Volatile because the connection callback writes it on another thread while getServiceStub
     * reads it without the lock.
     */
    private volatile static ServiceManager2 serviceStub;
    /**
     * Set from the bindService result, as soon as the bind is accepted and before the connection
     * arrives; only binderDied clears it.
     */
    private static boolean bound;
    private static Context appContext;
    private volatile static CountDownLatch connectedLatch;

    private static ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.e("bindPosServer", "posserver is connected!!!!!!!!!!!!!!");
            try {
                serviceStub = ServiceManager2.ServiceManagerStub.asInterface(iBinder);
                if (serviceStub != null) {
                    try {
                        Binder token = new Binder();
                        serviceStub.registerService(null, token);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    iBinder.linkToDeath(deathRecipient, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("bindPosServer", "mCountDownLatch down");
            // Reached even when asInterface, registration or linking failed, so a waiting
            // bindService2 returns 0 while the stub may still be null.
            connectedLatch.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.e("bindPosServer", "posserver is Disconnected!!!!!!!!!!!!!!");
        }
    };

    private static IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.e("bindPosServer", "binderDied");
            synchronized (PosServerConnector.class) {
                if (serviceStub != null) {
                    serviceStub.asBinder().unlinkToDeath(deathRecipient, 0);
                }
                bound = false;
                serviceStub = null;

                if (appContext != null) {
                    // Java monitors are reentrant, so while this lock is held bindService2 can
                    // still enter its own synchronized block and wait on a new latch.
                    bindService2(appContext);
                }
            }
        }
    };

    protected static int bindService2(Context ctx) {
        synchronized (PosServerConnector.class) {
            if (!bound) {
                try {
                    Intent intent = new Intent();
                    intent.setAction("com.pos.aidl.remote.service");
                    intent.setPackage("com.ftpos.apiservice");

                    connectedLatch = new CountDownLatch(1);

                    appContext = ctx.getApplicationContext();
                    bound = appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                    if (!bound) {
                        Log.e("bindPosServer", "1");
                        return 1;
                    }
                    try {
                        // Waits with no timeout for onServiceConnected, and the class lock is held
                        // throughout, so other callers of bindService2 and binderDied wait as
                        // well.
                        connectedLatch.await();
                        Log.e("bindPosServer", "0");
                        return 0;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.e("bindPosServer", "2");
                    // Results: 0 means connected or already bound, 2 means interrupted while
                    // waiting, 1 means binding was refused or threw.
                    return 2;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("bindPosServer", "1");
                return 1;
            } else {
                Log.e("bindPosServer", "00");
                return 0;
            }
        }
    }

    protected static ServiceManager2 getServiceStub() {
        // A missing stub gets a single 100 ms grace period, then whatever is stored is returned,
        // which can still be null.
        if (serviceStub == null) {
            try {
                Log.e("bindPosServer","getServiceManager is null");
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return serviceStub;
    }
}
