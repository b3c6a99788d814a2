/*
 * Starts whichever activity the manifest names as its launcher against the StubServer, waits until
 * FRuntimeData holds a banner, then prints the top title and the init status text.
 */
package examples;

import static testsupport.Main.launcherIntent;
import static testsupport.Main.startServer;
import static testsupport.Main.waitFor;

import android.app.Activity;
import android.widget.TextView;

import com.app.model.FRuntimeData;
import com.example.funnyjokeprojects.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Starts the app: the launcher activity of the manifest against the stand-in server; prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = startServer();
        // The class is found by name from the launcher intent's component; asSubclass throws
        // ClassCastException if it is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launcherIntent().getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launcherIntent()).setup().get();
        // A non-null banner is taken as the sign that startup loading has finished.
        waitFor(() -> FRuntimeData.getInstance().getBannerP() != null);
        System.out.println("[" + launcher.getSimpleName() + "] "
                + ((TextView) activity.findViewById(R.id.txt_top_center)).getText() + "\n"
                + ((TextView) activity.findViewById(R.id.txt_init_status)).getText());
        server.stop();
    }
}
