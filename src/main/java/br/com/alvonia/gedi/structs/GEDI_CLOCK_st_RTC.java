package br.com.alvonia.gedi.structs;

/**
 * Date and time of the real-time clock. bYear counts from 2000 and bDoW runs from 0 (Sunday) to 6.
 */
public class GEDI_CLOCK_st_RTC {
    /**
     * Java bytes are signed, so each field holds at most 127; bYear 25 stands for 2025.
     */
    public byte bYear;
    public byte bMonth;
    public byte bDay;
    public byte bHour;
    public byte bMinute;
    public byte bSecond;
    public byte bDoW;

    public GEDI_CLOCK_st_RTC() {
    }

    public GEDI_CLOCK_st_RTC(byte year, byte month, byte day, byte hour, byte minute, byte second, byte dow) {
        bYear = year;
        bMonth = month;
        bDay = day;
        bHour = hour;
        bMinute = minute;
        bSecond = second;
        bDoW = dow;
    }
}
