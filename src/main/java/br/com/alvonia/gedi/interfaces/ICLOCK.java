/*
 * RTCGet and RTCFGet return the date and time as a GEDI_CLOCK_st_RTC, the Auto calls switch
 * automatic time and time zone, and SetProvidedTime picks where the time comes from. The two
 * ScheduledReboot calls throw plain Exception, not GediException, so callers must catch the wider
 * type.
 */
package br.com.alvonia.gedi.interfaces;

import br.com.alvonia.gedi.enums.GEDI_CLOCK_e_ProvidedTime;
import br.com.alvonia.gedi.exceptions.GediException;
import br.com.alvonia.gedi.structs.GEDI_CLOCK_st_RTC;

import java.util.TimeZone;

public interface ICLOCK {
    void AutoSetTimeEnable(boolean bTimeSet) throws GediException;

    void AutoTimeZoneEnable(boolean bTimezoneSet) throws GediException;

    GEDI_CLOCK_st_RTC RTCFGet() throws GediException;

    GEDI_CLOCK_st_RTC RTCGet() throws GediException;

    /**
     * The reboot time as "HH:mm", or null when none is set.
     */
    String ScheduledRebootGet() throws Exception;

    void ScheduledRebootSet(String val) throws Exception;

    void SetProvidedTime(GEDI_CLOCK_e_ProvidedTime value) throws GediException;

    boolean TimeZoneSet(TimeZone timezone) throws GediException;
}
