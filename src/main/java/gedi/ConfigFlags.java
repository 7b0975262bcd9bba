package gedi;

import android.os.RemoteException;

/**
 * Switches the four LEDs of the terminal.
 */
public interface ConfigFlags {
    /**
     * Each flag sets one LED on or off; the int is a status.
     */
    int setLeds(boolean red, boolean green, boolean yellow, boolean blue) throws RemoteException;
}
