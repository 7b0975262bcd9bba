/*
 * Checks three small gedi services against the terminal state: contactless LEDs as bits in
 * terminal.leds, beeps recorded in terminal.beeps, and random bytes from the CRYPT service.
 */
package gedi;

import br.com.alvonia.gedi.enums.GEDI_LED_e_Id;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.interfaces.ILED;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static gedi.Failures.code;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class LedAudioCryptTest extends TerminalHost {

    /**
     * The bit each contactless LED sets in terminal.leds; the orange LED sets the YELLOW bit.
     */
    private static final int GREEN = 1;
    private static final int BLUE = 2;
    private static final int YELLOW = 4;
    private static final int RED = 8;

    @Test
    public void eachLedLightsItsOwnColour() throws Exception {
        ILED led = gedi.getLED();
        led.Set(GEDI_LED_e_Id.GEDI_LED_ID_CONTACTLESS_BLUE, true);
        assertEquals(BLUE, terminal.leds);
        led.Set(GEDI_LED_e_Id.GEDI_LED_ID_CONTACTLESS_RED, true);
        assertEquals(BLUE | RED, terminal.leds);
        // Each LED sets or clears only its own bit, so red stays on when blue goes off.
        led.Set(GEDI_LED_e_Id.GEDI_LED_ID_CONTACTLESS_BLUE, false);
        led.Set(GEDI_LED_e_Id.GEDI_LED_ID_CONTACTLESS_GREEN, true);
        assertEquals(GREEN | RED, terminal.leds);
        led.Set(GEDI_LED_e_Id.GEDI_LED_ID_CONTACTLESS_ORANGE, true);
        assertEquals(GREEN | RED | YELLOW, terminal.leds);
        // ALL clears every contactless bit at once.
        led.Set(GEDI_LED_e_Id.GEDI_LED_ID_CONTACTLESS_ALL, false);
        assertEquals(0, terminal.leds);
        // The backlight is not a contactless LED and is refused.
        assertEquals(GEDI_e_Ret.NOT_SUPPORTED, code(() -> led.Set(GEDI_LED_e_Id.GEDI_LED_ID_BACKLIGHT_1, true)));
    }

    @Test
    public void beepsWithItsToneAndLength() throws Exception {
        gedi.getAUDIO().Beep();
        gedi.getAUDIO().Beep(1000, 50);
        // The no-argument beep is recorded as tone 2700 and length 200.
        assertArrayEquals(new int[] {2700, 200}, terminal.beeps.get(0));
        assertArrayEquals(new int[] {1000, 50}, terminal.beeps.get(1));
        assertEquals(GEDI_e_Ret.AUDIO_ERROR, code(() -> gedi.getAUDIO().Beep(0, 50)));
        assertEquals("the buzzer refuses a tone out of its range", GEDI_e_Ret.AUDIO_ERROR, code(() -> gedi.getAUDIO().Beep(30000, 50)));
        // Refused tones never reach the record, which still holds just the two beeps.
        assertEquals(2, terminal.beeps.size());
    }

    @Test
    public void randomBytesComeFromTheTerminal() throws Exception {
        byte[] first = gedi.getCRYPT().RNG(16);
        assertEquals(16, first.length);
        assertFalse(Arrays.equals(first, gedi.getCRYPT().RNG(16)));
        // A count of 2000 and a negative count are both refused with CRYPT_ERROR.
        assertEquals(GEDI_e_Ret.CRYPT_ERROR, code(() -> gedi.getCRYPT().RNG(2000)));
        assertEquals(GEDI_e_Ret.CRYPT_ERROR, code(() -> gedi.getCRYPT().RNG(-1)));
    }
}
