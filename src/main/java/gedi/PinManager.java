/*
 * Keeps one shared PinManager and folds four on/off colour flags into a single bitmask for the LED
 * service reached through the service manager.
 */
package gedi;

import android.content.Context;
import android.os.RemoteException;

/**
 * The class receives the LED binder from getLedService and drives the LEDs with it through setLeds.
 */
public class PinManager implements ConfigFlags {


    private static PinManager instance;


    private PinManager() {
    }


    /**
     * The Context argument is not stored; every caller shares the instance created on first use.
     */
    protected static PinManager getInstance(Context context) {
        synchronized (PinManager.class) {
            if (instance == null) {
                instance = new PinManager();
            }
            return instance;
        }
    }


    @Override
    public int setLeds(boolean red, boolean green, boolean yellow, boolean blue) throws RemoteException {

        int returnValue;

        ServiceManager2 apisrv = PosServerConnector.getServiceStub();

        if (apisrv != null) {
            ILed led = ILed.Stub.asInterface(apisrv.getLedService());

            if (led != null) {
                // Each colour sets its own bit: green 1, blue 2, yellow 4, red 8. Red and blue
                // together give 8 | 2 = 10, and all four give 15.
                int flags = 0;
                if (red) {
                    flags = flags | 8;
                }
                if (green) {
                    flags = flags | 1;
                }
                if (yellow) {
                    flags = flags | 4;
                }
                if (blue) {
                    flags = flags | 2;
                }
                
                returnValue =  led.ledControl(flags);
            } else {
                // A missing LED stub returns -536674300, distinct from -536674303 for a missing
                // service manager. A RemoteException is not caught and reaches the caller.
                returnValue = -536674300;
            }
        } else {
            returnValue = -536674303;
        }

        return returnValue;
    }


}
