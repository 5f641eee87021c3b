package gedi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;

import terminal.Terminal;

/**
 * Binds the app to the terminal's stand-in as an app starts. The library's singletons outlive a
 * test, so every test shares one stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TerminalTest {
    static final Terminal TERMINAL;

    static {
        try {
            TERMINAL = new Terminal(Files.createTempDirectory("terminal").toFile());
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    Application app;

    @Before
    public void bindTerminal() {
        app = RuntimeEnvironment.getApplication();
        TERMINAL.bindTo(app);
        ServiceLocator.bind(app);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static IServiceManager systemServices() {
        return IServiceManager.Stub.asInterface(TERMINAL.systemApi);
    }
}
