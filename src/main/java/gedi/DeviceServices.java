package gedi;

import android.content.Context;

/**
 * Process-wide source of the terminal services that DeviceFacade and ClockController use. It binds
 * the POS service before it hands anything out; that bind, and the system API bind of the first
 * getCardReaderService, getPackageService or getSystemService, wait for their services, so the
 * first call must not run on the main thread.
 */
class DeviceServices {

    private static DeviceServices instance;
    private Context context;

    private DeviceServices(Context context) {
        // The application context is kept, so the singleton never holds an Activity alive.
        this.context = context.getApplicationContext();
        // Binding happens in the constructor, so it runs once, on the first getInstance.
        PosServerConnector.bindService2(this.context);
    }

    /**
     * Synchronized so two first callers cannot both construct and bind; the context passed on
     * later calls is ignored.
     */
    static synchronized DeviceServices getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceServices(context);
        }
        return instance;
    }

    ConfigFlags getLedService() {
        return PinManager.getInstance(context);
    }

    PosFeature getSecurityManager() {
        return SecurityManager.getInstance(context);
    }

    IDeviceIo getCardReaderService() {
        return SmartCardImpl.getInstance(context);
    }

    IPinPad getPinpadService() {
        return PinPadImpl.getInstance(context);
    }

    RandomSource getRandomService() {
        return CryptoImpl.getInstance(context);
    }

    CryptoApi getContactlessService() {
        return NfcImpl.getInstance(context);
    }

    SecureDevice getClockService() {
        return RtcImpl.getInstance(context);
    }

    PrinterService getBuzzerService() {
        return SystemApiImpl.getInstance(context);
    }

    IPrinter getPrinterService() {
        return PrinterService2.getInstance(context);
    }

    SecurityModule getInfoService() {
        return InfoImpl.getInstance(context);
    }

    CertificateStore getPackageService() {
        return PackageManager2.getInstance(context);
    }

    ServiceCallback getSystemService() {
        return SystemManagerImpl.getInstance(context);
    }
}
