/*
 * Carries out device-administration calls and reads signing certificates by delegating to system
 * services reached over Binder. On first use, the singleton asks ServiceManagerClient for three
 * binders and wraps them. If that fails, some fields stay null, and each method checks its field
 * before calling it. Install, uninstall and update run the remote call on a new thread and block
 * the caller on a CountDownLatch until a callback or the worker releases it. The certificate
 * getters choose a file by type, have the system service read it, parse it as X.509 and can reduce
 * it to a name.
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

public class PackageManagerImpl implements PackageManager {
    private static String TAG = "PMImpl";
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built object.
     */
    private static volatile PackageManagerImpl instance;
    /**
     * Holds the application context, which outlives any activity passed to getInstance.
     */
    private Context context;
    private PackageInstallerClient packageInstaller;
    private LauncherClient launcherManager;
    private SystemClient systemManager;
    private ServiceManagerClient serviceManager;

    private PackageManagerImpl(Context context) {
        this.context = context.getApplicationContext();
        initServices(this.context);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance whatever the
     * argument.
     */
    public static PackageManagerImpl getInstance(Context context) {
        if (instance == null) {
            synchronized (PackageManagerImpl.class) {
                if (instance == null) {
                    instance = new PackageManagerImpl(context);
                }
            }
        }
        return instance;
    }

    /**
     * Parses the first certificate in the bytes. Malformed data throws CertificateException, and
     * the stream is closed even then.
     */
    private static X509Certificate parseCertificate(byte[] certBytes)
            throws CertificateException, IOException, NullPointerException {
        CertificateFactory certFactory;
        X509Certificate x509Cert;
        InputStream in = new ByteArrayInputStream(certBytes);
        try {
            certFactory = CertificateFactory.getInstance("X.509");
            x509Cert = (X509Certificate) certFactory.generateCertificate(in);
        } finally {
            in.close();
        }
        return x509Cert;
    }

    /**
     * An exception stops the sequence, so the fields after the failing step stay null. Each public
     * method checks its field before using it.
     */
    private void initServices(Context context) {
        try {
            this.serviceManager = ServiceManagerClient.getInstance(context);
            this.packageInstaller = PackageInstallerClient.Stub.asInterface(this.serviceManager.getPackageInstallerBinder());
            this.launcherManager = LauncherClient.Stub.asInterface(this.serviceManager.getLauncherBinder());
            this.systemManager = SystemClient.Stub.asInterface(this.serviceManager.getSystemBinder());
            Log.d(TAG, "initFtPosSysSdk: init IBinders");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String extractCertName(X509Certificate x509Cert) {
        String result = "";

        if (x509Cert == null) {
            return result;
        }
        // getName returns the RFC 2253 string form. For example, "CN=Shop-01,O=Example" splits at
        // commas to "CN=Shop-01", then at '=' to "Shop-01", and cutting three characters gives
        // "Shop".
        String dn = x509Cert.getSubjectX500Principal().getName();
        if (TextUtils.isEmpty(dn)) {
            return result;
        }

        String[] parts = dn.split("\\,");
        if (parts == null || parts.length <= 0) {
            return result;
        }

        String cn = parts[0];
        if (TextUtils.isEmpty(cn)) {
            return result;
        }

        String[] cnParts = cn.split("=");
        if (cnParts == null || cnParts.length <= 1) {
            return result;
        }
        String certName = cnParts[1];
        // A value of exactly three characters passes this check and yields an empty string;
        // shorter values return early.
        if (TextUtils.isEmpty(certName) || certName.length() < 3) {
            return result;
        }
        // The value of the first RDN without its last three characters
        return certName.substring(0, certName.length() - 3);
    }

    private X509Certificate loadCertificate(int type)
            throws CertificateException, IOException, RemoteException {
        String nativePath = "";
        String overridePath = "";
        // Types other than 1, 2 and 4 leave both paths empty, so the service is asked about an
        // empty path.
        switch (type) {
            case 1:
                nativePath = "/system/etc/security/gertec_customer.x509.crt";
                overridePath = PermissionChecker.certDir + "gertec_customer.x509.crt";
                break;
            case 2:
                nativePath = "/system/etc/security/gertec_enhanced.x509.crt";
                overridePath = PermissionChecker.certDir + "gertec_enhanced.x509.crt";
                break;
            case 4:
                nativePath = "/system/etc/security/gertec_factory.x509.crt";
                overridePath = PermissionChecker.certDir + "gertec_factory.x509.crt";
                break;
        }
        // The override file is used only when the system service reports it exists
        if (systemManager != null && systemManager.fileExists(overridePath)) {
            nativePath = overridePath;
        }
        byte[] certBytes = null;
        // A null system service or a null read result both give null rather than an exception.
        if (systemManager != null) {
            certBytes = systemManager.readFile(nativePath);
        } else {
            Log.e(TAG, "getCustomCertificates: mSystemManager is null");
        }
        if (certBytes == null) {
            Log.e(TAG, "getCustomCertificates: read key file returns certBytes array null");
            return null;
        }
        return parseCertificate(certBytes);
    }


    @Override
    public int silentInstall(String apkFilePath) throws RemoteException {

        // Permission type 2 must be granted; otherwise 136 is returned without touching the
        // installer.
        if (!PermissionChecker.getInstance(this.context).hasPermission(2)) {
            Log.e(TAG, "silentInstallKeepUserdata: Error, application is neither enhanced nor factory type!");
            return 136;
        }

        // A one-element array lets the callback, which runs on another thread, write the result.
        // -206 remains if installPackage throws before any callback.
        final int[] result = new int[1];
        result[0] = -206;

        if (TextUtils.isEmpty(apkFilePath) || packageInstaller == null) {
            return -204;
        }

        // The latch is released once, either by the observer's callback or by the catch block.
        // await returns only after the observer reports or the call throws.
        final CountDownLatch latch = new CountDownLatch(1);
        new Thread(() -> {
            try {
                packageInstaller.installPackage(apkFilePath, new InstallObserver.Stub() {
                    @Override
                    public void onInstallFinished(int returnCode, String message) {
                        result[0] = returnCode;
                        latch.countDown();
                    }
                });
            } catch (Exception e) {
                latch.countDown();
                e.printStackTrace();
            }
        }).start();
        // The CountDownLatch makes the callback's write visible here once await returns. An
        // interrupt ends the wait early and returns whatever value is current.
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return result[0];
    }

    @Override
    public boolean systemUpdate(String imagePath) {

        if (!PermissionChecker.getInstance(this.context).hasPermission(2)) {
            Log.e(TAG, "systemUpdate: Error, application is neither enhanced nor factory type!");
            return false;
        }

        if (!TextUtils.isEmpty(imagePath) && systemManager != null) {
            final boolean[] result = new boolean[1];
            result[0] = false;
            final CountDownLatch latch = new CountDownLatch(1);
            // The worker counts down after its try block in every case, so the caller is always
            // released, with false if the update call threw.
            new Thread(() -> {
                boolean ret = false;

                try {
                    ret = systemManager.installSystemUpdate(imagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                result[0] = ret;
                latch.countDown();
                Log.i(TAG, "run: result=" + ret);
            }).start();
            try {
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return result[0];
        } else {
            return false;
        }
    }

    @Override
    public int silentUninstall(String packageName) throws RemoteException {

        if (!PermissionChecker.getInstance(this.context).hasPermission(2)) {
            Log.e(TAG, "silentUninstall: Error, application is neither enhanced nor factory type!");
            return 136;
        }

        // -207 is the result both for a missing installer and for an exception before the
        // callback. packageName is passed on without an emptiness check.
        final int[] result = new int[1];
        result[0] = -207;

        if (packageInstaller == null) {
            return result[0];
        }

        final CountDownLatch latch = new CountDownLatch(1);
        new Thread(() -> {
            try {
                packageInstaller.uninstallPackage(packageName, new UninstallObserver.Stub() {
                    @Override
                    public void onUninstallFinished(String packageName, int returnCode) {
                        result[0] = returnCode;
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
    public boolean setDefaultLauncher(String packageName, String className) throws RemoteException {

        if (!PermissionChecker.getInstance(this.context).hasPermission(2)) {
            Log.e(TAG, "setDefaultLauncher: Error, application is neither enhanced nor factory type!");
            return false;
        }
        // Both names must be non-empty and the launcher service present. If any condition fails,
        // false is returned without a remote call.
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className) && launcherManager != null) {
            return launcherManager.setDefaultLauncher(packageName, className);
        }
        return false;
    }

    @Override
    public String getCustomerCertName() throws RemoteException, CertificateException, IOException {
        // A missing certificate becomes an empty string through extractCertName's null check.
        return extractCertName(getCustomerCertificate());
    }

    @Override
    public String getEnhancedCertName() throws RemoteException, CertificateException, IOException {
        return extractCertName(getEnhancedCertificate());
    }

    @Override
    public String getFactoryCertName() throws RemoteException, CertificateException, IOException {
        return extractCertName(getFactoryCertificate());
    }

    /**
     * Type 4 selects the factory file, 2 the enhanced file and 1 the customer file.
     */
    public X509Certificate getFactoryCertificate() throws CertificateException, IOException, NullPointerException, RemoteException {
        return loadCertificate(4);
    }

    public X509Certificate getEnhancedCertificate() throws CertificateException, IOException, NullPointerException, RemoteException {
        return loadCertificate(2);
    }

    public X509Certificate getCustomerCertificate() throws CertificateException, IOException, NullPointerException, RemoteException {
        return loadCertificate(1);
    }

    @Override
    public int setPrivateAdbKey(String key) throws RemoteException {

        // Returns 1 when the system service was not obtained. Otherwise the key is passed on as
        // given and the service's code is returned.
        if (systemManager == null) {
            Log.e(TAG, "setPrivateAdbKey: Error, SystemManager is null!");
            return 1;
        }
        return systemManager.setPrivateAdbKey(key);
    }

    @Override
    public int setDeviceConfig(String jsonConfig) throws RemoteException {

        // The service manager and the device-config binder are checked before the argument, so an
        // unavailable service is reported even for empty input. Empty JSON then returns 1.
        IServiceManager2 apiServiceManager = ServiceLocator.getServiceManager();
        if (apiServiceManager == null) {
            return -536674300;
        }
        DeviceConfigService deviceConfig = DeviceConfigService.Stub.asInterface(apiServiceManager.getServiceBinder16());
        if (deviceConfig == null) {
            return -536674300;
        }
        if (TextUtils.isEmpty(jsonConfig)) {
            return 1;
        }
        return deviceConfig.setDeviceConfig(jsonConfig);
    }
}
