/*
 * Decides whether this app may use the privileged calls by comparing its signing certificates with
 * the terminal's certificates. hasPermission reads the package's signatures and walks the
 * certificate types upward from the one asked for. It succeeds on the first byte-for-byte match.
 */
package gedi;

import android.content.Context;
import android.content.pm.Signature;

import java.security.cert.X509Certificate;
import java.util.Arrays;

/**
 * Licence check: an app may use the privileged calls only when it is signed by the terminal's
 * certificate of the asked type or a higher one (1 customer, 2 enhanced, 4 factory).
 */
public class PermissionChecker {
    /** The terminal's folder of override certificates. */
    public static String certDir = "/data/system/security/";
    /**
     * One instance serves the whole process; it holds the application context, so no activity
     * context is kept.
     */
    private static PermissionChecker instance;
    private final Context context;

    private PermissionChecker(Context context) {
        this.context = context;
    }

    public static synchronized PermissionChecker getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionChecker(context.getApplicationContext());
        }
        return instance;
    }

    public boolean hasPermission(int type) {
        Signature[] signatures;
        try {
            signatures = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    android.content.pm.PackageManager.GET_SIGNATURES).signatures;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // An unknown package, or one with no signatures, is refused rather than causing an
            // error.
            return false;
        }
        if (signatures == null) {
            return false;
        }
        PackageManagerImpl packageManager = PackageManagerImpl.getInstance(context);
        // Doubling from the asked type visits that type and every higher one. Type 2 checks the
        // enhanced and then the factory certificate, type 1 checks all three, and 0 or a negative
        // type checks none and returns false.
        for (int certType = type; certType > 0 && certType <= 4; certType <<= 1) {
            byte[] encoded;
            try {
                X509Certificate certificate = certType == 1 ? packageManager.getCustomerCertificate()
                        : certType == 2 ? packageManager.getEnhancedCertificate()
                        : packageManager.getFactoryCertificate();
                if (certificate == null) {
                    // A missing certificate, or one that throws while being fetched or encoded,
                    // skips only that type.
                    continue;
                }
                encoded = certificate.getEncoded();
            } catch (Exception e) {
                continue;
            }
            for (Signature signature : signatures) {
                // Matching needs identical encoded bytes; any signature of the package can match.
                if (Arrays.equals(signature.toByteArray(), encoded)) {
                    return true;
                }
            }
        }
        return false;
    }
}
