package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.app.model.RuntimeData;
import com.app.util.SPManager;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test and example support: the stand-in server as the app's server, and waiting on the main looper. */
public class Main {

    /** Starts the stand-in server and points the app's server setting at it. */
    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start();
        SPManager.getInstance().putString("server_url", server.url());
        return server;
    }

    /** Runs the main looper's tasks until the condition holds (answers arrive from the HTTP thread). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher intent of the manifest, as the host starts the app. */
    public static Intent launcherIntent() {
        return RuntimeData.getInstance().getContext().getPackageManager()
                .getLaunchIntentForPackage(RuntimeData.getInstance().getContext().getPackageName());
    }
}
