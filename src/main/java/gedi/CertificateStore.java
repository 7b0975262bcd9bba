package gedi;

import android.os.RemoteException;

import java.io.IOException;
import java.security.cert.CertificateException;

/**
 * Certificates and packages of the terminal: the names of the customer, enhanced and factory
 * certificates, the default launcher, installs, uninstalls, system updates and the ADB key.
 */
public interface CertificateStore {
    int queryCertificate(String packageName) throws RemoteException;

    String getPublicKey() throws RemoteException, CertificateException, IOException;

    boolean importKey(String path, String name) throws RemoteException;

    int deleteKey(String filePath) throws RemoteException;

    String getPrivateKey() throws RemoteException, CertificateException, IOException;

    int exportKey(String packageName) throws RemoteException;

    String getCertificate() throws RemoteException, CertificateException, IOException;

    boolean hasKey(String packageName);
}
