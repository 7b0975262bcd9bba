/*
 * Drives the clock and info services of the gedi object from TerminalHost and checks their effect
 * on the terminal state it exposes. The clock tests set the RTC, a daily reboot time, the
 * automatic time and zone switches and the JVM default time zone. The info tests cover the serial
 * number, firmware and module versions, capabilities and tamper status. One test replaces the
 * default time zone, so the zone captured when each test instance is built is put back after every
 * test.
 */
package gedi;

import br.com.alvonia.gedi.ClockBase;
import br.com.alvonia.gedi.InfoBase;
import br.com.alvonia.gedi.enums.GEDI_CLOCK_e_ProvidedTime;
import br.com.alvonia.gedi.enums.GEDI_INFO_e_ControlNumber;
import br.com.alvonia.gedi.enums.GEDI_INFO_e_Module;
import br.com.alvonia.gedi.enums.GEDI_INFO_e_TerminalCapabilities;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.interfaces.ICLOCK;
import br.com.alvonia.gedi.structs.GEDI_CLOCK_st_RTC;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.util.TimeZone;

import static gedi.Failures.code;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ClockInfoTest extends TerminalHost {

    /**
     * Captured when the test instance is constructed, before any test body runs, so it holds the
     * zone in force ahead of TimeZoneSet.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        // Without this, the America/Manaus zone set in automaticTimeZoneAndProvidedTime would stay
        // the default for later tests in the same JVM.
        TimeZone.setDefault(zone);
    }

    @Test
    public void rtcSetIsReadBack() throws Exception {
        ClockBase clock = (ClockBase) gedi.getCLOCK();
        // The year byte counts from 2000, as the next assertion shows: 24 gives 2024, with month
        // 3, day 15 and 09:30.
        clock.setRtc(new GEDI_CLOCK_st_RTC((byte) 24, (byte) 3, (byte) 15, (byte) 9, (byte) 30, (byte) 0, (byte) 0));
        // Seconds and nanoseconds are cut off so the comparison holds however far the clock has
        // moved on since the set.
        assertEquals(LocalDateTime.of(2024, 3, 15, 9, 30), terminal.now().withSecond(0).withNano(0));
        GEDI_CLOCK_st_RTC rtc = clock.RTCFGet();
        assertEquals(24, rtc.bYear);
        assertEquals(3, rtc.bMonth);
        assertEquals(15, rtc.bDay);
        assertEquals(30, rtc.bMinute);
        // No argument passed 5, so the day of week read back is worked out from the stored date.
        assertEquals("15 March 2024 is a Friday", 5, rtc.bDoW);
        // Month 13 is out of range and is refused by an exception carrying CLOCK_ERROR.
        assertEquals(GEDI_e_Ret.CLOCK_ERROR, code(() -> clock.setRtc(new GEDI_CLOCK_st_RTC((byte) 24, (byte) 13, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0))));
    }

    @Test
    public void rebootScheduleAndItsRangeChecks() throws Exception {
        ICLOCK clock = gedi.getCLOCK();
        clock.ScheduledRebootSet("07:30");
        assertEquals("07:30", clock.ScheduledRebootGet());
        // An out-of-range hour is reported only by a toast, with no exception, and the earlier
        // 07:30 schedule is kept.
        clock.ScheduledRebootSet("25:10");
        assertEquals("set24HourRebootTime: Error, hour or minute is wrong!", ShadowToast.getTextOfLatestToast());
        assertEquals("07:30", clock.ScheduledRebootGet());
        // A string in another shape than HH:MM, here with seconds, throws CLOCK_ERROR instead of
        // toasting.
        assertEquals(GEDI_e_Ret.CLOCK_ERROR, code(() -> clock.ScheduledRebootSet("07:30:00")));
    }

    @Test
    public void automaticTimeZoneAndProvidedTime() throws Exception {
        ICLOCK clock = gedi.getCLOCK();
        clock.AutoTimeZoneEnable(true);
        clock.AutoSetTimeEnable(false);
        // Both switches are stored as integer settings, 1 for on and 0 for off.
        assertEquals(Integer.valueOf(1), terminal.settings.get("auto_time_zone"));
        assertEquals(Integer.valueOf(0), terminal.settings.get("auto_time"));
        // Choosing NETWORK as the time source turns auto_time on and NONE turns it off; GPS is
        // refused.
        clock.SetProvidedTime(GEDI_CLOCK_e_ProvidedTime.NETWORK);
        assertEquals(Integer.valueOf(1), terminal.settings.get("auto_time"));
        clock.SetProvidedTime(GEDI_CLOCK_e_ProvidedTime.NONE);
        assertEquals(Integer.valueOf(0), terminal.settings.get("auto_time"));
        assertEquals(GEDI_e_Ret.NOT_SUPPORTED, code(() -> clock.SetProvidedTime(GEDI_CLOCK_e_ProvidedTime.GPS)));

        // TimeZoneSet changes the JVM default zone, which is why restoreZone runs after each test.
        assertTrue(clock.TimeZoneSet(TimeZone.getTimeZone("America/Manaus")));
        assertEquals("America/Manaus", TimeZone.getDefault().getID());
    }

    @Test
    public void serialNumberIsSetOnceUntilCleared() throws Exception {
        InfoBase info = (InfoBase) gedi.getINFO();
        // An unset serial number reads as a single space.
        assertEquals(" ", info.ControlNumberGet(GEDI_INFO_e_ControlNumber.SN));
        info.ControlNumberSet(GEDI_INFO_e_ControlNumber.SN, "GX72014");
        assertEquals("GX72014", info.ControlNumberGet(GEDI_INFO_e_ControlNumber.SN));
        // Once set, a different serial number cannot replace it until it is cleared.
        assertEquals(GEDI_e_Ret.CANNOT_OVERWRITE_SN, code(() -> info.ControlNumberSet(GEDI_INFO_e_ControlNumber.SN, "OTHER1")));
        // A value of spaces only clears the serial number, which is then stored as the same single
        // space an unset terminal reads as.
        info.ControlNumberSet(GEDI_INFO_e_ControlNumber.SN, "                ");
        assertEquals(" ", terminal.customerSn);
        // This runs after the clear, so it is the hyphen, not the overwrite rule, that is refused.
        assertEquals(GEDI_e_Ret.SN_NOT_ALPHANUMERIC, code(() -> info.ControlNumberSet(GEDI_INFO_e_ControlNumber.SN, "GX-72014")));
        assertEquals(GEDI_e_Ret.INFO_ERROR, code(() -> info.ControlNumberGet(GEDI_INFO_e_ControlNumber.CHASSIS)));
    }

    @Test
    public void firmwareModulesCapabilitiesAndTamper() throws Exception {
        InfoBase info = (InfoBase) gedi.getINFO();
        assertEquals("FW-2.1.7", info.FirmwareVersionGet());
        // The hardware module version depends on the build model: with Robolectric's default model
        // it is NOT_AVAILABLE, and with the model set just below it is a fixed string.
        assertEquals(GEDI_e_Ret.NOT_AVAILABLE, code(() -> info.ModuleVersionGet(GEDI_INFO_e_Module.HW)));
        ShadowBuild.setModel("GPOS720");
        assertEquals("F20_10_00_00", info.ModuleVersionGet(GEDI_INFO_e_Module.HW));
        // The PCI module reports the same string as the firmware version.
        assertEquals("FW-2.1.7", info.ModuleVersionGet(GEDI_INFO_e_Module.PCI));

        assertTrue(info.TerminalCapabilitiesGet(GEDI_INFO_e_TerminalCapabilities.PRINTER));
        assertTrue(info.TerminalCapabilitiesGet(GEDI_INFO_e_TerminalCapabilities.MAGNETIC_STRIPE_CARD_READER));
        assertFalse(info.TerminalCapabilitiesGet(GEDI_INFO_e_TerminalCapabilities.FLASH));

        assertFalse(info.TamperStatusGet());
        // Tamper status follows the terminal's tampered flag, read again on each call.
        terminal.tampered = true;
        assertTrue(info.TamperStatusGet());
        // A one-byte output buffer cannot hold the two status bytes, so the call returns its error
        // code instead of filling it.
        assertEquals("no room for the two status bytes", -536805375, InfoImpl.getInstance(app).getTamperStatus(new byte[1], new int[1], new byte[4]));
    }
}
