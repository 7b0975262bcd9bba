/*
 * Checks the magnetic stripe reader and the on-screen keypad of gedi. A swipe is injected with
 * Terminal.swipe and read back once with a status for each track. The keypad is given real Buttons
 * of an activity through GEDI_KBD_st_Info, and clicks on them come back from Get as keys.
 */
package gedi;

import android.app.Activity;
import android.widget.Button;

import br.com.alvonia.gedi.KbdBase;
import br.com.alvonia.gedi.enums.GEDI_KBD_e_Key;
import br.com.alvonia.gedi.enums.GEDI_MSR_e_Status;
import br.com.alvonia.gedi.interfaces.IMSR;
import br.com.alvonia.gedi.structs.GEDI_KBD_st_Info;
import br.com.alvonia.gedi.structs.GEDI_MSR_st_LastErrors;
import br.com.alvonia.gedi.structs.GEDI_MSR_st_Tracks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import terminal.Terminal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MsrKeypadTest extends TerminalHost {

    @Test
    public void swipeIsReadOnceWithItsTracks() throws Exception {
        IMSR msr = gedi.getMSR();
        // With no swipe yet, Read returns null and track 2 reports NO_DATA.
        assertNull(msr.Read());
        assertEquals(GEDI_MSR_e_Status.NO_DATA, msr.LastErrorGet().peTk2Err);

        // Tracks 1, 2 and 3 in order; the empty third track is later reported as ABSENT_TRACK.
        Terminal.swipe(app, "B4000000000000002^TEST/CARD^30121010000", "4000000000000002=30121010000", "");
        // Running the main looper delivers the swipe before Read.
        ShadowLooper.idleMainLooper();

        GEDI_MSR_st_Tracks tracks = msr.Read();
        assertArrayEquals("4000000000000002=30121010000".getBytes(), tracks.abTk2Buf);
        // Track 1 comes back as the string passed in: 1 + 16 digits + 1 + 9 name characters + 1 +
        // 11 = 39 bytes.
        assertEquals(39, tracks.abTk1Buf.length);
        GEDI_MSR_st_LastErrors errors = msr.LastErrorGet();
        assertEquals(GEDI_MSR_e_Status.SUCCESS, errors.peTk1Err);
        assertEquals(GEDI_MSR_e_Status.ABSENT_TRACK, errors.peTk3Err);
        assertNull("a swipe is read once", msr.Read());
    }

    @Test
    public void keypadReportsTheButtonPressed() throws Exception {
        // A set-up activity supplies the context for the Buttons and the activity field of the
        // info struct.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GEDI_KBD_st_Info info = new GEDI_KBD_st_Info();
        Button[] digits = new Button[10];
        for (int i = 0; i < 10; i++) {
            digits[i] = new Button(activity);
        }
        info.btNum0 = digits[0]; info.btNum1 = digits[1]; info.btNum2 = digits[2]; info.btNum3 = digits[3];
        info.btNum4 = digits[4]; info.btNum5 = digits[5]; info.btNum6 = digits[6]; info.btNum7 = digits[7];
        info.btNum8 = digits[8]; info.btNum9 = digits[9];
        info.btCancel = new Button(activity);
        info.btClear = new Button(activity);
        info.btEnter = new Button(activity);
        info.activity = activity;
        KbdBase kbd = (KbdBase) gedi.getKBD();
        kbd.Set(info);

        // With no click pending, Get returns NONE.
        assertEquals(GEDI_KBD_e_Key.NONE, kbd.Get(50, false));
        digits[7].performClick();
        assertEquals(GEDI_KBD_e_Key.NUM7, kbd.Get(50, false));
        info.btEnter.performClick();
        // The Enter click is pending when Get is called with true, so it is discarded instead of
        // returned; the Cancel clicked afterwards is still reported.
        assertEquals("reset drops a pending key", GEDI_KBD_e_Key.NONE, kbd.Get(0, true));
        info.btCancel.performClick();
        assertEquals(GEDI_KBD_e_Key.CANCEL, kbd.Get(0, false));
    }
}
