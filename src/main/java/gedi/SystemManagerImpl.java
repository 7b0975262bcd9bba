/*
 * Provides a process-wide singleton that connects to several system services at construction and
 * forwards system settings calls to them. initServices asks the connector for each binder and
 * wraps it with the matching stub. If any step fails, the stack trace is printed and that field
 * and all later fields stay null. Each forwarding method checks its service for null; key and date
 * setters also require DeviceConfig.meetsLevel(4). Most checks log and return silently. Only the
 * two automatic-time setters throw when their service is missing.
 */
package gedi;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Semaphore;

/**
 * ISystemManager实例
 */
public class SystemManagerImpl implements ServiceCallback {

    private Context applicationContext;
    /**
     * Volatile so double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SystemManagerImpl instance;
    private PosSysapiConnector serviceHub;
    private IModemToolManager securityService;
    private DeviceManager deviceManager;
    private ISystemManager systemManager;
    private ILogManager kernelService;
    private ApplicationManager connectionService;

    private SystemManagerImpl(Context context) {
        new Semaphore(0);
        new Semaphore(0);
        Arrays.asList(new String[]{"com.android.providers.settings", "com.ft.possystemapi.server",
                "com.ftpos.apiservice", "br.com.alvonia.service", "com.android.launcher3", "com.android.systemui",
                "android"});
        new ArrayList<>();
        // The singleton keeps the application context rather than the caller's, since it lives for
        // the whole process.
        this.applicationContext = context.getApplicationContext();
        initServices(applicationContext);
    }

    /**
     * Only the context from the first call is used. Later calls return the existing instance and
     * ignore their argument.
     */
    public static SystemManagerImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (SystemManagerImpl.class) {
                if (instance == null) {
                    instance = new SystemManagerImpl(context);
                }
            }
        }
        return instance;
    }

    private void initServices(Context context) {
        try {
            // Lookups run in a fixed order, so a failure here leaves every later service null.
            serviceHub = PosSysapiConnector.getInstance(context);

            ApplicationManager iActivity = ApplicationManager.Stub.asInterface(serviceHub.getApplicationManagerBinder());
            connectionService = iActivity;

            DeviceManager deviceService = DeviceManager.DeviceManagerStub.asInterface(serviceHub.getDeviceManagerBinder());
            deviceManager = deviceService;

            IModemToolManager security = IModemToolManager.ModemToolManagerStub.asInterface(serviceHub.getModemToolManagerBinder());
            securityService = security;

            ISystemManager iSystem = ISystemManager.SystemManagerStub.asInterface(serviceHub.getSystemManagerBinder());
            systemManager = iSystem;

            ILogManager kernelManager = ILogManager.LogManagerStub.asInterface(serviceHub.getLogManagerBinder());
            kernelService = kernelManager;

            applicationContext.getPackageManager();

            Log.d("SystemManagerImpl", "initFtPosSysSdk");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void set24HourRebootTime(int hour, int minute) throws RemoteException {
        if (systemManager == null) {
            Log.e("SystemManagerImpl", "set24HourRebootTime: Error, SystemManager is null!");
            return;
        }

        // Accepts hour 0 to 23 and minute 0 to 59. For example, 24:00 shows a toast and returns
        // without calling the service.
        if (hour < 0 || hour >= 24 || minute < 0 || minute >= 60) {
            String errmsg = "set24HourRebootTime: Error, hour or minute is wrong!";
            DeviceConfig.showToast(applicationContext, errmsg);
            return;
        }


        systemManager.set24HourRebootTime(hour, minute);
    }

    @Override
    public void setDateTime(int year, int month, int day, int hour, int minute, int second) throws RemoteException {
        DeviceConfig config = DeviceConfig.getInstance(applicationContext);
        // Below level 4 the call is dropped after a log line; the caller gets no exception.
        if (!config.meetsLevel(4)) {
            Log.e("SystemManagerImpl", "setDateTime: Error, application is not factory type!");
            return;
        }
        if (systemManager == null) {
            Log.e("SystemManagerImpl", "setDateTime: Error, SystemManager is null!");
            return;
        }
        systemManager.setDateTime(year, month, day, hour, minute, second);
    }

    @Override
    public void setAutoTimeZoneEnabled(boolean enabled) throws Exception {
        if (deviceManager == null) {
            Log.e("SystemManagerImpl", "autoTimeZoneEnable: Error, DeviceManager is null!");
            throw new RemoteException("DeviceManager is null!");
        }

        // Writes the automatic time zone setting as 1 or 0 under option group 0.
        deviceManager.setOption(0, "auto_time_zone", enabled ? 1 : 0);
    }

    @Override
    public void setAutoTimeEnabled(boolean enabled) throws Exception {
        if (deviceManager == null) {
            Log.e("SystemManagerImpl", "networkProvidedTimeEnable: Error, DeviceManager is null!");
            throw new RemoteException("DeviceManager is null!");
        }
        // Same as the time zone option but for the automatic time key.
        deviceManager.setOption(0, "auto_time", enabled ? 1 : 0);
    }

    @Override
    public String get24HourRebootTime() throws RemoteException {
        if (systemManager == null) {
            Log.e("SystemManagerImpl", "get24HourRebootTime: Error, SystemManager is null!");
            // An unavailable service yields an empty string, so callers cannot tell it apart from
            // an empty reply.
            return "";
        }
        return systemManager.get24HourRebootTime();
    }

    @Override
    public void setFactoryKey(String data) throws RemoteException {
        DeviceConfig config = DeviceConfig.getInstance(applicationContext);
        // The same level 4 gate applies to every key setter and to setDateTime.
        if (!config.meetsLevel(4)) {
            Log.e("SystemManagerImpl", "setFactoryKey: Error, application is not factory type!");
            return;
        }

        if (systemManager == null) {
            Log.e("SystemManagerImpl", "setFactoryKey: Error, SystemManager is null!");
            return;
        }

        systemManager.setFactoryKey(data);
    }

    @Override
    public void setEnhancedKey(String data) throws RemoteException {
        DeviceConfig config = DeviceConfig.getInstance(applicationContext);
        if (!config.meetsLevel(4)) {
            Log.e("SystemManagerImpl", "setEnhancedKey: Error, application is not factory type!");
            return;
        }

        if (systemManager == null) {
            Log.e("SystemManagerImpl", "setEnhancedKey: Error, SystemManager is null!");
            return;
        }

        // Forwards the string unchanged; no format check is made here.
        systemManager.setEnhancedKey(data);
    }

    @Override
    public void setCustomerKey(String data) throws RemoteException {
        DeviceConfig config = DeviceConfig.getInstance(applicationContext);
        // Failing the level check or lacking the service both end silently after a log line.
        if (!config.meetsLevel(4)) {
            Log.e("SystemManagerImpl", "setCustomerKey: Error, application is not factory type!");
            return;
        }
        if (systemManager == null) {
            Log.e("SystemManagerImpl", "setCustomerKey: Error, SystemManager is null!");
            return;
        }

        systemManager.setCustomerKey(data);
    }

}
