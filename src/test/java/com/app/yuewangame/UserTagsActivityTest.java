/*
 * Checks the tag picker screen. Once its four tags and the new-user prize have loaded from the
 * stub server, the test picks two tags by their shown text and registers. The server user must
 * then hold them as an object keyed by each tag's key.
 */
package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static testsupport.Main.waitFor;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.FRuntimeData;
import com.example.funnyjokeprojects.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class UserTagsActivityTest extends ServerTest {

    @Test
    public void thePickedTagsAreRegisteredByKey() {
        UserTagsActivity activity = Robolectric.buildActivity(UserTagsActivity.class).setup().get();
        LinearLayout tags = activity.findViewById(R.id.layout_tags);
        // Tags and prize text arrive separately, so the wait needs both before reading either.
        waitFor(() -> tags.getChildCount() == 4 && ((TextView) activity.findViewById(R.id.txt_prize)).length() > 0);
        assertEquals("新人礼：新人座驾", ((TextView) activity.findViewById(R.id.txt_prize)).getText().toString());
        // The prize is also kept in FRuntimeData.
        assertEquals("新人座驾", FRuntimeData.getInstance().getNew_user_prize().name);
        for (int i = 0; i < tags.getChildCount(); i++) {
            String name = ((TextView) tags.getChildAt(i)).getText().toString();
            // Tags are picked by text rather than position, so their load order does not matter.
            if (name.equals("游戏") || name.equals("运动")) {
                tags.getChildAt(i).performClick();
            }
        }
        activity.findViewById(R.id.txt_register).performClick();
        waitFor(activity::isFinishing);
        // The stored object maps each key to its tag name.
        assertEquals("{\"game\":\"游戏\",\"sport\":\"运动\"}", server.currentUser().getJSONObject("tags").toJSONString());
    }
}
