package gedi;

import android.os.Binder;
import android.os.IBinder;

import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static gedi.Failures.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends TerminalHost {

    /**
     * Returns the message of the GediException that an 8-byte RNG request must throw; a normal
     * return fails the test.
     */
    private String randomFailure() {
        try {
            gedi.getCRYPT().RNG(8);
        } catch (GediException e) {
            return e.getMessage();
        }
        fail("RNG worked without its service");
        return null;
    }

    @Test
    public void connectsToTheTerminalAndReportsTheLibraryVersion() {
        assertNotNull("the app registers with the POS service", terminal.client);
        assertEquals("1.0.0.1", gedi.VersionGet());
    }

    @Test
    public void aMissingServiceOrSubServiceHasItsOwnCode() throws Exception {
        // A null POS binder and a bare Binder that serves no sub-service must end in different
        // codes.
        gedi = start(null, terminal.sysapiService());
        assertTrue(randomFailure().endsWith("-536674303"));
        gedi = start(new Binder(), terminal.sysapiService());
        assertTrue(randomFailure().endsWith("-536674300"));
    }

    /**
     * The main thread, which delivers the new connection, must not wait for the rebind.
     */
    @Test
    public void theServiceIsBoundAgainAfterItDies() throws Exception {
        // binderDied runs on its own thread because it stays blocked until the main looper
        // delivers the new connection, and only this test thread idles that looper.
        Field died = PosServerConnector.class.getDeclaredField("deathRecipient");
        died.setAccessible(true);
        Thread binderThread = new Thread(((IBinder.DeathRecipient) died.get(null))::binderDied);
        binderThread.start();
        while (binderThread.getState() != Thread.State.WAITING) {
            Thread.sleep(5);
        }
        Thread asker = new Thread(PosServerConnector::getServiceStub);
        asker.start();
        // An asker still alive after 5 seconds blocked on the rebind. Idling starts only after
        // this check, so the connection cannot end that wait early.
        asker.join(5000);
        boolean waited = asker.isAlive();
        while (binderThread.isAlive()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertFalse("getServiceStub waited for the rebind", waited);
        assertNotNull(PosServerConnector.getServiceStub());
    }

    @Test
    public void aRefusedBindStartsTheApiWithoutItsService() throws Exception {
        // Refusing only the system API's bind still starts the API, but its package manager then
        // fails. Refusing the POS bind gives the same RNG code as a null POS binder.
        shadowOf(app).declareActionUnbindable("com.ft.possystemapi.server.PosSysapiService");
        gedi = start(terminal.posService(), terminal.sysapiService());
        assertEquals(GEDI_e_Ret.PM_ERROR, code(() -> gedi.getPM().ApDelete("com.example.pay")));
        shadowOf(app).declareActionUnbindable("com.pos.aidl.remote.service");
        gedi = start(terminal.posService(), terminal.sysapiService());
        assertTrue(randomFailure().endsWith("-536674303"));
    }
}
