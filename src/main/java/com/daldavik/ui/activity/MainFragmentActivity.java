/*
 * Runs the four main tabs in a ViewPager whose page order in mFragmentList must match the TAB_
 * constants. Swipes and bottom-bar taps both reach selectTab through onPageSelected, so the bar
 * follows the pager however it moved. The static mainFragmentActivity and the
 * ActivityCollectorUtil entry are set in onCreate and undone in onDestroy. The member badge is
 * reread from preferences on each resume, and every activity result is forwarded to
 * MenuPopwindowAdd.
 */
package com.daldavik.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.model.common.PushMessageCount;
import com.daldavik.common.utils.ActivityCollectorUtil;
import com.daldavik.ui.activity.rong.ConversationListFragmentExtend;
import com.daldavik.ui.dialog.MenuPopwindowAdd;
import com.daldavik.ui.fragment.MineFragment;
import com.daldavik.ui.fragment.ShoppingFragment;
import com.daldavik.ui.fragment.VipTreeFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面：消息、会员、商城、我的四个标签，左右滑动或点底部标签切换。
 */
public class MainFragmentActivity extends FragmentActivity {

    /**
     * The screen that is open now. Switching institution finishes it before a new one starts.
     */
    public static MainFragmentActivity mainFragmentActivity;

    /**
     * Pager positions and indexes into mFragmentList; changing the list's order means changing
     * these too.
     */
    private static final int TAB_MESSAGE = 0;
    private static final int TAB_VIP = 1;
    private static final int TAB_SHOPPING = 2;
    private static final int TAB_MINE = 3;

    @BindView(R.id.main_activity)
    LinearLayout mainActivity;
    @BindView(R.id.rc_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.message_image)
    ImageView messageImage;
    @BindView(R.id.message_text)
    TextView messageText;
    @BindView(R.id.vip_image)
    ImageView vipImage;
    @BindView(R.id.vip_text)
    TextView vipText;
    @BindView(R.id.shopping_image)
    ImageView shoppingImage;
    @BindView(R.id.shopping_text)
    TextView shoppingText;
    @BindView(R.id.mine_image)
    ImageView mineImage;
    @BindView(R.id.mine_text)
    TextView mineText;
    @BindView(R.id.vip_count)
    TextView vipCount;
    @BindView(R.id.un_read_count)
    TextView unReadCount;

    /**
     * Fragment列表，顺序与底部标签一致
     */
    private List<Fragment> mFragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 它的页面是 support Fragment，所以它不继承 BaseActivity，自己登记，退出登录时一并关闭
        ActivityCollectorUtil.addActivity(this);
        setContentView(R.layout.activity_main_fragment);
        ButterKnife.bind(this);
        // Set after ButterKnife.bind, so code reaching the activity through this field finds its
        // views bound.
        mainFragmentActivity = this;

        mFragmentList = new ArrayList<>();
        mFragmentList.add(new ConversationListFragmentExtend());
        mFragmentList.add(new VipTreeFragment());
        mFragmentList.add(new ShoppingFragment());
        mFragmentList.add(new MineFragment());

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        });
        // All four pages stay alive, so switching tabs keeps each page's state.
        mViewPager.setOffscreenPageLimit(mFragmentList.size() - 1);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // A fresh pager is already at 0, so onPageSelected does not fire here, and selectTab must
        // be called directly to mark the first tab.
        mViewPager.setCurrentItem(TAB_MESSAGE);
        selectTab(TAB_MESSAGE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a count changed elsewhere shows without a
        // restart.
        refreshVipCount();
    }

    /**
     * The member tab's badge shows how many membership requests wait (ass_req_count); it is
     * hidden when there are none.
     */
    private void refreshVipCount() {
        PushMessageCount count = MyApplication.preferences.getPushMessageCount();
        // No stored count is treated like an empty one, which hides the badge.
        String reqCount = count == null ? "" : count.getAss_req_count();
        // Example: "3" shows a badge reading 3; "0", "" or "null" hide it.
        if (!StringUtils.isEmpty(reqCount) && !reqCount.equals("0")) {
            vipCount.setText(reqCount);
            vipCount.setVisibility(View.VISIBLE);
        } else {
            vipCount.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the tab at position as chosen and the others as not.
     */
    private void selectTab(int position) {
        // Icon and label are both toggled so their selected-state drawables and colours change
        // together.
        messageImage.setSelected(position == TAB_MESSAGE);
        messageText.setSelected(position == TAB_MESSAGE);
        vipImage.setSelected(position == TAB_VIP);
        vipText.setSelected(position == TAB_VIP);
        shoppingImage.setSelected(position == TAB_SHOPPING);
        shoppingText.setSelected(position == TAB_SHOPPING);
        mineImage.setSelected(position == TAB_MINE);
        mineText.setSelected(position == TAB_MINE);
    }

    @OnClick({R.id.message_layout, R.id.vip_layout, R.id.shopping_layout, R.id.mine_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.message_layout:
                // false jumps without the slide animation; onPageSelected still updates the bar
                // whenever the page actually changes.
                mViewPager.setCurrentItem(TAB_MESSAGE, false);
                break;
            case R.id.vip_layout:
                mViewPager.setCurrentItem(TAB_VIP, false);
                break;
            case R.id.shopping_layout:
                mViewPager.setCurrentItem(TAB_SHOPPING, false);
                break;
            case R.id.mine_layout:
                mViewPager.setCurrentItem(TAB_MINE, false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static field only if it still points here, so it never drops a newer
        // instance.
        if (mainFragmentActivity == this) {
            mainFragmentActivity = null;
        }
        // Pairs with addActivity in onCreate, so the collector does not keep a finished activity.
        ActivityCollectorUtil.removeActivity(this);
        super.onDestroy();
    }

    /**
     * 扫一扫（MenuPopwindowAdd）的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After super, every result is passed to MenuPopwindowAdd.onScanResult regardless of
        // requestCode or resultCode.
        MenuPopwindowAdd.onScanResult(this, requestCode, resultCode, data);
    }
}
