package gedi;

import android.app.AlarmManager;
import android.content.Context;
import android.os.RemoteException;

/**
 * The terminal's real-time clock: readRtc reads it from the RTC service as 14 ASCII digits,
 * yyyyMMddHHmmss, and setTimeZone sets the system time zone through AlarmManager.
 */
public class RtcImpl implements SecureDevice {

    private static RtcImpl instance;
    private Context appContext;

    private RtcImpl(Context context) {
        // Holds the application context, so the singleton does not keep an activity alive.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is kept; contexts passed later are ignored.
     */
    protected static RtcImpl getInstance(Context context) {
        synchronized (RtcImpl.class) {
            if (instance == null) {
                instance = new RtcImpl(context);
            }
            return instance;
        }
    }

    @Override
    public int readRtc(byte[] buffer) throws RemoteException {
        // Uses the same codes as NfcImpl: -536674303 with no stub, -536674300 with no RTC service.
        ServiceManager2 apisrv = PosServerConnector.getServiceStub();
        if (apisrv == null) {
            return -536674303;
        }
        RtcService rtc = RtcService.Stub.asInterface(apisrv.getRtcService());
        if (rtc == null) {
            return -536674300;
        }
        // buffer must have room for the 14 digits.
        return rtc.readBuffer(buffer);
    }

    /**
     * tag is a time zone id such as "America/Sao_Paulo"; an unknown id throws
     * IllegalArgumentException.
     */
    @Override
    public void setTimeZone(String tag) throws RemoteException {
        ((AlarmManager) appContext.getSystemService(Context.ALARM_SERVICE)).setTimeZone(tag);
    }
}
