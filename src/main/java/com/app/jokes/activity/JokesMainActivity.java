/*
 * Hosts a three-tab feed screen in which the tab strip and the ViewPager each follow the other.
 * initView builds one FeedsFragment per entry of types, passing the type as its "type" argument,
 * then attaches them through JokesPagerAdapter. bindListeners wires the publish and back icons and
 * both selection listeners, and configures the shared ImagePicker. refreshTimes records when each
 * type was last loaded, and selecting a page whose stamp has expired reloads that fragment through
 * refreshFragment. The listeners dereference views and fields assigned in initView, so initView
 * must have run before bindListeners.
 */
package com.app.jokes.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.app.base.CommonActivity;
import com.app.controller.AppControllers;
import com.app.imagePicker.ImagePicker;
import com.app.imagePicker.loader.PickerImageLoader;
import com.app.imagePicker.view.CropImageView;
import com.app.jokes.adapter.JokesPagerAdapter;
import com.app.jokes.controller.FeedsActionController;
import com.app.jokes.fragment.FeedsFragment;
import com.app.model.protocol.UserDetailP;
import com.app.presenter.BasePresenter;
import com.app.utils.CommonUtils;
import com.example.funnyjokeprojects.R;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JokesMainActivity extends CommonActivity {

    private ImageView backIcon;
    private ImageView editIcon;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * titles and types are parallel arrays: index i gives both the tab title and the fragment's
     * feed type. They must keep the same length and order, because a page position indexes types
     * directly in onPageSelected.
     */
    private String[] titles = {"最新", "精华", "关注"};
    private String[] types = {"new", "essence", "follow"};
    // Time each tab was last loaded, keyed by feed type
    private Map<String, Long> refreshTimes;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_jokesmain;
    }

    @Override
    public void initView() {
        backIcon = findViewById(R.id.icon_left);
        backIcon.setImageDrawable(getResources().getDrawable(com.app.baseProduct.R.drawable.icon_back_finish));
        editIcon = findViewById(R.id.icon_right_edit);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager_yougeng);
        refreshTimes = new HashMap<>();
        // Fragments are added in types order, so fragment index, page position and tab index all
        // agree.
        for (String type : types) {
            FeedsFragment fragment = new FeedsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // The anonymous entry captures this effectively final copy, because the loop variable
            // i itself cannot be captured.
            int index = i;
            tabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return titles[index];
                }

                @Override
                public int getTabSelectedIcon() {
                    // No icon resource is supplied for either the selected or the unselected
                    // state.
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        tabLayout.setTabData(tabEntities);
        JokesPagerAdapter adapter = new JokesPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // An offscreen limit equal to the fragment count (3) keeps every page's fragment attached,
        // so each tab keeps its loaded list while it is off screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(adapter);
        tabLayout.setCurrentTab(0);
        viewPager.setCurrentItem(0);
        // Only the first tab is stamped here, because it is the page shown on open. Other types
        // get their first stamp the first time they are selected.
        refreshTimes.put(types[0], CommonUtils.now());
    }

    @Override
    public void bindListeners() {
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publishing goes straight through the FeedsActionController singleton with a null
                // argument and no identity check.
                FeedsActionController.getInstance().publish(null);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                String type = types[position];
                // A type seen for the first time is only stamped, not refreshed. Later visits call
                // refreshFragment only when CommonUtils.isExpired reports the stamp as older than
                // the 120000 window. Because refreshFragment restamps on success, the window is
                // measured from the last successful reload.
                if (!refreshTimes.containsKey(type)) {
                    refreshTimes.put(type, CommonUtils.now());
                } else if (CommonUtils.isExpired(120000L, refreshTimes.get(type))) {
                    // Reload the tab if its last load has expired
                    refreshFragment(type);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Changing the pager item fires onPageSelected when the item changes, so tab taps
                // also go through the refresh-time check.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The picker is a singleton, so these settings apply to any later pick made through the
        // same instance, including ones started from the publish flow.
        initImagePicker();
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    /**
     * Sets up multi-select of at most 9 images with no cropping and no camera entry, and fixes the
     * output size at 1000 by 1000.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(PickerImageLoader.getInstance());
        imagePicker.setCrop(false);
        imagePicker.setShowCamera(false);
        imagePicker.setMultiMode(true);
        imagePicker.setSelectLimit(9);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(-1);
        imagePicker.setFocusHeight(-2);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    /**
     * Refreshes only the first fragment whose "type" argument equals type. A fragment without
     * arguments is compared against "" and never matches a real type.
     */
    private void refreshFragment(String type) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            Bundle arguments = fragment.getArguments();
            if (TextUtils.equals(type, arguments != null ? arguments.getString("type") : "")) {
                // The cast throws if the matching fragment is not a FeedsFragment. That exception,
                // or any thrown by refreshData, is only logged.
                try {
                    ((FeedsFragment) fragment).refreshData();
                    // The stamp moves only after a successful refresh, so after a failure the
                    // stale stamp makes the next selection try again.
                    refreshTimes.put(type, CommonUtils.now());
                } catch (Exception e) {
                    Log.i("XX", "JokesMainFragment外部计时刷新失败");
                }
                // The loop stops at the first match whether the refresh succeeded or failed.
                break;
            }
        }
    }

    /**
     * True only when user detail exists, its mobile is non-empty and id_card_auth equals 1.
     */
    private boolean isIdCardAuthed() {
        UserDetailP userDetail = AppControllers.getUserController().getUserDetail();
        return userDetail != null && !TextUtils.isEmpty(userDetail.getMobile()) && userDetail.getId_card_auth() == 1;
    }

    /**
     * Returns 1 when a mobile number is present and 0 when user detail is null or its mobile is
     * empty.
     */
    private int getMobileStatus() {
        UserDetailP userDetail = AppControllers.getUserController().getUserDetail();
        return (userDetail == null || TextUtils.isEmpty(userDetail.getMobile())) ? 0 : 1;
    }
}
