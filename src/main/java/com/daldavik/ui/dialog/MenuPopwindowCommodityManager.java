/*
 * Shows a three-entry menu for adding goods. The first and third entries open WebViewActivity with
 * a url extra built from the stored user. The second starts AddCommodityActivity for a result with
 * request code 8888, which the calling activity has to handle in its own onActivityResult.
 */
package com.daldavik.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.model.user.User;
import com.daldavik.ui.activity.ecommerce.AddCommodityActivity;
import com.daldavik.ui.activity.webview.WebViewActivity;

/**
 *   商品管理添加选择
 */
public class MenuPopwindowCommodityManager {

    Activity mActivity;
    View mView;
    User user;

    public MenuPopwindowCommodityManager(Activity activity, View view) {
        mActivity = activity;
        mView = view;
        // The user is read once here, so every URL built later uses the token held at construction
        // time, not at tap time.
        user=MyApplication.preferences.getUser();
    }


    public void show() {
        int[] icons = new int[]{
                R.drawable.icon_agent_commodity,
                R.drawable.icon_add_commodity,
                R.drawable.gongxiangshangpin
        };
        String[] itemsString = new String[]{"代理商品","创建商品","商品共享"};
        MenuPopwindow pw = new MenuPopwindow(mActivity, icons, itemsString);
        pw.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0: {//代理商品
                        // Entry 11's URL plus "/" plus the token; entry 22 below follows the same
                        // pattern.
                        String url=user.getH5ById(11).getUrl()+"/"+user.getApp_token();
                        Intent intent = new Intent(mActivity,WebViewActivity.class).putExtra("url",url);
                        mActivity.startActivity(intent);
                        pw.dismiss();
                        break;
                    }
                    case 1: {//创建商品
                        Intent intent = new Intent(mActivity, AddCommodityActivity.class);
                        // 8888 is the only link between this menu and the host's result handler;
                        // changing it here means changing the host's check too.
                        mActivity.startActivityForResult(intent, 8888);
                        pw.dismiss();
                        break;
                    }
                    case 2: {//商品共享
                        String url=user.getH5ById(22).getUrl()+"/"+user.getApp_token();
                        Intent intent = new Intent(mActivity,WebViewActivity.class).putExtra("url",url);
                        mActivity.startActivity(intent);
                        pw.dismiss();
                        break;
                    }



                }
            }
        });
        pw.showPopupWindow(mView);
    }
}
