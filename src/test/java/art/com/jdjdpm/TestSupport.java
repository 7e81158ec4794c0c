package art.com.jdjdpm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import art.com.jdjdpm.config.AppConfig;
import stubserver.StubServer;

/**
 * Starts the backend stand-in once, points the app's three URL settings at it, and waits on the
 * main looper for replies.
 */
public final class TestSupport {
    private static StubServer server;

    private TestSupport() {
    }

    public static StubServer server() throws Exception {
        if (server == null) {
            server = new StubServer();
            String base = server.start();
            AppConfig.mainUrl = base;
            AppConfig.baseUrl = base;
            AppConfig.uploadUrl = base + "upload";
        }
        return server;
    }

    /** Runs the main looper until done holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
