/*
 * Runs a draw dialog in which the user waters a tree to win gifts, buys kettles with diamonds, and
 * browses prizes, rules and recent winners. initView binds the views and, while no draw info is
 * stored, fetches it once; that response fills the rules, the paged prize grid, the balance
 * counters, the winner marquee and the gift images, and until it arrives smashEggs does nothing. A
 * draw goes through smashEggs: it sets drawBusy, plays a one-shot GIF and calls water; whichever
 * of GIF end and server response comes second shows the result, with pendingResult holding an
 * early response. The buy panel keeps buyCount and unitPrice in step with its text field and calls
 * buyKettle. Its confirm button's Boolean tag switches it between buying and closing the panel.
 */
package com.app.chatRoom.egg;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.YWBaseActivity;
import com.app.chatRoom.adapter.PrizePageAdapter;
import com.app.chatRoom.views.MarqueeView;
import com.app.chatRoom.views.callback.EggDialogCallback;
import com.app.chatRoom.widget.EggAnimationDrawable;
import com.app.chatroomwidget.R;
import com.app.controller.AppControllers;
import com.app.controller.DataCallback;
import com.app.controller.DrawController;
import com.app.dialog.BaseDialog;
import com.app.imageloader.ImageLoader;
import com.app.model.protocol.DrawV3HisoriesP;
import com.app.model.protocol.GiftInfoP;
import com.app.model.protocol.bean.DrawV3HistoriesB;
import com.app.model.protocol.bean.MarqueeB;
import com.app.model.protocol.bean.PrizeB;
import com.app.util.LogUtil;
import com.app.widget.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 砸蛋
 */
public class EggDialog extends BaseDialog implements
        EggAnimationDrawable.EggAnimationListener {


    /**
     * These counter labels are rewritten from the info and water responses; the buy response
     * rewrites the diamond, kettle and free-draw labels but not goldText.
     */
    private TextView freeNumText, remainingNumText;
    private TextView goldText, diamondText;
    private View rulesLayout;
    private LinearLayout rulesContainer;

    private View eggMainLayout, contentLayout, viewPagerLayout;//砸蛋主页面

    /**
     * One-shot frame animation over the ten egg drawables built in initView; this dialog is its
     * listener, so onAnimationStart and onAnimationEnd set and clear drawBusy.
     */
    private EggAnimationDrawable eggAnimation;
    private ImageView eggImage;


    private TextView eggTabText, awardTabText, myPrizeText;
    private View bgView, bgGreenView;
    private MarqueeView winRecordMarquee;
    private TextView winRecordNameText;

    private DrawController drawController;
    private DrawV3HisoriesP drawInfo;//后台返回的砸蛋页面的信息
    private GiftInfoP giftInfo;
    private EggDialogCallback callback;
    /**
     * Only used to delay the marquee start after the info response arrives.
     */
    private Handler handler = new Handler();
    private ImageLoader imageLoader = new ImageLoader(R.drawable.dialog_egg_prize_jewel);

    public EggDialog(YWBaseActivity context, EggDialogCallback callback) {
        super(context);
        this.callback = callback;
    }

    //填充规则说明的Item
    private void addRuleViews() {
        // Adds nothing until the info response has been stored in drawInfo; each rule string
        // becomes one inflated TextView.
        if (drawInfo != null) {
            String[] strRules = drawInfo.getRules();
            for (int i = 0; i < strRules.length; i++) {
                TextView txtRule = (TextView) View.inflate(activity,
                        R.layout.dialog_egg_rules_item, null);
                txtRule.setText(strRules[i]);
                // Inserting at childCount - 2 keeps the container's last two children at the end
                // while the rules keep their order: with 3 children [A,B,C] the first rule goes to
                // index 1 giving [A,R1,B,C], and the next goes to index 2, right after R1.
                rulesContainer.addView(txtRule,
                        rulesContainer.getChildCount() - 2);
            }
        }
    }

    //显示“余额不足”dialog
    private void showNoDiamondDialog() {
        // Resets the draw state so a later tap can start a draw: eggShowing true makes
        // onAnimationEnd only rewind to frame 0 instead of requesting data, the animation is
        // stopped on its first frame, and drawBusy is cleared.
        eggShowing = true;
        eggAnimation.stop();
        eggAnimation.selectDrawable(0);
        drawBusy = false;
        MessageDialog.getInstance().showDialog(activity, "温馨提示",
                "您的钻石余额不足，请先充值", "取消", "去充值",
                new MessageDialog.MessageDialogListener() {
                    @Override
                    public void sureListener() {
                        // The confirm button opens the account page through the app router, the
                        // same route used by the gold and diamond labels.
                        AppControllers.getAppController().getFunctionRouter().openUrl("/m/users/account");
                    }

                    @Override
                    public void cancleListener() {

                    }

                    @Override
                    public void customListener(Object object) {

                    }
                }
        );
        // Ends the activity's request-loading state from this path as well, since it is reached
        // from the buy response.
        activity.requestDataFinish();
    }
    private GifImageView eggGifView;
    private View resultLayout;
    private ListView resultList;
    private TextView resultTitleText;
    private TextView exclamationText;
    /**
     * A water response that arrived while the GIF was still playing; it is held until the GIF
     * completes and then shown. While it is non-null, smashEggs refuses new draws.
     */
    private DrawV3HisoriesP pendingResult = null;
    /**
     * Set true by the insufficient-diamond prompt and false when a new draw starts; onAnimationEnd
     * reads it to choose between rewinding the animation and starting a data request.
     */
    private boolean eggShowing = false;
    /**
     * True from the start of a draw until the GIF or frame animation ends; while set, new draws
     * are refused and the prize and rules tabs cannot be opened.
     */
    private boolean drawBusy = false;
    /**
     * Set to true only in onAnimationEnd, when it starts a request with no stored result.
     */
    private boolean pendingDataRequest = false;

    /**
     * times is the number of waterings sent to the server: drawCount for the single button, 10 for
     * the ten button.
     */
    private void smashEggs(int times) {
        //当线上成功返回砸蛋页面的信息
        if (drawInfo != null) {
            // A new draw is refused while an animation runs, while a response waits to be shown,
            // or while the result panel is open; the panel only closes through hideResult or a tab
            // switch, so each result must be dismissed before the next draw.
            if (drawBusy || pendingResult != null || resultLayout.getVisibility() == View.VISIBLE) {
                LogUtil.e("XX", "浇水:正在浇水中,hisoriesPRes:" + pendingResult);
                activity.requestDataFinish();
            } else {
                // Starts the loading state; the water callback ends it on every response.
                activity.startRequestData(false);

                drawBusy = true;

                // The static egg image is swapped for the GIF view for the length of one playback.
                if (eggGifView.getVisibility() != View.VISIBLE) {
                    eggImage.setVisibility(View.GONE);
                    eggGifView.setVisibility(View.VISIBLE);
                    // The GIF is loaded and given its completion listener only when no drawable is
                    // attached; the listener removes and recycles it again, so every draw loads a
                    // fresh GIF and a recycled drawable is never replayed.
                    if (eggGifView.getDrawable() == null) {
                        eggGifView.setImageResource(R.drawable.dialog_trees_anime_gif);
                        final GifDrawable gifDrawable = (GifDrawable) eggGifView.getDrawable();
                        gifDrawable.addAnimationListener(new AnimationListener() {
                            // On completion the static image returns and drawBusy is cleared; if
                            // the response already arrived it is shown now, otherwise handleResult
                            // later finds drawBusy false and shows it directly.
                            @Override
                            public void onAnimationCompleted(int loopNumber) {
                                eggGifView.setImageDrawable(null);
                                if (!gifDrawable.isRecycled()) gifDrawable.recycle();
                                eggGifView.setVisibility(View.GONE);
                                eggImage.setVisibility(View.VISIBLE);
                                drawBusy = false;
                                if (pendingResult != null) showResult(pendingResult);
                            }
                        });
                    }
                }
                // Marks this as a real draw, so that onAnimationEnd does not treat it as the idle
                // state left by the insufficient-diamond prompt.
                eggShowing = false;
                //向服务器获取信息
                drawController.water(times,
                        new DataCallback() {
                            @Override
                            public void dataCallback(Object object) {
                                handleResult((DrawV3HisoriesP) object);
                            }

                            public void handleResult(DrawV3HisoriesP smashEggRespon) {
                                activity.requestDataFinish();

                                //当线上成功返回砸中的信息
                                if (checkResult(smashEggRespon, true)) {
                                    // Error 0 is success; -2 opens the buy panel by simulating a
                                    // tap on the buy-kettle button, which runs the same setup as
                                    // that button's onClick branch; any other code shows the
                                    // server's reason. Both failure paths close the result panel.
                                    if (smashEggRespon.getError() == 0) {


                                        // The GIF end and the response can arrive in either order;
                                        // if the GIF is still running the response is parked in
                                        // pendingResult and the GIF listener shows it on
                                        // completion.
                                        if (drawBusy) {
                                            pendingResult = smashEggRespon;
                                        } else {
                                            //预显，更新数字+显示详情
                                            showResult(smashEggRespon);
                                        }
                                    } else if (smashEggRespon.getError() == -2) {
                                        buyKettleText.performClick();
                                        hideResult();
                                    } else {
                                        activity.showToast(smashEggRespon.getError_reason());
                                        hideResult();
                                    }
                                }
                            }


                        });
            }
        }
    }

    /**
     * Opens the result panel with the list and confirm button hidden, lets showResultList fill the
     * adapter and reveal them, then copies all four balances from the response and passes the new
     * diamond count to the outer callback.
     */
    private void showResult(DrawV3HisoriesP smashEggRespon) {
        resultList.setVisibility(View.INVISIBLE);
        resultLayout.findViewById(R.id.imgView_egg_prize_confirm).setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        showResultList(smashEggRespon);
        goldText.setText(smashEggRespon.getGold() + "");
        diamondText.setText(smashEggRespon.getDiamond() + "");
        remainingNumText.setText("拥有的水壶数量：" + smashEggRespon.getKettle_num());
        freeNumText.setText("剩余免费浇树次数：" + smashEggRespon.getFree_draw_num());
        //通知外部刷新钻石余额
        if (callback != null)
            callback.updateDiamond(smashEggRespon.getDiamond());
        // Clearing pendingResult lifts one of smashEggs's guards; the still-visible result panel
        // keeps blocking draws until it is closed. The callback is null after onDestroy, so a late
        // response then skips updateDiamond.
        pendingResult = null;
    }

    /**
     * With the 3-column grid built in createPageView, six prizes per page means at most two rows
     * per page.
     */
    private int pageSize = 6;            // 每页显示的数量
    /**
     * Count used by the single-draw button; the frequency buttons set it to 1, 10 or 100, while
     * the ten button always sends 10 regardless.
     */
    private int drawCount = 1;    // 抽奖次数
    private List<View> pageViews = new ArrayList<View>();        // 每页对应的View集合
    private List<List<PrizeB>> pagedPrizeList = new ArrayList<List<PrizeB>>();        // 分页后的数据
    private List<PrizeB> prizeList = new ArrayList<PrizeB>();    // 后台返回的奖品列表
    private List<PrizePageAdapter> pageAdapters = new ArrayList<PrizePageAdapter>();    // 每一页对应的Adapter
    private ViewPager viewPager;    // viewPager控件
    private LinearLayout smallRoundLayout;        // 小圆点布局
    private List<ImageView> smallRoundList = new ArrayList<ImageView>();    // 小圆点列表

    private void setupViewPager() {
        viewPager.setAdapter(new PrizePagerAdapter(pageViews));
        // With more than one page, two neighbouring pages on each side stay attached; with a
        // single page the limit is 0, which ViewPager raises to its minimum of 1.
        if (pageViews.size() > 1)
            viewPager.setOffscreenPageLimit(2);
        else
            viewPager.setOffscreenPageLimit(0);
        viewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // Highlights the dot whose index matches the selected page and resets
                        // every other; dot order matches page order because createPageView adds
                        // one dot per page in sequence.
                        if (smallRoundList != null) {
                            for (int j = 0; j < smallRoundList.size(); j++) {
                                if (position == j)
                                    smallRoundList.get(j).setImageResource(
                                            R.drawable.img_vp_point_presss);
                                else
                                    smallRoundList.get(j).setImageResource(
                                            R.drawable.img_vp_point_normal);
                            }
                        }
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

        viewPager.setCurrentItem(0);
    }

    /**
     * Replaces all prize data: the five lists are emptied before the new prizes are copied, split
     * into pages and turned into views; the size checks only skip clearing lists that are already
     * empty.
     */
    private void setPrizes(List<PrizeB> prizeList) {
        if (pagedPrizeList.size() > 0)
            pagedPrizeList.clear();
        if (this.prizeList.size() > 0)
            this.prizeList.clear();
        if (pageAdapters.size() > 0)
            pageAdapters.clear();
        if (pageViews.size() > 0)
            pageViews.clear();
        if (smallRoundList.size() > 0)
            smallRoundList.clear();// 数据清空
        this.prizeList.addAll(prizeList);
        splitPage();
        createPageView();// 分页并初始化
    }

    // 创建底部小圆点
    private void addPageDot(int i) {
        // The first dot starts highlighted because setupViewPager opens page 0.
        ImageView smallRound = new ImageView(activity);
        if (i == 0)
            smallRound.setImageResource(R.drawable.img_vp_point_presss);
        else
            smallRound.setImageResource(R.drawable.img_vp_point_normal);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // Layout values are raw pixels: a 20 by 20 dot with 10 pixels on each side, centred
        // vertically in the dot row.
        ll.leftMargin = 10;
        ll.rightMargin = 10;
        ll.width = 20;
        ll.height = 20;
        ll.gravity = Gravity.CENTER_VERTICAL;
        smallRoundLayout.addView(smallRound, ll);
        smallRoundList.add(smallRound);
    }

    void createPageView() {
        // 创建pageView和创建数据
        for (int i = 0; i < pagedPrizeList.size(); i++) {
            // One RecyclerView per page, laid out as a vertical grid of three columns over that
            // page's prizes.
            RecyclerView pageView = new RecyclerView(activity);
            PrizePageAdapter pageAdapter = new PrizePageAdapter(
                    pagedPrizeList.get(i), i);
            pageView.setLayoutManager(new GridLayoutManager(activity, 3,
                    LinearLayout.VERTICAL, false));
            pageView.setItemAnimator(new DefaultItemAnimator());
            pageView.setHasFixedSize(false);
            pageView.setAdapter(pageAdapter);

            // A change duration of 0 makes DefaultItemAnimator apply item changes without its
            // cross-fade.
            pageView.getItemAnimator().setChangeDuration(0);
            pageView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // 添加小圆点
            addPageDot(i);
            // pageAdapters, pageViews, smallRoundList and pagedPrizeList all share the same page
            // index.
            pageAdapters.add(pageAdapter);
            pageViews.add(pageView);
        }

        // The pager adapter is created only after every page exists, because PrizePagerAdapter
        // copies the view list when it is constructed.
        setupViewPager();
    }

    // 分页方法
    private void splitPage() {
        // 根据pageSize将数据分成不同的载体
        int prizeListSize = prizeList.size();
        // Page count is size / pageSize rounded up; in the else branch integer division truncates
        // first, and adding 0.1 before Math.ceil lifts it by one. Example: 14 prizes gives 14 % 6
        // = 2, 14 / 6 = 2, ceil(2.1) = 3 pages; 12 prizes gives exactly 2; 0 prizes gives 0 pages.
        int pageCount = 0;
        if (prizeListSize % pageSize == 0)
            pageCount = prizeListSize / pageSize;
        else
            pageCount = (int) Math.ceil(prizeListSize / pageSize + 0.1);// 向上取整
        for (int j = 0; j < pageCount; j++) {
            pagedPrizeList.add(getPagePrizes(j));
        }
    }

    // 获取每页的内容
    private List<PrizeB> getPagePrizes(int index) {
        // With 14 prizes, index 2 gives start 12 and end 18, clamped to 14, so the last page holds
        // 2 prizes. An exception from subList is swallowed and leaves the page empty.
        int start = index * pageSize;
        int end = index * pageSize + pageSize;
        if (end > prizeList.size()) {
            end = prizeList.size();
        }
        List<PrizeB> pagePrizes = new ArrayList<PrizeB>();
        try {
            pagePrizes.addAll(this.prizeList.subList(start, end));
        } catch (Exception e) {
        }
        return pagePrizes;
    }

    //显示砸蛋记录的ListView
    private void showResultList(DrawV3HisoriesP smashEggRespon) {
        // Fills the list with this draw's histories; HisotiesAdapter turns a null list into an
        // empty one.
        resultTitleText.setText("浇树结果");
        resultList.setAdapter(new HisotiesAdapter(smashEggRespon.getDraw_v5_histories()));
        resultList.setVisibility(View.VISIBLE);
        resultLayout.findViewById(R.id.imgView_egg_prize_confirm).setVisibility(View.VISIBLE);

    }

    /**
     * Only hides the panel; pendingResult and the counters are left as they are.
     */
    private void hideResult() {
        resultLayout.setVisibility(View.GONE);
    }

    /**
     * Binds every view and listener, builds the frame animation, and on the first open requests
     * the draw info; the item arrays are sized from their id arrays before the loops below fill
     * them.
     */
    @Override
    public void initView() {
        super.initView();
        drawController = AppControllers.getDrawController();

        myPrizeText = dialog.findViewById(R.id.txt_myPrize);
        bgView = dialog.findViewById(R.id.view_bg);
        bgGreenView = dialog.findViewById(R.id.view_bg_green);
        eggTabText = dialog.findViewById(R.id.txt_tab_egg);
        awardTabText = dialog.findViewById(R.id.txt_tab_award);

        winRecordMarquee = dialog.findViewById(R.id.txt_win_record);
        winRecordNameText = dialog.findViewById(R.id.txt_win_record_name);
        this.eggMainLayout = dialog.findViewById(R.id.layout_egg_main);
        contentLayout = dialog.findViewById(R.id.layout_content);
        rulesContainer = dialog.findViewById(R.id.layout_rules_content);
        // Ten frames, played once per start of the EggAnimationDrawable.
        int[] eggResIds = new int[]{R.drawable.dialog_egg_0,
                R.drawable.dialog_egg_1, R.drawable.dialog_egg_2,
                R.drawable.dialog_egg_3, R.drawable.dialog_egg_4,
                R.drawable.dialog_egg_5, R.drawable.dialog_egg_6,
                R.drawable.dialog_egg_7, R.drawable.dialog_egg_8,
                R.drawable.dialog_egg_9};
        eggAnimation = new EggAnimationDrawable(activity, eggResIds);
        // One-shot playback stops on the last frame; showNoDiamondDialog rewinds it to frame 0.
        eggAnimation.setOneShot(true);
        eggImage = dialog.findViewById(R.id.imgView_egg);
        eggImage.setImageDrawable(eggAnimation);
        eggAnimation.stop();

        remainingNumText = dialog.findViewById(R.id.txt_remaining_number);
        freeNumText = dialog.findViewById(R.id.txt_free_number);

        goldText = dialog.findViewById(R.id.txt_gold);
        diamondText = dialog.findViewById(R.id.txt_diamond_num);
        rulesLayout = dialog.findViewById(R.id.layout_rules);

        this.viewPager = dialog.findViewById(R.id.view_pager);
        smallRoundLayout = dialog.findViewById(R.id.layout_small_round);
        this.viewPagerLayout = dialog.findViewById(R.id.layout_view_pager);

        this.resultTitleText = dialog.findViewById(R.id.txt_result_title);
        this.resultLayout = dialog.findViewById(R.id.layout_result);
        this.resultList = dialog.findViewById(R.id.listView);
        itemLayouts = new View[itemLayoutIds.length];
        itemTexts = new TextView[itemTextIds.length];
        itemImages = new ImageView[itemImageIds.length];
        eggGifView = dialog.findViewById(R.id.giftView_egg);
        frequency1Text = dialog.findViewById(R.id.txt_frequency_1);
        frequency2Text = dialog.findViewById(R.id.txt_frequency_2);
        frequency3Text = dialog.findViewById(R.id.txt_frequency_3);
        buyKettleText = dialog.findViewById(R.id.txt_buy_kettle);
        buyLayout = dialog.findViewById(R.id.layout_buy);
        priceLayout = dialog.findViewById(R.id.layout_price);
        numLayout = dialog.findViewById(R.id.layout_num);
        buySuccessText = dialog.findViewById(R.id.txt_buy_sucess);
        mahoNumText = dialog.findViewById(R.id.txt_get_maho_num);
        buyGiftText = dialog.findViewById(R.id.txt_buy_gift);
        buyMahoText = dialog.findViewById(R.id.txt_buy_maho);
        buyDiamondText = dialog.findViewById(R.id.txt_buy_diamond);
        buyImmediatelyText = dialog.findViewById(R.id.txt_buy_immediately);
        buyMahoImage = dialog.findViewById(R.id.imgView_buy_maho);
        buyCancelText = dialog.findViewById(R.id.txt_buy_cancel);
        bubbleLeftImage = dialog.findViewById(R.id.imgView_buy_bubble_left);
        buyGiftImage = dialog.findViewById(R.id.imgView_buy_gift);
        buyNumEdit = dialog.findViewById(R.id.txt_buy_num);
        buyNumEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Parses the typed quantity; empty or non-numeric text is ignored and keeps the last
            // buyCount, and values below 1 count as 1 without rewriting the field. The price is
            // computed as a long: 300,000,000 kettles at 10 diamonds is 3,000,000,000, beyond
            // Integer.MAX_VALUE. When the minus and plus buttons set the text, the parsed value
            // already equals buyCount, so the price label is not rewritten twice.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    int buyNum = Integer.parseInt(s.toString());
                    if (buyNum < 1) buyNum = 1;
                    if (buyNum != buyCount) {
                        buyCount = buyNum;
                        buyDiamondText.setText((long) buyCount * unitPrice + "钻石");
                    }
                } catch (NumberFormatException e) {
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the quantity EditText in this dialog window bring up
        // the soft keyboard.
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Tag false means the next tap buys; a successful purchase sets it true so that the
        // following tap only closes the panel and resets it.
        buyImmediatelyText.setTag(false);
        buyImmediatelyText.setOnClickListener(this);
        buyCancelText.setOnClickListener(this);
        buyLayout.setOnClickListener(this);
        contentLayout.setOnClickListener(this);
        dialog.findViewById(R.id.imgView_minus).setOnClickListener(this);
        dialog.findViewById(R.id.imgView_plus).setOnClickListener(this);
        dialog.findViewById(R.id.imgView_buy_close).setOnClickListener(this);

        this.exclamationText = dialog.findViewById(R.id.imgView_exclamation);
        for (int i = 0; i < this.itemLayoutIds.length; i++) {
            itemLayouts[i] = dialog.findViewById(itemLayoutIds[i]);
        }
        for (int i = 0; i < this.itemTextIds.length; i++) {
            itemTexts[i] = dialog.findViewById(this.itemTextIds[i]);
        }
        for (int i = 0; i < this.itemImageIds.length; i++) {
            itemImages[i] = dialog.findViewById(itemImageIds[i]);
        }

        // Info is requested only while none is stored; smashEggs does nothing until this response
        // succeeds.
        if (drawInfo == null) {
            activity.startRequestData();
            drawController.getDrawInfo(new DataCallback() {
                @Override
                public void dataCallback(Object object) {
                    handleInfo((DrawV3HisoriesP) object);
                }

                public void handleInfo(DrawV3HisoriesP smashEggResponP) {

                    if (checkResult(smashEggResponP, true)) {
                        // On a nonzero error only a toast is shown and drawInfo stays null, so
                        // draws remain disabled.
                        if (smashEggResponP.getError() != 0) {
                            activity.showToast(smashEggResponP
                                    .getError_reason());
                        } else {
                            drawInfo = smashEggResponP;
                            //拿到单价
                            if (smashEggResponP.getGift() != null) {
                                // The gift's server price becomes the diamond price per kettle;
                                // zero or negative prices fall back to 10, the field's default.
                                unitPrice = smashEggResponP.getGift().getGift_price();
                                if (unitPrice <= 0) unitPrice = 10;
                            }
                            addRuleViews();// 解析规则
                            // 给列表初始化
                            setPrizes(smashEggResponP.getPrize_list());
                            goldText.setText(smashEggResponP.getGold() + "");
                            diamondText.setText(smashEggResponP.getDiamond()
                                    + "");
                            remainingNumText.setText("拥有的水壶数量："
                                    + smashEggResponP.getKettle_num());
                            freeNumText.setText("剩余免费浇树次数："
                                    + smashEggResponP.getFree_draw_num());
                            // Each history becomes one marquee entry built from the masked user id
                            // and the gift name.
                            List<MarqueeB> recordList = new ArrayList<MarqueeB>();
                            List<DrawV3HistoriesB> histories = smashEggResponP.getDraw_v5_histories();
                            if (histories != null) {
                                for (DrawV3HistoriesB history : histories) {
                                    recordList.add(new MarqueeB(
                                            "恭喜 " + history.getUser_masked_uid(), " 砸中了", history.getGift_name() + ""
                                    ));
                                }
                            }

                            winRecordMarquee.setTextList(recordList);
                            // Scrolling starts 888 ms later; onDestroy stops it.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    winRecordMarquee.startScroll();
                                }
                            }, 888);

                            if (smashEggResponP.getGift() != null) {

                                String url = smashEggResponP.getGift().getImage_small_url();
                                // The small image URL is preferred, the full URL is the fallback,
                                // and null becomes an empty string before loading.
                                if (TextUtils.isEmpty(url))
                                    url = smashEggResponP.getGift().getImage_url();
                                if (url == null) url = "";
                                // dialog is null once the root layout tap has dismissed it, so
                                // the images are not loaded then.
                                if (dialog != null) {
                                    ImageView giftNeedbuy = dialog.findViewById(R.id.imgView_gift_needbuy);
                                    imageLoader.displayImage(url, giftNeedbuy);
                                    imageLoader.displayImage(url, buyGiftImage);
                                }
                            }
                        }
                    }
                    // Runs after every outcome, including a failed checkResult, so the loading
                    // state started before the request always ends.
                    activity.requestDataFinish();

                }


            });
        }

        eggImage.setOnClickListener(this);
        eggTabText.setOnClickListener(this);
        awardTabText.setOnClickListener(this);
        // resultLayout and buyLayout get listeners whose onClick branches do nothing; being
        // clickable, these panels consume taps instead of passing them to views beneath them.
        resultLayout.setOnClickListener(this);
        rulesLayout.setOnClickListener(this);
        goldText.setOnClickListener(this);
        frequency1Text.setOnClickListener(this);
        frequency2Text.setOnClickListener(this);
        frequency3Text.setOnClickListener(this);
        buyKettleText.setOnClickListener(this);
        dialog.findViewById(R.id.txt_myPrize).setOnClickListener(this);
        dialog.findViewById(R.id.imgView_rules).setOnClickListener(this);
        exclamationText.setOnClickListener(this);
        dialog.findViewById(R.id.imgView_egg_prize_confirm).setOnClickListener(
                this);
        dialog.findViewById(R.id.imgView_egg_smash_one).setOnClickListener(
                this);
        dialog.findViewById(R.id.imgView_egg_smash_ten).setOnClickListener(
                this);
        dialog.findViewById(R.id.layout_root).setOnClickListener(this);
        dialog.findViewById(R.id.imgView_egg_prize_close).setOnClickListener(
                this);
        dialog.findViewById(R.id.txt_diamond).setOnClickListener(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_trees;
    }

    private TextView frequency1Text, frequency2Text, frequency3Text;

    /**
     * Dispatches on the clicked view's id; exactly one branch runs per click.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The draw tab can always be opened; the prize and rules tabs return early while drawBusy
        // is set.
        if (id == R.id.txt_tab_egg) {
            this.rulesLayout.setVisibility(View.GONE);
            this.eggMainLayout.setVisibility(View.VISIBLE);
            this.viewPagerLayout.setVisibility(View.GONE);

            this.eggTabText.setTextColor(activity.getResources().getColor(
                    R.color.dialog_trees_tabcolor_selected));
            this.awardTabText.setTextColor(activity.getResources().getColor(
                    R.color.dialog_trees_tabcolor_unselect));
            this.exclamationText.setTextColor(activity.getResources().getColor(
                    R.color.dialog_trees_tabcolor_unselect));
            this.bgView.setVisibility(View.VISIBLE);
            this.bgGreenView.setVisibility(View.GONE);

            this.eggTabText.getPaint().setFakeBoldText(true);
            this.awardTabText.getPaint().setFakeBoldText(false);
            this.exclamationText.getPaint().setFakeBoldText(false);

            this.myPrizeText.setVisibility(View.VISIBLE);
        } else if (id == R.id.txt_tab_award) {
            if (drawBusy) return;
            this.rulesLayout.setVisibility(View.GONE);
            // Switching to the prize tab or the rules tab also closes the result panel, which
            // lifts that guard in smashEggs.
            resultLayout.setVisibility(View.GONE);
            this.eggMainLayout.setVisibility(View.GONE);
            this.viewPagerLayout.setVisibility(View.VISIBLE);

            this.eggTabText.setTextColor(activity.getResources().getColor(
                    R.color.dialog_trees_tabcolor_unselect));
            this.awardTabText.setTextColor(activity.getResources().getColor(
                    R.color.dialog_trees_tabcolor_selected));
            this.exclamationText.setTextColor(activity.getResources().getColor(
                    R.color.dialog_trees_tabcolor_unselect));
            this.bgView.setVisibility(View.VISIBLE);
            this.bgGreenView.setVisibility(View.GONE);

            this.eggTabText.getPaint().setFakeBoldText(false);
            this.awardTabText.getPaint().setFakeBoldText(true);
            this.exclamationText.getPaint().setFakeBoldText(false);

            this.myPrizeText.setVisibility(View.GONE);

        } else if (id == R.id.imgView_exclamation) {
            if (drawBusy) return;
            this.eggMainLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
            this.viewPagerLayout.setVisibility(View.GONE);
            this.eggTabText.setTextColor(activity.getResources().getColor(
                    R.color.dialog_trees_tabcolor_unselect));
            this.awardTabText.setTextColor(activity.getResources().getColor(
                    R.color.dialog_trees_tabcolor_unselect));
            this.exclamationText.setTextColor(activity.getResources().getColor(
                    R.color.dialog_trees_tabcolor_selected));
            this.rulesLayout.setVisibility(View.VISIBLE);
            this.bgView.setVisibility(View.INVISIBLE);
            this.bgGreenView.setVisibility(View.VISIBLE);

            this.eggTabText.getPaint().setFakeBoldText(false);
            this.awardTabText.getPaint().setFakeBoldText(false);
            this.exclamationText.getPaint().setFakeBoldText(true);
            this.myPrizeText.setVisibility(View.GONE);
        } else if (R.id.imgView_egg_smash_one == id) {
            // Uses the count chosen with the frequency buttons, 1 until another is picked.
            smashEggs(drawCount);
        } else if (id == R.id.txt_myPrize) {
            //进入个人奖品列表
            AppControllers.getAppController().getFunctionRouter().openUrl("/m/draw_v5_histories/list");
        } else if (id == R.id.imgView_rules) {
            // Hides the rules panel without changing which tab label is highlighted.
            this.rulesLayout.setVisibility(View.GONE);
        } else if (id == R.id.imgView_egg_prize_confirm
                || id == R.id.imgView_egg_prize_close) {
            hideResult();
        } else if (id == R.id.imgView_egg_smash_ten) {
            smashEggs(10);
        } else if (id == R.id.layout_root) {
            // Nulling dialog after dismissing it is what the info callback checks before loading
            // gift images.
            dialog.dismiss();
            dialog = null;
        } else if (id == R.id.layout_result) {
        } else if (id == R.id.txt_gold || id == R.id.txt_diamond) {
            AppControllers.getAppController().getFunctionRouter().openUrl("/m/users/account");
        } else if (id == R.id.txt_frequency_1) {
            selectFrequency(frequency1Text);
            deselectFrequency(frequency2Text);
            deselectFrequency(frequency3Text);
            drawCount = 1;
        } else if (id == R.id.txt_frequency_2) {
            deselectFrequency(frequency1Text);
            selectFrequency(frequency2Text);
            deselectFrequency(frequency3Text);
            drawCount = 10;
        } else if (id == R.id.txt_frequency_3) {
            deselectFrequency(frequency1Text);
            deselectFrequency(frequency2Text);
            selectFrequency(frequency3Text);
            drawCount = 100;
        } else if (id == R.id.txt_buy_kettle) {
            // Resets the panel to its purchase state with a quantity of 1 and the price of one
            // kettle; this branch also runs when a water response returns error -2.
            buySuccessText.setVisibility(View.GONE);
            mahoNumText.setVisibility(View.GONE);
            buyCancelText.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.VISIBLE);
            numLayout.setVisibility(View.VISIBLE);
            buyImmediatelyText.setText("立即购买");
            buyCount = 1;
            buyNumEdit.setText(buyCount + "");
            buyDiamondText.setText(buyCount * unitPrice + "钻石");
            if (drawInfo != null && drawInfo.getGift() != null)
                buyGiftText.setText(drawInfo.getGift().getName() + "x1个");
            buyMahoText.setText("水壶x1个");

            buyLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.imgView_buy_close || id == R.id.txt_buy_cancel) {
            buyLayout.setVisibility(View.GONE);
        } else if (id == R.id.imgView_minus) {
            // The quantity stays within 1 to Integer.MAX_VALUE; the long cast keeps the price
            // exact near the top of that range, and setText triggers the TextWatcher, which finds
            // the same value and skips its update.
            if (buyCount > 1) {
                --buyCount;
                buyNumEdit.setText(buyCount + "");
                buyDiamondText.setText((long) buyCount * unitPrice + "钻石");
            }
        } else if (id == R.id.imgView_plus) {
            if (buyCount < Integer.MAX_VALUE) {
                ++buyCount;
                buyNumEdit.setText(buyCount + "");
                buyDiamondText.setText((long) buyCount * unitPrice + "钻石");
            }
        } else if (id == R.id.txt_buy_immediately) {
            // 购买成功后按钮变为“确定”，再点一次关闭购买面板
            if ((boolean) buyImmediatelyText.getTag()) {
                // Second tap after a successful purchase: closes the panel and returns the button
                // to buying mode.
                buyLayout.setVisibility(View.GONE);
                buyImmediatelyText.setTag(false);
            } else {
                // Starts the loading state; handleBuyResult ends it first thing on every response.
                activity.startRequestData();
                drawController.buyKettle(buyCount,
                        new DataCallback() {

                            @Override
                            public void dataCallback(Object object) {
                                handleBuyResult((DrawV3HisoriesP) object);
                            }

                            public void handleBuyResult(DrawV3HisoriesP buyKettleRespon) {
                                activity.requestDataFinish();
                                if (!checkResult(buyKettleRespon, true)) return;
                                if (buyKettleRespon.getError() == 0) {
                                    // Label used when no info or gift is stored.
                                    String giftName = "限定礼物";
                                    if (drawInfo != null && drawInfo.getGift() != null)
                                        giftName = drawInfo.getGift().getName();

                                    buySuccessText.setText("购买“" + giftName + "”成功");
                                    mahoNumText.setText("赠送水壶x" + buyCount + "个");
                                    buyGiftText.setText(giftName + "x" + buyCount
                                            + "个");
                                    buyMahoText.setText("水壶x" + buyCount
                                            + "个");
                                    // Switches the panel to its success state: quantity and price
                                    // rows hidden, cancel hidden, button relabelled and tagged to
                                    // close on the next tap.
                                    buyImmediatelyText.setTag(true);
                                    buySuccessText.setVisibility(View.VISIBLE);
                                    mahoNumText.setVisibility(View.VISIBLE);
                                    buyCancelText.setVisibility(View.GONE);
                                    buyImmediatelyText.setText("确定");
                                    priceLayout.setVisibility(View.GONE);
                                    numLayout.setVisibility(View.GONE);
                                    // 刷新水壶数量和钻石数量
                                    diamondText.setText(buyKettleRespon
                                            .getDiamond() + "");
                                    remainingNumText
                                            .setText("拥有的水壶数量："
                                                    + buyKettleRespon
                                                    .getKettle_num());
                                    freeNumText.setText("剩余免费浇树次数："
                                            + buyKettleRespon
                                            .getFree_draw_num());
                                } else {
                                    // Any nonzero error shows the server's reason and then the
                                    // insufficient-diamond prompt, which also resets the draw
                                    // state.
                                    activity.showToast(buyKettleRespon.getError_reason());
                                    showNoDiamondDialog();
                                }
                            }

                        });
            }
        } else if (id == R.id.txt_buy_num) {
            LogUtil.e("XX", "点击txt_buy_num");
        } else if (id == R.id.layout_buy) {
        }
    }

    /**
     * Selected look: the selected shape with white text.
     */
    private void selectFrequency(TextView frequencyText) {
        frequencyText.setBackgroundResource(R.drawable.shape_dialog_frequency_select);
        frequencyText.setTextColor(Color.parseColor("#ffffffff"));
    }

    /**
     * Unselected look: the unselected shape with its own text colour.
     */
    private void deselectFrequency(TextView frequencyText) {
        frequencyText.setBackgroundResource(R.drawable.shape_dialog_frequency_unselect);
        frequencyText.setTextColor(Color.parseColor("#FF299103"));
    }

    @Override
    protected void onDestroy() {
        // Stops the marquee and a running frame animation, and drops the callback so late
        // responses no longer report diamond changes.
        super.onDestroy();
        if (winRecordMarquee != null)
            winRecordMarquee.stopScroll();
        if (eggAnimation != null && eggAnimation.isRunning())
            eggAnimation.stop();
        callback = null;
    }


    /**
     * Serves the prebuilt page views: instantiateItem attaches the view for a position and returns
     * that view as the page key, isViewFromObject matches by identity, and destroyItem detaches
     * it. The list is copied at construction, so later changes to pageViews do not reach it.
     */
    class PrizePagerAdapter extends PagerAdapter {
        // 界面列表
        private List<View> views = new ArrayList<View>();

        public PrizePagerAdapter(List<View> views) {
            if (this.views.size() > 0)
                this.views.clear();
            this.views.addAll(views);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }
    }

    /**
     * Lists the results of one draw; a null list is replaced with an empty one so getCount returns
     * 0.
     */
    public class HisotiesAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        List<DrawV3HistoriesB> histories;

        public HisotiesAdapter(List<DrawV3HistoriesB> histories) {
            this.inflater = LayoutInflater.from(activity);
            this.histories = histories;
            if (histories == null)
                this.histories = new ArrayList<DrawV3HistoriesB>();
        }

        @Override
        public int getCount() {
            return histories.size();
        }

        @Override
        public Object getItem(int position) {
            return histories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final DrawV3HistoriesB history = histories.get(position);
            ViewHolder holder = null;
            // A row without a holder tag is inflated fresh; otherwise its holder is reused, which
            // is why the image, text and background are set again on every call below.
            if (convertView == null || convertView.getTag() == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_dialog_tree_result, parent, false);
                convertView.setTag(null);
                holder.rootLayout = convertView.findViewById(R.id.layout_root);
                holder.nameText = convertView.findViewById(R.id.txt_name);
                holder.avatarImage = convertView.findViewById(R.id.imgView_avatar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rows without a small gift image show the launcher icon instead.
            if (TextUtils.isEmpty(history.getGift_image_small_url()))
                holder.avatarImage.setImageResource(R.mipmap.ic_launcher);
            else imageLoader.displayImage(history.getGift_image_small_url(), holder.avatarImage);

            // A positive total puts the count in quotes before the gift name, for example
            // 获得“3”name; otherwise only the name is quoted.
            if (history.getTotal_gift_num() > 0)
                holder.nameText.setText("获得“" + history.getTotal_gift_num() + "”" + history.getGift_name());
            else holder.nameText.setText("获得“" + history.getGift_name() + "”");
            // Even and odd rows get different backgrounds, so neighbouring results alternate.
            if (position % 2 == 0)
                holder.rootLayout.setBackgroundColor(Color.parseColor("#1CD8D8D8"));
            else
                holder.rootLayout.setBackgroundColor(Color.parseColor("#FF5BB53B"));

            return convertView;
        }

        private class ViewHolder {
            private View rootLayout;
            private TextView nameText;
            private ImageView avatarImage;
        }
    }

    private TextView buyKettleText, buyCancelText, buyImmediatelyText;
    private ImageView buyGiftImage, buyMahoImage, bubbleLeftImage;

    /**
     * Three parallel arrays of ten ids; initView looks each one up into itemLayouts, itemTexts and
     * itemImages at the same index.
     */
    private final int[] itemLayoutIds = {R.id.layout_item_1, R.id.layout_item_2,
            R.id.layout_item_3, R.id.layout_item_4, R.id.layout_item_5,
            R.id.layout_item_6, R.id.layout_item_7, R.id.layout_item_8,
            R.id.layout_item_9, R.id.layout_item_10};

    private final int[] itemTextIds = {R.id.txt_item_1, R.id.txt_item_2,
            R.id.txt_item_3, R.id.txt_item_4, R.id.txt_item_5,
            R.id.txt_item_6, R.id.txt_item_7, R.id.txt_item_8,
            R.id.txt_item_9, R.id.txt_item_10};

    private final int[] itemImageIds = {R.id.imgView_item_1, R.id.imgView_item_2,
            R.id.imgView_item_3, R.id.imgView_item_4, R.id.imgView_item_5,
            R.id.imgView_item_6, R.id.imgView_item_7, R.id.imgView_item_8,
            R.id.imgView_item_9, R.id.imgView_item_10};

    private View[] itemLayouts;
    private TextView[] itemTexts;
    private ImageView[] itemImages;

    private View priceLayout, numLayout;
    private TextView buySuccessText, mahoNumText, buyGiftText, buyMahoText, buyDiamondText;
    private EditText buyNumEdit;
    private View buyLayout;

    /**
     * buyCount is the quantity in the buy panel, kept at 1 or more; unitPrice is the diamond price
     * of one kettle, replaced from the info response.
     */
    private int buyCount = 1, unitPrice = 10;

    /**
     * A started frame animation blocks new draws and tab switches until it ends.
     */
    @Override
    public void onAnimationStart() {
        drawBusy = true;
    }

    /**
     * Clears drawBusy and then, with a stored response, fills the result list from it and clears
     * it, leaving the counters untouched unlike showResult; without one it rewinds to frame 0
     * after the insufficient-diamond prompt, or else sets pendingDataRequest and starts the
     * loading state.
     */
    @Override
    public void onAnimationEnd() {
        drawBusy = false;
        LogUtil.e("XX", "浇水动画结束");
        if (pendingResult == null) {

            if (eggShowing) eggAnimation.selectDrawable(0);
            else {
                pendingDataRequest = true;
                activity.startRequestData();
            }
        } else {
            showResultList(pendingResult);
            pendingResult = null;
        }
    }
}
