/*
 * Checks how the package manager reads certificate names from files written into the terminal's
 * temporary file tree, and that privileged package calls fail for this app. Each test writes or
 * deletes its files before fetching the package manager, because the terminal is shared between
 * tests and keeps earlier files.
 */
package gedi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

public class CertificatesTest extends TerminalTest {
    /**
     * Maps the terminal path into the shared file tree and creates missing parent folders;
     * Files.write overwrites a file that is already there.
     */
    private static void place(String terminalPath, byte[] bytes) throws Exception {
        File file = TERMINAL.system.file(terminalPath);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    private static byte[] certificate() throws Exception {
        // A missing resource gives a null stream, so readAllBytes would fail with
        // NullPointerException.
        try (InputStream in = CertificatesTest.class.getResourceAsStream("/terminal.x509.crt")) {
            return in.readAllBytes();
        }
    }

    @Test
    public void certificateNamesComeFromTheSystemOrTheOverrideFile() throws Exception {
        place("/system/etc/security/gertec_customer.x509.crt", certificate());
        // The system copy of the enhanced certificate cannot be parsed, so the expected enhanced
        // name can only come from the valid copy in the override folder.
        place("/system/etc/security/gertec_enhanced.x509.crt", "not a certificate".getBytes());
        place(PermissionChecker.certDir + "gertec_enhanced.x509.crt", certificate());
        // Removing both factory copies is what makes the factory name empty and the factory
        // certificate null.
        TERMINAL.system.file("/system/etc/security/gertec_factory.x509.crt").delete();
        TERMINAL.system.file(PermissionChecker.certDir + "gertec_factory.x509.crt").delete();

        PackageManagerImpl packageManager = PackageManagerImpl.getInstance(app);
        // The certificate's subject is CN=TerminalCustomer001: the name drops the last three characters.
        assertEquals("TerminalCustomer", packageManager.getCustomerCertName());
        assertEquals("TerminalCustomer", packageManager.getEnhancedCertName());
        assertEquals("", packageManager.getFactoryCertName());
        assertNull(packageManager.getFactoryCertificate());
    }

    @Test
    public void privilegedCallsAreRefusedToAnAppNotSignedByTheTerminal() throws Exception {
        place("/system/etc/security/gertec_enhanced.x509.crt", certificate());
        PackageManager packageManager = PackageManagerImpl.getInstance(app);
        assertEquals(136, packageManager.silentInstall("/sdcard/app.apk"));
        assertEquals(136, packageManager.silentUninstall("com.example.app"));
        assertFalse(packageManager.systemUpdate("/sdcard/update.zip"));
        assertFalse(packageManager.setDefaultLauncher("com.example.app", "com.example.app.Home"));
    }
}
