/*
 * Lazily created singleton that implements beep. It validates the arguments, fetches a buzzer
 * service through PosServerConnector and passes the call on, returning a distinct error code for
 * each stage that fails.
 */
package gedi;

import android.content.Context;
import android.os.RemoteException;

public class SystemApiImpl implements PrinterService {

    private SystemApiImpl() {
    }

    private static SystemApiImpl instance;

    protected static SystemApiImpl getInstance(Context context)
    {
        // Creation happens under the class lock, so concurrent first calls share one instance.
        synchronized (SystemApiImpl.class) {
            if (instance == null) {
                instance = new SystemApiImpl();
            }
        }
        return instance;
    }

    @Override
    public int beep(int level, int duration) throws RemoteException
    {
        // Example: beep(0, 100) fails this check and returns -536805375 without contacting any
        // service, while a null service manager falls through to -536674303 at the end.
        if (level > 0 && duration >= 0)

        {
            ServiceManager2 serviceManager = PosServerConnector.getServiceStub();
            if (serviceManager != null)
            {
                BuzzerService buzzerServie = BuzzerService.BuzzerServiceStub.asInterface(serviceManager.getBuzzerService());
                if (buzzerServie != null)
                {
                    // A nonzero checkBuzzer result is returned as is, and no beep is attempted.
                    int result = buzzerServie.checkBuzzer(level);
                    if (result != 0)
                    {
                        return result;
                    }

                    return buzzerServie.beep(1, duration, 0, 1);
                }

                return -536674300;
            }
        } else {
            return -536805375;
        }
        return -536674303;
    }


}
