/*
 * Process-wide facade over three system Binder services for package installs, the default
 * launcher, system updates, ADB key setup and signing-certificate lookup. The private constructor
 * binds the services once through PosSysapiConnector; a failed binding leaves fields null, and
 * each method that uses a service checks for null before calling it. The launcher, install,
 * uninstall and update calls first require DeviceConfig.meetsLevel(2). Install, uninstall and
 * update are made synchronous: each runs the service call on a new thread, blocks on a
 * CountDownLatch until a callback or the thread counts it down, and returns the value left in a
 * one-element array.
 */
package gedi;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.concurrent.CountDownLatch;

public class PackageManager2 implements CertificateStore {
    private static volatile PackageManager2 instance;
    private PosSysapiConnector serviceLocator;
    private ApplicationManager packageService;
    private DeviceManager launcherService;
    private ISystemManager systemService;
    /**
     * Holds the application context rather than the caller's, since the static singleton outlives
     * any single component.
     */
    private Context appContext;

    private PackageManager2(Context context) {
        appContext = context.getApplicationContext();
        initServices(appContext);
    }

    /**
     * Uses double-checked locking on the volatile field; the first caller's context is the one
     * kept.
     */
    public static PackageManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (PackageManager2.class) {
                if (instance == null) {
                    instance = new PackageManager2(context);
                }
            }
        }
        return instance;
    }

    /**
     * Takes the first comma-separated part of the RFC 2253 subject name, keeps the text after its
     * first '=' up to any next '=', and drops the last three characters. For example, a first part
     * of CN=ShopRel yields Shop. A null certificate, an empty name or a value shorter than 3
     * characters gives "", and a value of exactly 3 characters also gives "".
     */
    private String getCertificateCommonName(X509Certificate cert) {
        if (cert != null) {
            String name = cert.getSubjectX500Principal().getName();
            if (!TextUtils.isEmpty(name)) {
                String[] pairs = name.split("\\,");
                if (pairs != null && pairs.length > 0) {
                    String str = pairs[0];
                    if (!TextUtils.isEmpty(str)) {
                        String[] splits = str.split("=");
                        if (splits != null && splits.length > 1) {
                            String cn = splits[1];
                            if (!TextUtils.isEmpty(cn) && cn.length() >= 3) {
                                return cn.substring(0, cn.length() - 3);
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Type 1, 2 or 4 picks the customer, enhanced or factory file under both the customer path and
     * the system path; any other type leaves both paths empty. Returns null when the system
     * service is missing or readData yields null, while parse errors propagate.
     */
    private X509Certificate loadCertificate(int type) throws CertificateException, IOException, RemoteException {
        String certPath = "";
        String systemCertPath = "";

        switch (type) {
            case 4:
                certPath = DeviceConfig.customerCertsPath + "alvonia_factory.x509.crt";
                systemCertPath = "/system/etc/security/alvonia_factory.x509.crt";
                break;
            case 2:
                certPath = DeviceConfig.customerCertsPath + "alvonia_enhanced.x509.crt";
                systemCertPath = "/system/etc/security/alvonia_enhanced.x509.crt";
                break;
            case 1:
                certPath = DeviceConfig.customerCertsPath + "alvonia_customer.x509.crt";
                systemCertPath = "/system/etc/security/alvonia_customer.x509.crt";
                break;
        }

        // fall back to the system copy when the custom one is not available
        if (systemService == null || !systemService.hasAccess(certPath)) {
            certPath = systemCertPath;
        }

        byte[] keyBytes = null;
        if (systemService != null) {
            keyBytes = systemService.readData(certPath);
        } else {
            Log.e("PMImpl", "getCustomCertificates: mSystemManager is null");
        }

        if (keyBytes != null) {
            return parseCertificate(keyBytes);
        }

        Log.e("PMImpl", "getCustomCertificates: read key file returns keyBytes array null");
        return null;
    }

    /**
     * Wraps the bytes in a stream that is closed in finally; malformed input surfaces as
     * CertificateException from generateCertificate.
     */
    private static X509Certificate parseCertificate(byte[] bytes) throws CertificateException, IOException, NullPointerException {
        X509Certificate result = null;
        InputStream is = new ByteArrayInputStream(bytes);
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            result = (X509Certificate) certFactory.generateCertificate(is);
        } finally {
            is.close();
        }
        return result;
    }

    /**
     * Any exception is printed and swallowed so the constructor always finishes; fields assigned
     * before the failure keep their values and the rest stay null.
     */
    private void initServices(Context context) {
        try {
            serviceLocator = PosSysapiConnector.getInstance(context);
            packageService = ApplicationManager.Stub.asInterface(serviceLocator.getApplicationManagerBinder());
            launcherService = DeviceManager.DeviceManagerStub.asInterface(serviceLocator.getDeviceManagerBinder());
            systemService = ISystemManager.SystemManagerStub.asInterface(serviceLocator.getSystemManagerBinder());
            Log.d("PMImpl", "initFtPosSysSdk: init IBinders");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 1 when the system service was not bound; otherwise passes the service's own status
     * through.
     */
    @Override
    public int setPrivateAdbKey(String packageName) throws RemoteException {
        if (systemService == null) {
            Log.e("PMImpl", "setPrivateAdbKey: Error, SystemManager is null!");
            return 1;
        }

        return systemService.setPrivateAdbKey(packageName);
    }

    /**
     * Common name of the customer certificate as trimmed by getCertificateCommonName, or "" when
     * loading returns null.
     */
    @Override
    public String getCustomerCertName() throws RemoteException, CertificateException, IOException {
        X509Certificate cert = getCustomerCertificate();
        return getCertificateCommonName(cert);
    }

    /**
     * Returns false when the level check fails, either argument is empty, or the launcher service
     * was not bound.
     */
    @Override
    public boolean setDefaultLauncher(String path, String name) throws RemoteException {
        DeviceConfig device = DeviceConfig.getInstance(appContext);
        if (!device.meetsLevel(2)) {
            Log.e("PMImpl", "setDefaultLauncher: Error, application is neither enhanced nor factory type!");
            return false;
        }

        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(name)) {
            return false;
        }

        if (launcherService != null) {
            return launcherService.setDefaultLauncher(path, name);
        }

        return false;
    }

    /**
     * Result codes: 136 when the level check fails, -204 for an empty path or missing service, the
     * callback's code on completion, and -206 when the call threw before any callback ran.
     */
    @Override
    public int silentInstallKeepUserdata(String filePath) throws RemoteException {
        DeviceConfig device = DeviceConfig.getInstance(appContext);
        if (!device.meetsLevel(2)) {
            Log.e("PMImpl", "silentInstallKeepUserdata: Error, application is neither enhanced nor factory type!");
            return 136;
        }

        int[] result = new int[] {-206};

        if (TextUtils.isEmpty(filePath) || packageService == null) {
            return -204;
        }

        CountDownLatch latch = new CountDownLatch(1);
        // The worker counts the latch down on an exception as well, so a call that throws still
        // releases the waiting thread.
        new Thread(() -> {
            try {
                packageService.silentInstallKeepUserdata(filePath, new InstallCallback.InstallCallbackStub() {
                    @Override
                    public void onInstallResult(int code, String packageName) {
                        result[0] = code;
                        latch.countDown();
                    }
                });
            } catch (Exception e) {
                latch.countDown();
                e.printStackTrace();
            }
        }).start();

        try {
            // await has no timeout, so this thread blocks until the callback or an exception on
            // the worker; an interrupt ends the wait early and returns the current result, which
            // may still be -206.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return result[0];
    }

    @Override
    public String getFactoryCertName() throws RemoteException, CertificateException, IOException {
        X509Certificate cert = getFactoryCertificate();
        return getCertificateCommonName(cert);
    }

    /**
     * Result codes: 136 when the level check fails, -207 when the service is missing or the call
     * throws, otherwise the callback's code. packageName is not checked for emptiness here.
     */
    @Override
    public int silentUninstall(String packageName) throws RemoteException {
        DeviceConfig device = DeviceConfig.getInstance(appContext);
        if (!device.meetsLevel(2)) {
            Log.e("PMImpl", "silentUninstall: Error, application is neither enhanced nor factory type!");
            return 136;
        }

        int[] result = new int[] {-207};

        if (packageService == null) {
            return -207;
        }

        CountDownLatch latch = new CountDownLatch(1);
        new Thread(() -> {
            try {
                packageService.silentUninstall(packageName, new UnInstallCallback.UnInstallCallbackStub() {
                    @Override
                    public void onUninstallResult(String packageName, int code) {
                        result[0] = code;
                        latch.countDown();
                    }
                });
            } catch (Exception e) {
                latch.countDown();
                e.printStackTrace();
            }
        }).start();

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return result[0];
    }

    @Override
    public String getEnhancedCertName() throws RemoteException, CertificateException, IOException {
        X509Certificate cert = getEnhancedCertificate();
        return getCertificateCommonName(cert);
    }

    public X509Certificate getCustomerCertificate() throws CertificateException, IOException, NullPointerException, RemoteException {
        return loadCertificate(1);
    }

    /**
     * Returns false on a failed level check, an empty name, a missing service or an exception in
     * the service call; the worker catches that exception and always counts down, so the wait ends
     * once the call returns or throws.
     */
    @Override
    public boolean systemUpdate(String packageName) {
        DeviceConfig device = DeviceConfig.getInstance(appContext);
        if (!device.meetsLevel(2)) {
            Log.e("PMImpl", "systemUpdate: Error, application is neither enhanced nor factory type!");
            return false;
        }

        if (TextUtils.isEmpty(packageName) ||  systemService == null) {
            return false;
        }

        boolean[] result = new boolean[] {false};
        CountDownLatch latch = new CountDownLatch(1);
        new Thread(() -> {
            boolean res = false;
            try {
                res = systemService.systemUpdate(packageName);
            } catch (Exception e) {
                e.printStackTrace();
            }

            final boolean finalRes = res;
            result[0] = finalRes;
            latch.countDown();
            Log.i("PMImpl", "run: result=" + finalRes);
        }).start();

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return result[0];
    }

    public X509Certificate getEnhancedCertificate() throws CertificateException, IOException, NullPointerException, RemoteException {
        return loadCertificate(2);
    }

    public X509Certificate getFactoryCertificate() throws CertificateException, IOException, NullPointerException, RemoteException {
        return loadCertificate(4);
    }
}
