package gedi;

import android.os.Binder;

import br.com.alvonia.gedi.exceptions.GediException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends TerminalHost {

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
        gedi = start(null, terminal.sysapiService());
        assertTrue(randomFailure().endsWith("-536674303"));
        gedi = start(new Binder(), terminal.sysapiService());
        assertTrue(randomFailure().endsWith("-536674300"));
    }
}
