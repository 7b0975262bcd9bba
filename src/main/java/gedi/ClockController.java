/*
 * Adapts the GEDI clock base class to this device, sending time sync, time zone, RTC reads and the
 * reboot schedule through the DeviceFacade and RTC writes through the DeviceServices system
 * service. Failures from those calls are rethrown as GediException with CLOCK_ERROR, mostly
 * carrying the method name and the cause. Years travel as two digits: RTCFGet keeps only the last
 * two digits of the year, and setRtc adds 2000 back.
 */
package gedi;

import android.content.Context;

import br.com.alvonia.gedi.enums.GEDI_CLOCK_e_ProvidedTime;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.structs.GEDI_CLOCK_st_RTC;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClockController extends br.com.alvonia.gedi.ClockBase {
    private DeviceFacade clockService;
    private ServiceCallback systemManager;

    /**
     * super(ctx) must run first, because it sets the inherited context that
     * DeviceServices.getInstance reads two lines below.
     */
    ClockController(DeviceFacade terminal, Context ctx) {
        super(ctx);
        this.clockService = terminal;
        // context: contexto mantido pela classe base
        this.systemManager = DeviceServices.getInstance(context).getSystemService();
    }

    @Override
    public void AutoSetTimeEnable(boolean enable) throws GediException {
        try {
            clockService.setAutoTimeEnabled(enable);
        } catch (Exception e) {
            throw new GediException(GEDI_e_Ret.CLOCK_ERROR, "[AutoSetTimeEnable] Error.", e);
        }
    }

    @Override
    public void AutoTimeZoneEnable(boolean enable) throws GediException {
        try {
            clockService.setAutoTimeZoneEnabled(enable);
        } catch (Exception e) {
            throw new GediException(GEDI_e_Ret.CLOCK_ERROR, "[AutoTimeZoneEnable] Error.", e);
        }
    }

    @Override
    public GEDI_CLOCK_st_RTC RTCFGet() throws GediException {
        GEDI_CLOCK_st_RTC rtc = new GEDI_CLOCK_st_RTC();
        try {
            // yyyyMMddHHmmss
            byte[] bDateTime = new byte[14];
            clockService.readRtc(bDateTime);
            String dateTime = new String(bDateTime);

            Matcher matcher = Pattern.compile("^(\\d{2})(\\d{2})(\\d{2})(\\d{2})(\\d{2})(\\d{2})(\\d{2})$").matcher(dateTime);
            if (matcher.matches()) {
                // Group 1 holds the first two year digits and is dropped, so only the last two
                // reach bYear; every pair is at most 99, so Byte.valueOf cannot overflow.
                rtc.bYear = Byte.valueOf(matcher.group(2));
                rtc.bMonth = Byte.valueOf(matcher.group(3));
                rtc.bDay = Byte.valueOf(matcher.group(4));
                rtc.bHour = Byte.valueOf(matcher.group(5));
                rtc.bMinute = Byte.valueOf(matcher.group(6));
                rtc.bSecond = Byte.valueOf(matcher.group(7));

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(dateTime));
                // Calendar numbers Sunday as 1 through Saturday as 7, so subtracting 1 stores 0
                // for Sunday up to 6 for Saturday; the parser and the Calendar both use the
                // default time zone, so the weekday agrees with the stored fields.
                rtc.bDoW = (byte) (calendar.get(Calendar.DAY_OF_WEEK) - 1);

            } else {
                throw new GediException(GEDI_e_Ret.CLOCK_ERROR);
            }
        } catch (Exception e) {
            // The mismatch exception thrown above, a parse failure and any device error all end
            // here, and each is replaced by a bare CLOCK_ERROR with no message or cause.
            throw new GediException(GEDI_e_Ret.CLOCK_ERROR);

        }
        return  rtc;
    }

    @Override
    public String ScheduledRebootGet() throws GediException {
        String t;
        try {
            t = clockService.get24HourRebootTime();
        } catch (Exception e) {
            throw new GediException(GEDI_e_Ret.CLOCK_ERROR, "[GetScheduledReboot] Error.", e);
        }
        // Keeps only the text before the first comma, e.g. "06:30,true" gives "06:30"; a value
        // with no comma is returned whole.
        return t.split(",")[0];
    }

    @Override
    public void ScheduledRebootSet(String value) throws GediException {
        // Only lengths above 5 are rejected here. Shorter or non-numeric input fails in substring
        // or parseInt, inside the try below, and becomes CLOCK_ERROR.
        if (value.length() > 5) {
            throw new GediException(GEDI_e_Ret.CLOCK_ERROR, "wrong time format: 'HH:mm'");
        }
        String time = value + ",true,true,true,true,true,true,true";
        try {
            // Only positions 0-1 and 3-4 are parsed and the character between them is not checked,
            // so "07:45" and "07h45" both give hour 7 and minute 45; the appended flags never
            // reach set24HourRebootTime.
            int hour = Integer.parseInt(time.substring(0, 2));
            int minute = Integer.parseInt(time.substring(3, 5));
            clockService.set24HourRebootTime(hour, minute);
        } catch (Exception e) {
            throw new GediException(GEDI_e_Ret.CLOCK_ERROR, "[ScheduledRebootSet] Error.", e);
        }
    }

    @Override
    public void SetProvidedTime(GEDI_CLOCK_e_ProvidedTime providedTime) throws GediException {
        boolean e;
        // NETWORK turns network-provided time on, GPS is rejected with NOT_SUPPORTED before any
        // device call, and any other value, null included, turns it off.
        if (providedTime == GEDI_CLOCK_e_ProvidedTime.NETWORK) {
            e = true;
        } else if (providedTime == GEDI_CLOCK_e_ProvidedTime.GPS) {
            throw new GediException(GEDI_e_Ret.NOT_SUPPORTED);
        } else {
            e = false;
        }
        try {
            clockService.setNetworkProvidedTimeEnabled(e);
        } catch (Exception e1) {
            throw new GediException(GEDI_e_Ret.CLOCK_ERROR, "[SetProvidedTime] Error.", e1);
        }
    }

    @Override
    public boolean TimeZoneSet(TimeZone timeZone) throws GediException {
        try {
            // A null zone fails inside this try and is reported as CLOCK_ERROR; on success the
            // method returns true.
            String id = timeZone.getID();
            clockService.setTimeZone(id);
        } catch (Exception e) {
            throw new GediException(GEDI_e_Ret.CLOCK_ERROR, "[TimeZoneSet] Error.", e);
        }
        return true;
    }

    @Override
    public void setRtc(GEDI_CLOCK_st_RTC rtc) throws GediException {
        try {
            systemManager.setDateTime(rtc.bYear + 2000, rtc.bMonth, rtc.bDay,
                    rtc.bHour, rtc.bMinute, rtc.bSecond);
        } catch (Exception e) {
            throw new GediException(GEDI_e_Ret.CLOCK_ERROR, "[RTCSet] Error.", e);
        }
    }
}
