/*
 * Default clock module. RTCGet reads the device's current local time into a byte-field RTC
 * structure. setRtc turns such a structure back into epoch milliseconds and sets the system clock
 * through AlarmManager, which needs the Context given at construction. setRtcFields and
 * getRtcFields wrap these as int status calls with one-element arrays as outputs, returning 0 on
 * success. The other ICLOCK operations throw NOT_AVAILABLE, except that ScheduledRebootGet returns
 * null and ScheduledRebootSet does nothing.
 */
package br.com.alvonia.gedi;

import android.app.AlarmManager;
import android.content.Context;

import br.com.alvonia.gedi.enums.GEDI_CLOCK_e_ProvidedTime;
import br.com.alvonia.gedi.enums.GEDI_e_Ret;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.interfaces.ICLOCK;
import br.com.alvonia.gedi.structs.GEDI_CLOCK_st_RTC;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public abstract class ClockBase implements ICLOCK {

    /**
     * Null when the no-argument constructor is used; setRtc then fails inside its try block and
     * reports CLOCK_ERROR.
     */
    protected Context context;

    protected ClockBase() {

    }

    protected ClockBase(Context context) {
        this.context = context;
    }

    @Override
    public void AutoSetTimeEnable(boolean bTimeSet) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public void AutoTimeZoneEnable(boolean bTimezoneSet) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public GEDI_CLOCK_st_RTC RTCFGet() throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    /**
     * The year is stored minus 2000. The month is shifted from Calendar's 0-based value to 1–12,
     * so January's 0 becomes 1. The day of week is shifted so Sunday is 0 and Saturday 6. Values
     * come from the JVM's default time zone.
     */
    @Override
    public GEDI_CLOCK_st_RTC RTCGet() throws GediException {
        GEDI_CLOCK_st_RTC rtc = new GEDI_CLOCK_st_RTC();
        try {
            Calendar cal = GregorianCalendar.getInstance();

            rtc.bYear = (byte) (cal.get(Calendar.YEAR)-2000);
            rtc.bMonth = (byte) (cal.get(Calendar.MONTH)+1);
            rtc.bDay = (byte) cal.get(Calendar.DATE);
            rtc.bDoW = (byte) (cal.get(Calendar.DAY_OF_WEEK)-1);
            rtc.bHour = (byte) cal.get(Calendar.HOUR_OF_DAY);
            rtc.bMinute = (byte) cal.get(Calendar.MINUTE);
            rtc.bSecond = (byte) cal.get(Calendar.SECOND);

        } catch (Exception e) {
            throw new GediException(GEDI_e_Ret.CLOCK_ERROR, "[RTCGet] Error.", e);
        }
        return rtc;
    }

    @Override
    public String ScheduledRebootGet() throws Exception {
        return null;
    }

    @Override
    public void ScheduledRebootSet(String val) throws Exception {

    }

    @Override
    public void SetProvidedTime(GEDI_CLOCK_e_ProvidedTime value) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    @Override
    public boolean TimeZoneSet(TimeZone timezone) throws GediException {
        throw new GediException(GEDI_e_Ret.NOT_AVAILABLE);
    }

    /**
     * Returns 0 on success or the GediException's code. dow goes into the structure, but setRtc
     * never reads it, since Calendar derives the weekday from the date.
     */
    final int setRtcFields(byte year, byte month, byte day, byte hour, byte minute, byte second, byte dow) {
        try {
            setRtc(new GEDI_CLOCK_st_RTC(year, month, day, hour, minute, second, dow));
        } catch (GediException e) {
            return e.getErrorCode().getValue();
        }
        return 0;
    }

    final int getRtcFields(byte[] year, byte[] month, byte[] day, byte[] hour, byte[] minute, byte[] second, byte[] dow) {
        try {
            GEDI_CLOCK_st_RTC rtc = RTCGet();
            year[0] = rtc.bYear;
            month[0] = rtc.bMonth;
            day[0] = rtc.bDay;
            hour[0] = rtc.bHour;
            minute[0] = rtc.bMinute;
            second[0] = rtc.bSecond;
            dow[0] = rtc.bDoW;
        } catch (GediException  e) {
            return e.getErrorCode().getValue();
        }
        return 0;
    }

    /**
     * Inverts RTCGet's offsets by adding 2000 to the year and taking 1 from the month.
     * Milliseconds keep the value from the moment Calendar.getInstance ran, because this set call
     * leaves that field alone. Any exception, including one from a null Context or from setTime,
     * becomes a CLOCK_ERROR GediException.
     */
    public void setRtc(GEDI_CLOCK_st_RTC rtc) throws GediException {

        try {
            Calendar c = Calendar.getInstance();
            c.set(2000 + (int) rtc.bYear, (int) rtc.bMonth - 1, (int) rtc.bDay, (int) rtc.bHour, (int) rtc.bMinute, (int) rtc.bSecond);

            ((AlarmManager)context.getSystemService(Context.ALARM_SERVICE)).setTime(c.getTimeInMillis());
        } catch (Exception e) {
            throw new GediException(GEDI_e_Ret.CLOCK_ERROR, "[RTCSet] Error.", e);
        }
    }

}
