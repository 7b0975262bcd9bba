/*
 * Answers firmware, tamper, feature and customer serial number queries by fetching a service
 * manager, converting one of its binders into a device or system service, and copying results into
 * caller buffers or returning them. Every method repeats that lookup on each call, and a missing
 * manager or service becomes a fixed negative code, false, or a placeholder string. The single
 * shared instance keeps only the application context, which the serial number write uses for a
 * permission level check.
 */
package gedi;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

/**
 * Process-wide singleton that forwards security and card queries to services reached through
 * PosServerConnector.
 */
public class InfoImpl implements SecurityModule {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile InfoImpl instance = null;
    private Context context = null;

    private InfoImpl(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * The context from the first call wins; later calls return the same object and ignore their
     * argument.
     */
    protected static InfoImpl getInstance(Context ctx) {
        if (instance == null) {
            synchronized (InfoImpl.class) {
                if (instance == null) {
                    instance = new InfoImpl(ctx);
                }
            }
        }
        return instance;
    }

    @Override
    public int getFirmwareVersion(byte[] buff, int[] len) throws RemoteException {
        // Both outputs need at least one slot; the same code is returned for bad arguments in the
        // other methods.
        if (buff == null || buff.length < 1 || len == null || len.length < 1) {
            return -536805375;
        }

        ServiceManager2 serviceManager = PosServerConnector.getServiceStub();
        if (serviceManager == null) {
            return -536674303;
        }

        IDeviceService service = IDeviceService.Stub.asInterface(
                serviceManager.getDeviceService());
        if (service == null) {
            return -536674300;
        }

        String mcuVersion = service.readFirmwareVersion();
        if (mcuVersion == null || mcuVersion.length() < 1) {
            // A null or empty version yields 2, not a negative code, and leaves buff and len
            // untouched.
            return 2;
        }

        // getBytes uses the default charset; for "1.2" that is 3 bytes, so buff needs 3 or more
        // slots and len[0] becomes 3.
        byte[] version = mcuVersion.getBytes();
        if (buff.length < version.length) {
            return -536805369;
        }

        System.arraycopy(version, 0, buff, 0, version.length);
        len[0] = version.length;

        return 0;
    }

    @Override
    public int getTamperStatus(byte[] sendData, int[] recvLen, byte[] sw) throws RemoteException {
        if (sendData == null || sendData.length < 2 || recvLen == null || recvLen.length < 1) {
            return -536805375;
        }

        ServiceManager2 serviceManager = PosServerConnector.getServiceStub();
        if (serviceManager == null) {
            return -536674303;
        }

        IDeviceService service = IDeviceService.Stub.asInterface(
                serviceManager.getDeviceService());
        if (service == null) {
            return -536674300;
        }

        byte[] swBuf = new byte[2];
        // The service fills a two-byte status and a six-byte buffer; only the first four bytes of
        // the latter reach sw.
        byte[] recvBuf = new byte[6];

        int ret = service.readTamperStatus(swBuf, recvLen, recvBuf);
        // sendData only receives the two status bytes on success; the check above makes room for
        // them.
        if (ret == 0) {
            System.arraycopy(swBuf, 0, sendData, 0, swBuf.length);
        }

        // This copy runs whatever ret is, so sw must hold at least 4 bytes or arraycopy throws.
        System.arraycopy(recvBuf, 0, sw, 0, 4);

        return ret;
    }

    @Override
    public boolean isSupported(DeviceType type) throws RemoteException {
        ServiceManager2 serviceManager = PosServerConnector.getServiceStub();
        if (serviceManager == null) {
            return false;
        }

        SystemInsider service = SystemInsider.Stub.asInterface(
                serviceManager.getSystemInsiderService());
        if (service == null) {
            return false;
        }

        // Each supported DeviceType maps to a fixed index, 0 through 8; a null or unlisted type
        // returns false before the service is asked.
        int cmd = -1;
        if (DeviceType.PRINTER == type) {
            cmd = 0;
        } else if (DeviceType.BACK_CAMERA == type) {
            cmd = 1;
        } else if (DeviceType.FRONTAL_CAMERA == type) {
            cmd = 2;
        } else if (DeviceType.FLASH == type) {
            cmd = 3;
        } else if (DeviceType.NFC_READER == type) {
            cmd = 4;
        } else if (DeviceType.SIM_CARD_READER == type) {
            cmd = 5;
        } else if (DeviceType.MAGNETIC_STRIPE_CARD_READER == type) {
            cmd = 6;
        } else if (DeviceType.PHYSICAL_KEYBOARD == type) {
            cmd = 7;
        } else if (DeviceType.BARCODE_READER == type) {
            cmd = 8;
        } else {
            return false;
        }

        return service.isEnabled(cmd);
    }

    @Override
    public int setCustomerSn(String sn) throws RemoteException {
        int ret = 0;

        DeviceConfig dc = DeviceConfig.getInstance(context);
        // Only applications at level 4 or higher may proceed; others get 136 before the number is
        // checked.
        if (!dc.meetsLevel(4)) {
            Log.e("InfoImpl","setCustomerSN: Error, application is not factory type!");
            return 136;
        }

        // A null or empty number is rejected only after the level check has passed.
        if (TextUtils.isEmpty(sn)) {
            return -536805375;
        }

        ServiceManager2 serviceManager = PosServerConnector.getServiceStub();
        if (serviceManager == null) {
            return -536674303;
        }

        IDeviceService service = IDeviceService.Stub.asInterface(
                serviceManager.getDeviceService());
        if (service == null) {
            return -536674300;
        }

        ret = service.writeCustomerSn(sn);

        return ret;
    }

    @Override
    public String getCustomerSn() throws RemoteException {
        // The single-space default is what callers receive when the manager or device service is
        // missing.
        String sn = " ";
        ServiceManager2 serviceManager = PosServerConnector.getServiceStub();
        if (serviceManager != null) {
            IDeviceService service = IDeviceService.Stub.asInterface(
                    serviceManager.getDeviceService());
            if (service != null) {
                    sn = service.readCustomerSn();
            }
        }

        return sn;
    }
}
