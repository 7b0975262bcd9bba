package gedi;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import br.com.alvonia.gedi.GEDI;
import br.com.alvonia.gedi.interfaces.IGEDI;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import terminal.Terminal;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for a device-API test: routes the terminal's two service intents to a new
 * stand-in terminal, starts the API with GEDI.init and waits for it. The API's singletons are
 * process-wide, so they are cleared first, as in a new process.
 */
public abstract class TerminalHost {

    protected Application app;
    protected Terminal terminal;
    protected IGEDI gedi;

    /**
     * After this, bindService with an Intent of this action and package connects to service. A
     * null service connects with no binder.
     */
    static void route(Application app, String action, String packageName, IBinder service) {
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(action).setPackage(packageName), new ComponentName(packageName, packageName + ".Service"), service);
    }

    static void clearSingletons() throws Exception {
        Class<?>[] classes = {GEDI.class, Class.forName("br.com.alvonia.gedi.GediNative"), DeviceServices.class,
                PosServerConnector.class, PosSysapiConnector.class, DeviceConfig.class, KeyManager2.class, PinManager.class,
                SmartCardImpl.class, PinPadImpl.class, PrinterService2.class, SystemApiImpl.class, InfoImpl.class,
                PackageManager2.class, SystemManagerImpl.class, SecurityManager.class, CryptoImpl.class, RtcImpl.class,
                NfcImpl.class, ContactlessImpl.class};
        for (Class<?> c : classes) {
            for (Field f : c.getDeclaredFields()) {
                // Only static, non-final fields with these names are reset, to false, 0 or null. A
                // matching field of another primitive type would make set throw.
                boolean state = f.getName().matches("instance|INSTANCE|inst|serviceStub|bound|ready|cardType");
                if (state && Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, f.getType() == boolean.class ? false : f.getType() == int.class ? 0 : null);
                }
            }
        }
    }

    /**
     * Routes the services (a null one connects without a binder), then starts the device API off the main thread and idles the main
     * looper, where the service connections arrive, until it is built.
     */
    protected IGEDI start(IBinder posService, IBinder sysapiService) throws Exception {
        // Cleared before routing, so nothing built by the previous start stays in place.
        clearSingletons();
        app = RuntimeEnvironment.getApplication();
        route(app, "com.pos.aidl.remote.service", "com.ftpos.apiservice", posService);
        route(app, "com.ft.possystemapi.server.PosSysapiService", "com.ft.possystemapi.server", sysapiService);
        // init returns before the API exists. getInstance stays null until the service
        // connections, posted to the main looper, have been handled.
        GEDI.init(app);
        long end = System.currentTimeMillis() + 20000;
        while (GEDI.getInstance() == null && System.currentTimeMillis() < end) {
            // The connections arrive only while this thread idles the main looper. After 20
            // seconds the assertion below fails.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull("device API not started", GEDI.getInstance());
        return GEDI.getInstance();
    }

    @Before
    public void startTerminal() throws Exception {
        // A new Terminal for each test, so no terminal state carries into the next test.
        terminal = new Terminal();
        gedi = start(terminal.posService(), terminal.sysapiService());
    }
}
