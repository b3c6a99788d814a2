/*
 * Opens EggDialog over the launcher activity with a callback that prints each diamond balance and
 * records it in balances. The test then reads the dialog's three counters, clicks the first
 * watering image and prints every win in the dialog's ListView. The counters start empty and are
 * filled asynchronously, so the test waits for them before reading.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;
import static testsupport.Main.launcherIntent;
import static testsupport.Main.startServer;
import static testsupport.Main.waitFor;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.app.chatRoom.egg.EggDialog;
import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.DrawV3HistoriesB;
import com.app.yuewangame.HomeInitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** Opens the chat room's tree-watering dialog over the launcher and waters once; the callback prints the diamond balance. */
@RunWith(RobolectricTestRunner.class)
public class EggExample {

    @Test
    public void water() throws Exception {
        StubServer server = startServer();
        HomeInitActivity activity = Robolectric.buildActivity(HomeInitActivity.class, launcherIntent()).setup().get();
        List<Integer> balances = new ArrayList<>();
        new EggDialog(activity, diamond -> {
            System.out.println("[EggDialogCallback] diamond balance: " + diamond);
            balances.add(diamond);
        }).show();
        // Takes the first dialog ShadowDialog has seen shown, which assumes the launcher's setup
        // showed no dialog of its own.
        Dialog dialog = ShadowDialog.getShownDialogs().get(0);
        TextView diamonds = dialog.findViewById(R.id.txt_diamond_num);
        // Non-empty diamond text is the sign that the counts have arrived.
        waitFor(() -> diamonds.length() > 0);
        System.out.println("[EggDialog] 钻石 " + diamonds.getText() + ", "
                + ((TextView) dialog.findViewById(R.id.txt_remaining_number)).getText() + ", "
                + ((TextView) dialog.findViewById(R.id.txt_free_number)).getText());
        dialog.findViewById(R.id.imgView_egg_smash_one).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the watering GIF plays
        // Waits for the callback to run at least once after the click.
        waitFor(() -> !balances.isEmpty());
        ListView wins = dialog.findViewById(R.id.listView);
        for (int i = 0; i < wins.getCount(); i++) {
            // The list adapter's items are expected to be DrawV3HistoriesB; any other type throws
            // ClassCastException here.
            DrawV3HistoriesB win = (DrawV3HistoriesB) wins.getItemAtPosition(i);
            System.out.println("[EggDialog] 获得 " + win.getGift_name() + " x" + win.getTotal_gift_num());
        }
        server.stop();
    }
}
