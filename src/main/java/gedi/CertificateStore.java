package gedi;

import android.os.RemoteException;

import java.io.IOException;
import java.security.cert.CertificateException;

/**
 * Certificates and packages of the terminal: the names of the customer, enhanced and factory
 * certificates, the default launcher, installs, uninstalls, system updates and the ADB key.
 */
public interface CertificateStore {
    int setPrivateAdbKey(String keyPath) throws RemoteException;

    String getCustomerCertName() throws RemoteException, CertificateException, IOException;

    boolean setDefaultLauncher(String packageName, String activityName) throws RemoteException;

    int silentInstallKeepUserdata(String filePath) throws RemoteException;

    String getFactoryCertName() throws RemoteException, CertificateException, IOException;

    int silentUninstall(String packageName) throws RemoteException;

    String getEnhancedCertName() throws RemoteException, CertificateException, IOException;

    /**
     * Unlike every other call here, systemUpdate declares no RemoteException, so a remote failure
     * cannot reach the caller as one.
     */
    boolean systemUpdate(String updatePath);
}
