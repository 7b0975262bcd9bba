package gedi;

import android.os.RemoteException;

/**
 * Sounds the buzzer: level is the tone, duration the length in milliseconds.
 */
public interface PrinterService {
    /**
     * Returns the int status from the service for this beep.
     */
    int beep(int level, int duration) throws RemoteException;
}
