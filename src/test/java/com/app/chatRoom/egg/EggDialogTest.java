/*
 * Robolectric tests open EggDialog over HomeInitActivity against the ServerTest server and check
 * what the dialog shows and sends. They cover the draw info on opening, draws with the count tabs,
 * how a reply waits for the draw animation, closing while a request is pending, the buy panel,
 * buying kettles, a short balance, and the tabs and links. Each test calls open() or builds the
 * activity itself, then works through v, text and click, which search only the dialog's window.
 * playGif advances main-looper time, and diamonds collects every value the dialog passes to its
 * callback.
 */
package com.app.chatRoom.egg;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Main.launcherIntent;
import static testsupport.Main.waitFor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.chatRoom.views.MarqueeView;
import com.app.chatroomwidget.R;
import com.app.model.protocol.bean.DrawV3HistoriesB;
import com.app.yuewangame.HomeInitActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import testsupport.ServerTest;

@RunWith(RobolectricTestRunner.class)
public class EggDialogTest extends ServerTest {

    /**
     * Set by open() or by the test itself; nextUrl reads the activities this activity started.
     */
    private HomeInitActivity activity;
    /**
     * The shown egg dialog; every view lookup goes through its window, so ids that exist only in
     * the activity's own layout are not found.
     */
    private Dialog window;
    /**
     * Receives each number the dialog passes to the callback given to its constructor; the draw
     * tests expect [100] after a win, and the closing tests expect it to stay empty.
     */
    private final List<Integer> diamonds = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
    }

    /** Opens the dialog over the launcher activity and waits for the draw info. */
    private void open() {
        activity = Robolectric.buildActivity(HomeInitActivity.class, launcherIntent()).setup().get();
        new EggDialog(activity, diamonds::add).show();
        // The tests treat the first shown dialog as the egg dialog; later dialogs, such as the
        // loading one, are read with getLatestDialog.
        window = ShadowDialog.getShownDialogs().get(0);
        // The diamond count is filled in from the draw info, so a non-empty value means the reply
        // has been applied; waitFor keeps checking until then.
        waitFor(() -> text(R.id.txt_diamond_num).length() > 0);
    }

    private View v(int id) {
        return window.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) v(id)).getText().toString();
    }

    private void click(int id) {
        // performClick runs the view's click listener at once on the test thread; anything the
        // listener posts still needs the main looper to idle.
        v(id).performClick();
    }

    private void playGif() {
        // Advances the paused main looper's clock by one second and runs the callbacks due by
        // then; the tests count on the draw animation ending within that time, after which
        // giftView_egg is hidden and a reply held back can be shown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The number of prizes in the result list. */
    private int wins() {
        ListView list = (ListView) v(R.id.listView);
        int sum = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row adds its total gift number, not 1, so a row with a total of 3 adds 3; the
            // ten-draw tests expect 10 in all.
            sum += ((DrawV3HistoriesB) list.getAdapter().getItem(i)).getTotal_gift_num();
        }
        return sum;
    }

    private String nextUrl() {
        // Idles first so a start posted by the click has run; getNextStartedActivity then takes
        // that intent off the queue, so back-to-back calls read the starts in order.
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void openShowsTheDrawInfo() {
        open();
        LinearLayout rules = (LinearLayout) v(R.id.layout_rules_content);
        assertEquals(5, rules.getChildCount());
        assertTrue(((TextView) rules.getChildAt(0)).getText().toString().startsWith("1."));
        assertTrue(((TextView) rules.getChildAt(2)).getText().toString().startsWith("3."));
        assertEquals(R.id.imgView_rules, rules.getChildAt(4).getId());
        // The prize pager has two pages, and the small dots layout holds the same number of
        // children.
        assertEquals(2, ((ViewPager) v(R.id.view_pager)).getAdapter().getCount());
        assertEquals(2, ((LinearLayout) v(R.id.layout_small_round)).getChildCount());
        assertEquals("500", text(R.id.txt_gold));
        assertEquals("100", text(R.id.txt_diamond_num));
        assertEquals("拥有的水壶数量：20", text(R.id.txt_remaining_number));
        assertEquals("剩余免费浇树次数：1", text(R.id.txt_free_number));
        // The tag holds the gift image's relative path, which lets the test check which picture
        // was asked for without loading it.
        assertEquals("/images/gift_basket_small.png", v(R.id.imgView_gift_needbuy).getTag());
        MarqueeView marquee = (MarqueeView) v(R.id.txt_win_record);
        assertEquals("恭喜 2*** 砸中了玫瑰", marquee.getText().toString());
        // The marquee starts scrolling only after main-looper time passes, so it is unselected
        // right after opening and selected once 888 ms have been idled.
        assertFalse(marquee.isSelected());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(888));
        assertTrue(marquee.isSelected());
    }

    @Test
    public void waterUsesTheCountTabsAndListsTheWins() {
        open();
        // Tab 2 makes one tap of the single button run ten draws.
        click(R.id.txt_frequency_2);
        synchronized (server) { // the server answers once the GIF has ended
            click(R.id.imgView_egg_smash_one);
            click(R.id.imgView_egg_smash_one); // busy: sends nothing
            // The animation view shows while the draw is busy and hides once playGif lets it end;
            // the reply cannot arrive before the synchronized block exits.
            assertEquals(View.VISIBLE, v(R.id.giftView_egg).getVisibility());
            playGif();
            assertEquals(View.GONE, v(R.id.giftView_egg).getVisibility());
        }
        waitFor(() -> v(R.id.layout_result).getVisibility() == View.VISIBLE);
        assertEquals(10, wins());
        // Ten draws used the one free draw and nine kettles: 20 - 9 = 11, and free draws drop from
        // 1 to 0.
        assertEquals("拥有的水壶数量：11", text(R.id.txt_remaining_number));
        assertEquals("剩余免费浇树次数：0", text(R.id.txt_free_number));
        // The callback fired once, with 100, the diamond count shown, after the result panel
        // appeared.
        assertEquals(List.of(100), diamonds);

        click(R.id.imgView_egg_prize_confirm);
        click(R.id.txt_frequency_3);
        click(R.id.imgView_egg_smash_ten); // always ten
        playGif();
        waitFor(() -> v(R.id.layout_result).getVisibility() == View.VISIBLE);
        assertEquals(10, wins());
        // No free draws are left, so all ten draws take kettles: 11 - 10 = 1.
        assertEquals("拥有的水壶数量：1", text(R.id.txt_remaining_number));
    }

    @Test
    public void aReplyWaitsForTheGifToEnd() {
        open();
        click(R.id.imgView_egg_smash_one);
        // The latest dialog right after the tap is the loading dialog for the draw request.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing()); // the answer is in
        // The reply is in, but the animation is still running, so neither the result panel nor the
        // callback has appeared yet.
        assertEquals(View.GONE, v(R.id.layout_result).getVisibility());
        assertTrue(diamonds.isEmpty());
        playGif();
        assertEquals(View.VISIBLE, v(R.id.layout_result).getVisibility());
        // One draw gives one prize and spends the only free draw.
        assertEquals(1, wins());
        assertEquals("剩余免费浇树次数：0", text(R.id.txt_free_number));
        assertEquals(List.of(100), diamonds);
    }

    @Test
    public void closingBeforeAReplyEndsTheLoading() {
        // Builds the activity itself instead of calling open(), because open() would wait for the
        // draw info that this test holds back.
        activity = Robolectric.buildActivity(HomeInitActivity.class, launcherIntent()).setup().get();
        synchronized (server) { // the draw info answers after the tap on the root
            new EggDialog(activity, diamonds::add).show();
            window = ShadowDialog.getShownDialogs().get(0);
            // Tapping the root closes the dialog while its draw info request is still unanswered.
            click(R.id.layout_root);
        }
        Dialog progress = ShadowDialog.getLatestDialog();
        // Passes only if the loading dialog ends up dismissed, even though its dialog closed
        // before the reply.
        waitFor(() -> !progress.isShowing());
    }

    @Test
    public void aReplyAfterClosingIsNotShown() {
        open();
        synchronized (server) { // the draw answers after the GIF and the tap on the root
            // The draw starts, the animation ends and the dialog closes, all before the server can
            // answer.
            click(R.id.imgView_egg_smash_one);
            playGif();
            click(R.id.layout_root);
        }
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        // The reply lands after closing, so the callback must not run.
        assertTrue(diamonds.isEmpty());
    }

    @Test
    public void withoutFreeDrawsOrKettlesTheBuyPanelOpens() {
        // User 1's draw account on the server gets zero free draws and zero kettles before the
        // dialog loads it, so a draw has nothing to spend.
        server.data.getJSONObject("draw").getJSONObject("accounts").getJSONObject("1")
                .fluentPut("free_draw_num", 0).put("kettle_num", 0);
        open();
        click(R.id.imgView_egg_smash_one);
        waitFor(() -> v(R.id.layout_buy).getVisibility() == View.VISIBLE);
        // The panel opens at its lowest quantity, 1, priced at 20 diamonds, with the gift text for
        // one unit.
        assertEquals("1", text(R.id.txt_buy_num));
        assertEquals("20钻石", text(R.id.txt_buy_diamond));
        assertEquals("小花篮x1个", text(R.id.txt_buy_gift));
        assertEquals(View.GONE, v(R.id.layout_result).getVisibility());
    }

    @Test
    public void buyingKettlesSpendsDiamonds() {
        open();
        // Opens the buy panel directly, at the starting quantity 1.
        click(R.id.txt_buy_kettle);
        click(R.id.imgView_minus); // stops at 1
        assertEquals("1", text(R.id.txt_buy_num));
        click(R.id.imgView_plus);
        // The price is 20 diamonds a kettle: 2 × 20 = 40; typing 3 then gives 3 × 20 = 60, so
        // edits to the field update the price as well as the buttons do.
        assertEquals("40钻石", text(R.id.txt_buy_diamond));
        ((EditText) v(R.id.txt_buy_num)).setText("3");
        assertEquals("60钻石", text(R.id.txt_buy_diamond));
        click(R.id.txt_buy_immediately);
        // The buy button's text turns to 确定 once the purchase reply is applied, which is the
        // signal to go on.
        waitFor(() -> "确定".equals(text(R.id.txt_buy_immediately)));
        assertEquals("购买“小花篮”成功", text(R.id.txt_buy_sucess));
        assertEquals("赠送水壶x3个", text(R.id.txt_get_maho_num));
        // Balance 100 - 60 = 40, on screen and on the server; kettles 20 + 3 = 23.
        assertEquals("40", text(R.id.txt_diamond_num));
        assertEquals("拥有的水壶数量：23", text(R.id.txt_remaining_number));
        assertEquals(40, server.currentUser().getIntValue("diamond"));
        // A second tap on the same button, now the confirm button, closes the panel.
        click(R.id.txt_buy_immediately);
        assertEquals(View.GONE, v(R.id.layout_buy).getVisibility());
    }

    @Test
    public void aShortBalanceOffersToTopUp() {
        open();
        click(R.id.txt_buy_kettle);
        ((EditText) v(R.id.txt_buy_num)).setText("6");
        click(R.id.txt_buy_immediately);
        waitFor(() -> "钻石余额不足".equals(ShadowToast.getTextOfLatestToast()));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的钻石余额不足，请先充值", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // The positive button opens the account page.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(server.url() + "/m/users/account", nextUrl());
        // Nothing was charged: the server balance stays 100 and the buy button keeps its text.
        assertEquals(100, server.currentUser().getIntValue("diamond"));
        assertEquals("立即购买", text(R.id.txt_buy_immediately));
    }

    @Test
    public void tabsLinksAndClosing() {
        open();
        // The award tab swaps the draw view for the prize pager.
        click(R.id.txt_tab_award);
        assertEquals(View.VISIBLE, v(R.id.layout_view_pager).getVisibility());
        assertEquals(View.GONE, v(R.id.layout_egg_main).getVisibility());
        // Idles so the pager has created and laid out its first page before it is read.
        shadowOf(getMainLooper()).idle();
        RecyclerView page = (RecyclerView) ((ViewPager) v(R.id.view_pager)).getChildAt(0);
        // The first page lists six prizes in a grid of three columns.
        assertEquals(6, page.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) page.getLayoutManager()).getSpanCount());
        // The rules icon hides the pager and shows the rules.
        click(R.id.imgView_exclamation);
        assertEquals(View.VISIBLE, v(R.id.layout_rules).getVisibility());
        assertEquals(View.GONE, v(R.id.layout_view_pager).getVisibility());
        click(R.id.txt_tab_egg);
        assertEquals(View.VISIBLE, v(R.id.layout_egg_main).getVisibility());

        click(R.id.imgView_egg_smash_one); // busy until the GIF ends: award and rules are ignored
        click(R.id.txt_tab_award);
        click(R.id.imgView_exclamation);
        assertEquals(View.VISIBLE, v(R.id.layout_egg_main).getVisibility());
        playGif();
        waitFor(() -> v(R.id.layout_result).getVisibility() == View.VISIBLE);

        // Each link starts an activity whose data is a server URL; nextUrl consumes one start per
        // click.
        click(R.id.txt_myPrize);
        assertEquals(server.url() + "/m/draw_v5_histories/list", nextUrl());
        click(R.id.txt_gold);
        assertEquals(server.url() + "/m/users/account", nextUrl());
        click(R.id.txt_diamond);
        assertEquals(server.url() + "/m/users/account", nextUrl());
        click(R.id.layout_content); // inside: stays open
        assertTrue(window.isShowing());
        click(R.id.layout_root);
        // Idling lets the dismissal and the dialog's teardown run before the checks.
        shadowOf(getMainLooper()).idle();
        assertFalse(window.isShowing());
        assertFalse(((MarqueeView) v(R.id.txt_win_record)).isSelected()); // onDestroy stopped it
    }
}
