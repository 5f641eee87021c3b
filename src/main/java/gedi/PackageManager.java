/*
 * Calls that reach the system: package install and removal, system updates, the default launcher,
 * certificate names, the ADB key and device configuration. Its setDefaultLauncher, setDeviceConfig
 * and setPrivateAdbKey take the same arguments as the matching calls on LauncherClient,
 * DeviceConfigService and SystemClient.
 */
package gedi;

import android.os.RemoteException;

import java.io.IOException;
import java.security.cert.CertificateException;

public interface PackageManager {
    int silentInstall(String apkFilePath) throws RemoteException;

    boolean systemUpdate(String imagePath);

    int silentUninstall(String packageName) throws RemoteException;

    boolean setDefaultLauncher(String packageName, String className) throws RemoteException;

    String getCustomerCertName() throws RemoteException, CertificateException, IOException;

    String getEnhancedCertName() throws RemoteException, CertificateException, IOException;

    String getFactoryCertName() throws RemoteException, CertificateException, IOException;

    int setPrivateAdbKey(String key) throws RemoteException;

    int setDeviceConfig(String jsonConfig) throws RemoteException;
}
