package gedi;

import android.os.RemoteException;

/**
 * Sounds the buzzer: level is the tone, duration the length in milliseconds.
 */
public interface PrinterService {
    int setValue(int level, int duration) throws RemoteException;
}
