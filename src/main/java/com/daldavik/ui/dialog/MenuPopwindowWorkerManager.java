/*
 * Shows a four-entry staff-management menu anchored on a view. Each entry opens WebViewActivity on
 * a page whose URL is the stored user's entry for a fixed id (24, 26, 17 or 20), followed by "/"
 * and the app token. The position tapped selects the id, so the label order, the icon order and
 * the switch cases must stay aligned.
 */
package com.daldavik.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.model.user.User;
import com.daldavik.ui.activity.webview.WebViewActivity;

/**
 *  员工管理添加选择
 */
public class MenuPopwindowWorkerManager {

    Activity mActivity;
    View mView;

    public MenuPopwindowWorkerManager(Activity activity, View view) {
        mActivity = activity;
        mView = view;
    }

    public void show() {
        // Index i in the click handler picks both the icon and the label at the same position, so
        // the four icons line up with the four labels below.
        int[] icons = new int[]{
                R.drawable.bumen,
                R.drawable.xiaoxi_icon_tianjaipengyou,
                R.drawable.add,
                R.drawable.huiyuan
        };
        String[] itemsString = new String[]{"新增部门",
                "新增岗位",
                "新增员工",
                "会员组权限"};
        MenuPopwindow pw = new MenuPopwindow(mActivity, icons, itemsString);
        pw.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0: {//新增部门
                        // Unlike the goods menu, this menu reloads the user on every tap, so the
                        // token is whatever is stored when the entry is chosen.
                        User user = MyApplication.preferences.getUser();
                        String  url = user.getH5ById(24).getUrl() + "/" + user.getApp_token();
                        Intent intent = new Intent(mActivity,WebViewActivity.class).putExtra("url",url);
                        mActivity.startActivity(intent);
                        // The popup is dismissed after the activity is started, in every case.
                        pw.dismiss();
                        break;
                    }
                    case 1: {//新增岗位
                        User user = MyApplication.preferences.getUser();
                        String url = user.getH5ById(26).getUrl() + "/" + user.getApp_token();
                        Intent intent = new Intent(mActivity, WebViewActivity.class).putExtra("url", url);
                        mActivity.startActivity(intent);
                        pw.dismiss();
                        break;
                    }
                    case 2: { //新增员工
                        User user = MyApplication.preferences.getUser();
                        String  url = user.getH5ById(17).getUrl() + "/" + user.getApp_token();
                        Intent intent = new Intent(mActivity, WebViewActivity.class).putExtra("url", url);
                        mActivity.startActivity(intent);
                        pw.dismiss();
                        break;
                    }

                    case 3: {//会员组权限
                        User user = MyApplication.preferences.getUser();
                        // Entry 20 is reached by the same URL pattern as the other three entries.
                        String  url = user.getH5ById(20).getUrl() + "/" + user.getApp_token();
                        Intent intent = new Intent(mActivity, WebViewActivity.class).putExtra("url", url);
                        mActivity.startActivity(intent);
                        pw.dismiss();
                        break;
                    }

                }
            }
        });
        pw.showPopupWindow(mView);
    }

    public interface Listener {
        void addGroup();
    }
}
