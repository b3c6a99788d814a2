/*
 * Tests ThirdManager sign-in and sharing through UMShareAPI under Robolectric, with
 * HomeInitActivity launched against the ServerTest server in setUp. Each test sets per-platform
 * accounts and share outcomes on api and calls the manager. It then checks what the manager passed
 * on: ThirdAuthB objects from sign-in, the media objects recorded in api.shared, toasts, listener
 * reports, and the share_reports the server received. A share report goes to a listener when one
 * is given, except for images, and to the server otherwise, whose reply is shown as a toast.
 */
package com.umeng.loginshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Main.launcherIntent;
import static testsupport.Main.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.ThirdAuthB;
import com.app.yuewangame.HomeInitActivity;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import main.emojidemo.com.umengloginshare.R;
import testsupport.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class ThirdManagerTest extends ServerTest {

    private Activity activity;
    private UMShareAPI api;
    private final ThirdManager manager = ThirdManager.getInstance();
    private final List<int[]> reports = new ArrayList<>();
    /**
     * Each report is kept as {share_history_id, platform, status}.
     */
    private final ShareListener listener = (id, platform, status) -> reports.add(new int[]{id, platform, status});

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(HomeInitActivity.class, launcherIntent()).setup().get();
        api = UMShareAPI.get(activity);
    }

    /**
     * Arguments alternate key, value. An odd count throws ArrayIndexOutOfBoundsException when
     * pairs[i + 1] is read.
     */
    private static Map<String, String> account(String... pairs) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) data.put(pairs[i], pairs[i + 1]);
        return data;
    }

    /**
     * Idling the main looper runs the posted sign-in callbacks. The result stays null if the
     * listener is never called.
     */
    private ThirdAuthB signIn(SHARE_MEDIA platform) {
        ThirdAuthB[] got = new ThirdAuthB[1];
        manager.LoginInfo(activity, platform, msg -> got[0] = msg);
        shadowOf(Looper.getMainLooper()).idle();
        return got[0];
    }

    private static ShareDetailsP details(int id, String type, String url, String title, String image) {
        ShareDetailsP p = new ShareDetailsP();
        p.share_history_id = id;
        p.type = type;
        p.url = url;
        p.title = title;
        p.image_url = image;
        // The description is "desc " plus the title, or null without one, so tests can see whether
        // it was passed through.
        p.description = title == null ? null : "desc " + title;
        return p;
    }

    private JSONArray serverReports() {
        // These are the share reports the server has recorded from the manager's report calls.
        return server.data.getJSONArray("share_reports");
    }

    @Test
    public void signInHandsTheAccountToTheListenerWhileTheDialogShows() {
        api.setAccount(SHARE_MEDIA.QQ, account("accessToken", "qq-token", "openid", "qq-open"));
        ThirdAuthB[] got = new ThirdAuthB[1];
        manager.LoginInfo(activity, SHARE_MEDIA.QQ, msg -> got[0] = msg);
        // The dialog is already showing when LoginInfo returns, before the account is handed over.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        waitFor(() -> got[0] != null);
        assertFalse(dialog.isShowing());
        assertEquals("qq", got[0].third_name);
        assertEquals(activity.getString(R.string.qq_app_id), got[0].appid);
        assertEquals("qq-token", got[0].access_token);
        assertEquals("qq-open", got[0].openid);
        // The sign-in flag stays set until releaseManager clears it.
        assertTrue(manager.isLoginThrid());
        manager.releaseManager(activity);
        assertFalse(manager.isLoginThrid());
    }

    @Test
    public void eachPlatformReadsItsOwnTokenAndOpenidKeys() {
        // One map holds every key, so each platform's choice of token and openid keys shows in the
        // result.
        Map<String, String> all = account("access_token", "a_t", "accessToken", "aT", "uid", "u", "openid", "o");
        for (SHARE_MEDIA p : new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE}) api.setAccount(p, all);
        ThirdAuthB weixin = signIn(SHARE_MEDIA.WEIXIN), sina = signIn(SHARE_MEDIA.SINA), qzone = signIn(SHARE_MEDIA.QZONE);
        assertEquals("weixin a_t o", weixin.third_name + " " + weixin.access_token + " " + weixin.openid);
        assertEquals("sinaweibo aT u", sina.third_name + " " + sina.access_token + " " + sina.openid);
        // QZONE reads accessToken and openid but leaves third_name and appid null.
        assertEquals("null aT o null", qzone.third_name + " " + qzone.access_token + " " + qzone.openid + " " + qzone.appid);
        // a missing key leaves the field unset
        api.setAccount(SHARE_MEDIA.WEIXIN, account("accessToken", "aT"));
        ThirdAuthB bare = signIn(SHARE_MEDIA.WEIXIN);
        assertNull(bare.access_token);
        assertNull(bare.openid);
    }

    @Test
    public void cancelAndErrorCloseTheDialogWithoutCallingTheListener() {
        // SINA with a null account, and then QQ with no account at all, both close the dialog and
        // never call the listener.
        api.setAccount(SHARE_MEDIA.SINA, null);
        assertNull(signIn(SHARE_MEDIA.SINA));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(signIn(SHARE_MEDIA.QQ)); // nothing set: not installed, an error
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSharedWebPageIsReportedToTheServerWhoseMessageShows() {
        api.setShareOutcome(SHARE_MEDIA.WEIXIN_CIRCLE, UMShareAPI.SHARED);
        manager.H5_ShareInfo(activity, SHARE_MEDIA.WEIXIN_CIRCLE, details(7, "web_page", "https://example.org/p", "T", "https://example.org/i.png"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("分享成功，第1次分享", ShadowToast.getTextOfLatestToast());
        JSONObject report = serverReports().getJSONObject(0);
        // The WEIXIN_CIRCLE share is reported as history id 7, platform 2 and status 1 for the
        // SHARED outcome.
        assertEquals("7 2 1", report.get("share_history_id") + " " + report.get("platform") + " " + report.get("status"));
        UMWeb web = (UMWeb) api.shared.get(0);
        assertEquals("https://example.org/p T desc T https://example.org/i.png", web.url + " " + web.title + " " + web.description + " " + web.thumb.url);
    }

    @Test
    public void aListenerTakesTheReportInsteadOfTheServer() {
        api.setShareOutcome(SHARE_MEDIA.SINA, UMShareAPI.FAILED);
        api.setShareOutcome(SHARE_MEDIA.QQ, UMShareAPI.CANCELLED);
        // The feed share with number 3 ends with the FAILED outcome set for SINA and is reported
        // as status 2; the QQ share ends CANCELLED as status 3.
        manager.shareFeedInfo(activity, 3, details(8, "text", "https://example.org/t", null, null), listener);
        manager.shareInfo(activity, SHARE_MEDIA.QQ, details(9, null, "https://example.org/n", null, null), listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("8 3 2|9 4 3", reports.get(0)[0] + " " + reports.get(0)[1] + " " + reports.get(0)[2] + "|"
                + reports.get(1)[0] + " " + reports.get(1)[1] + " " + reports.get(1)[2]);
        // With a listener present, neither report reaches the server.
        assertTrue(serverReports().isEmpty());
        UMWeb web = (UMWeb) api.shared.get(1);
        assertNull(web.title); // title, thumb and description only when present
        assertNull(web.thumb);
        assertNull(web.description);
    }

    @Test
    public void aShareWithoutUrlCarriesNoEarlierPage() {
        api.setShareOutcome(SHARE_MEDIA.QQ, UMShareAPI.SHARED);
        manager.shareInfo(activity, SHARE_MEDIA.QQ, details(14, null, null, "N", null), listener);
        manager.shareInfo(activity, SHARE_MEDIA.QQ, details(15, "web_page", "https://example.org/w", "W", "https://example.org/w.png"), listener);
        manager.shareInfo(activity, SHARE_MEDIA.QQ, details(16, "text", null, "X", null), listener);
        UMWeb first = (UMWeb) api.shared.get(0), last = (UMWeb) api.shared.get(2);
        // Both shares without a url have a null url. The third also has no thumb, so nothing from
        // the second share's page is carried into it.
        assertEquals("null N|null null desc X", first.url + " " + first.title + "|" + last.url + " " + last.thumb + " " + last.description);
    }

    @Test
    public void imagesGoToTheServerEvenWithAListenerAndBitmapsOnlyToast() {
        api.setShareOutcome(SHARE_MEDIA.QZONE, UMShareAPI.CANCELLED);
        manager.shareFeedInfo(activity, 5, details(10, "image", null, null, "https://example.org/a.png"), listener);
        // Waiting for the server's toast makes sure its answer is in before its report is read.
        waitFor(() -> "分享取消，第1次分享".equals(ShadowToast.getTextOfLatestToast())); // the server's answer is in
        // The image share is reported to the server as platform 5 with the CANCELLED status 3,
        // even though a listener was given.
        assertEquals("10 5 3", serverReports().getJSONObject(0).get("share_history_id") + " "
                + serverReports().getJSONObject(0).get("platform") + " " + serverReports().getJSONObject(0).get("status"));
        assertTrue(reports.isEmpty());
        assertEquals("https://example.org/a.png", api.shared.get(0).url);
        // A bitmap share only shows a toast: it adds nothing to reports or to the server.
        manager.shareImg(activity, SHARE_MEDIA.QZONE, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享取消！", ShadowToast.getTextOfLatestToast());
        assertTrue(((UMImage) api.shared.get(1)).bitmap != null);
    }

    @Test
    public void miniProgramsGoToWeixinAndUnknownTypesShareNothing() {
        api.setShareOutcome(SHARE_MEDIA.WEIXIN, UMShareAPI.SHARED);
        api.setShareOutcome(SHARE_MEDIA.QQ, UMShareAPI.SHARED);
        // For type "xcx" the url becomes both the mini program url and its path, and xcx_id
        // becomes its userName.
        ShareDetailsP xcx = details(11, "xcx", "pages/index", "M", "https://example.org/m.png");
        xcx.xcx_id = "gh_1";
        manager.shareInfo(activity, SHARE_MEDIA.QQ, xcx, listener);
        manager.shareInfo(activity, SHARE_MEDIA.QQ, details(12, "video", "https://example.org/v", null, null), listener);
        manager.shareFeedInfo(activity, 4, details(13, "video", "https://example.org/v", null, null), listener);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the mini program was shared; the video shares produced no media and no report.
        assertEquals(1, api.shared.size());
        UMMin min = (UMMin) api.shared.get(0);
        assertEquals("pages/index pages/index gh_1 M", min.url + " " + min.path + " " + min.userName + " " + min.title);
        assertTrue(reports.isEmpty());
        assertTrue(serverReports().isEmpty());
    }

    @Test
    public void authUpkeepInstallCheckDeleteAndActivityResult() {
        // installApp stays false until an account is set for WEIXIN.
        assertFalse(manager.installApp(activity, SHARE_MEDIA.WEIXIN));
        api.setAccount(SHARE_MEDIA.WEIXIN, account("access_token", "t"));
        assertTrue(manager.installApp(activity, SHARE_MEDIA.WEIXIN));
        manager.deleteOauth(activity, SHARE_MEDIA.WEIXIN);
        // The activity result is passed to the manager; the test checks only that this and
        // deleteOauth run without an exception.
        manager.LoginResult(activity, 1, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
