/*
 * Starts the start-up screen with the launcher intent and checks three outcomes against the stub
 * server. On a normal start it stores the common values and banners in FRuntimeData, loads the
 * signed-in user and opens the jokes main screen. An error answer shows as a failed request in
 * both a toast and the status text. With the server stopped, the screen ends in a dialog whose
 * buttons lead to another try or to closing.
 */
package com.app.yuewangame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Main.launcherIntent;
import static testsupport.Main.waitFor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.app.controller.AppControllers;
import com.app.jokes.activity.JokesMainActivity;
import com.app.model.FRuntimeData;
import com.app.util.SPManager;
import com.example.funnyjokeprojects.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import testsupport.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class HomeInitActivityTest extends ServerTest {

    private HomeInitActivity launch() {
        return Robolectric.buildActivity(
                HomeInitActivity.class, launcherIntent()).setup().get();
    }

    @Test
    public void startUpStoresTheCommonsAndBanners() {
        HomeInitActivity activity = launch();
        // The wait keys on the banner data; the checks after it read common values already stored
        // by then.
        waitFor(() -> FRuntimeData.getInstance().getBannerP() != null);
        FRuntimeData data = FRuntimeData.getInstance();
        assertEquals("/images/qr.png", data.getQr_code_image_url());
        assertEquals(1, data.getProduct_menus().size());
        assertEquals("/m/posters/1", data.getPosterB().url);
        assertEquals(1, data.getDefault_tab_index());
        assertTrue(data.isHas_new_car());
        assertEquals("用户协议\n欢迎使用本应用。", ((TextView) activity.findViewById(R.id.txt_init_status)).getText().toString());
        // The first-launch flag is written during this first start.
        assertTrue(SPManager.getInstance().getBoolean("spmanager_first"));
        // then the signed-in user, and the main screen opens
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(1, AppControllers.getUserController().getUserDetail().getId());
        assertEquals(JokesMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // a second start reads the first-launch flag back
        launch();
    }

    @Test
    public void anErrorAnswerReachesRequestDataFail() {
        // An error of 1 on the commons entry makes that answer fail, and the screen puts the
        // failure text in a toast and in its status view.
        server.data.getJSONObject("commons").put("error", 1);
        HomeInitActivity activity = launch();
        waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请求失败", ((TextView) activity.findViewById(R.id.txt_init_status)).getText().toString());
    }

    @Test
    public void noAnswerPingsThenOffersToRetryOrClose() {
        // With the server stopped, no request can be answered.
        server.stop();
        HomeInitActivity activity = launch();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("初始化失败", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Clearing the record lets the next wait see only a dialog shown after the negative
        // button.
        ShadowAlertDialog.reset();
        // The negative button leads to a second dialog, and that dialog's positive button must
        // close the screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
    }
}
