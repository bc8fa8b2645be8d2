/*
 * Shows a menu on the member page whose length depends on a permission in the stored user info.
 * Every user gets the group-message entry, and users whose sub_power_2 is "1" also get an entry
 * for adding a member group. Group messaging opens the message list, and adding a group is handed
 * back to the caller through Listener.
 */
package com.daldavik.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.model.user.UserInfo;
import com.daldavik.ui.activity.business.message.MessageListActivity;

/**
 * 消息添加项
 */
public class MenuPopwindowVipFragmentAdd {

    Activity mActivity;
    View mView;
    Listener listener;

    public interface Listener {
        void addGroup();
    }

    public MenuPopwindowVipFragmentAdd(Activity activity, View view, Listener l) {
        mActivity = activity;
        mView = view;
        listener=l;
    }

    public void show() {
        int[] icons = {
                R.drawable.xiaoxi_icon_qunfa};
        String[] itemsString = new String[]{"群发"};
        UserInfo userInfo = MyApplication.preferences.getUserInfo();
        // The default arrays are replaced only when sub_power_2 is non-empty and equal to "1"; a
        // value such as "0", or an empty one, keeps the single-entry menu.
        if (!StringUtils.isEmpty(userInfo.getSub_power_2())
                && userInfo.getSub_power_2().equals("1")) {
            //有会员组权限时可添加会员组
            icons = new int[]{
                    R.drawable.xiaoxi_icon_qunfa,
                    R.drawable.xiaoxi_icon_tianjaipengyou};
            itemsString = new String[]{"群发", "添加会员组"};
        }

        MenuPopwindow pw = new MenuPopwindow(mActivity, icons, itemsString);
        pw.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0: {//群发
                        Intent intent = new Intent(mActivity, MessageListActivity.class);
                        mActivity.startActivity(intent);
                        pw.dismiss();
                        break;
                    }
                    case 1: {//添加会员组
                        // Reachable only when the two-entry menu was built, so listener may be
                        // null for callers without the permission but must be set otherwise.
                        listener.addGroup();
                        pw.dismiss();
                        break;
                    }
                }
            }
        });
        pw.showPopupWindow(mView);
    }
}
