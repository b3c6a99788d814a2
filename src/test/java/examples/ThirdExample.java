/*
 * Configures UMShareAPI with a WeChat account and a SHARED outcome, then signs in through
 * ThirdManager and shares a web page and then an image. The sign-in result is caught by a
 * callback, and each share's result is read from the latest Toast. Finally the test prints the
 * share_reports array that the StubServer has collected in its data.
 */
package examples;

import static testsupport.Main.launcherIntent;
import static testsupport.Main.startServer;
import static testsupport.Main.waitFor;

import android.app.Activity;

import com.app.model.protocol.bean.ShareDetailsP;
import com.app.model.protocol.bean.ThirdAuthB;
import com.app.yuewangame.HomeInitActivity;
import com.google.gson.Gson;
import com.umeng.loginshare.ThirdManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/** Signs in with WeChat, then shares a web page and an image there; prints the sign-in and each share's answer. */
@RunWith(RobolectricTestRunner.class)
public class ThirdExample {

    @Test
    public void signInAndShare() throws Exception {
        StubServer server = startServer();
        Activity activity = Robolectric.buildActivity(HomeInitActivity.class, launcherIntent()).setup().get();
        // the platform's side: the user's WeChat account and how the user's shares turn out
        Map<String, String> account = new HashMap<>();
        account.put("access_token", "wx-token-1");
        account.put("openid", "wx-openid-1");
        // Both settings must be in place before LoginInfo and shareInfo run, since those calls are
        // what the outcome applies to.
        UMShareAPI.get(activity).setAccount(SHARE_MEDIA.WEIXIN, account);
        UMShareAPI.get(activity).setShareOutcome(SHARE_MEDIA.WEIXIN, UMShareAPI.SHARED);

        // A one-element array, because the lambda cannot assign to a local variable.
        ThirdAuthB[] auth = new ThirdAuthB[1];
        ThirdManager.getInstance().LoginInfo(activity, SHARE_MEDIA.WEIXIN, msg -> auth[0] = msg);
        waitFor(() -> auth[0] != null);
        System.out.println("[sign-in] " + new Gson().toJson(auth[0]));

        ShareDetailsP page = new ShareDetailsP();
        page.share_history_id = 1;
        page.type = "web_page";
        page.url = "https://example.org/jokes/1";
        page.title = "A joke";
        ThirdManager.getInstance().shareInfo(activity, SHARE_MEDIA.WEIXIN, page, null);
        // Any toast counts here, since none has been shown yet in this test.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("[web page] " + ShadowToast.getTextOfLatestToast());

        ShareDetailsP image = new ShareDetailsP();
        image.share_history_id = 2;
        image.type = "image";
        image.image_url = "https://example.org/jokes/1.png";
        // Clears the web page's toast; without this, the next waitFor would return at once on the
        // old text.
        ShadowToast.reset();
        ThirdManager.getInstance().shareInfo(activity, SHARE_MEDIA.WEIXIN, image, null);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("[image] " + ShadowToast.getTextOfLatestToast());
        // share_reports is read from the StubServer's stored data after both shares.
        System.out.println("[server reports] " + server.data.getJSONArray("share_reports"));
        server.stop();
    }
}
