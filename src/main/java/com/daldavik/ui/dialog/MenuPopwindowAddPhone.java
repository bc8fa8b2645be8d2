/*
 * Shows a one-entry menu that, when tapped, points the caller's existing WebView at a page built
 * from the stored user rather than opening a new screen.
 */
package com.daldavik.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.daldavik.MyApplication;

/**
 * 添加常用电话
 */
public class MenuPopwindowAddPhone {

    Activity mActivity;
    View mView;
    WebView mWebView;

    public MenuPopwindowAddPhone(Activity activity, View view, WebView webView) {
        mActivity = activity;
        mView = view;
        mWebView=webView;
    }

    public void show() {
        int[] icons = {0};
        String[] itemsString = new String[]{"添加常用电话"};
        MenuPopwindow pw = new MenuPopwindow(mActivity, icons, itemsString);
        pw.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0: {//添加常用电话

                        // The address is the URL of the user's entry with id 38, followed by "/"
                        // and the app token; the user is read at tap time, so a token changed
                        // after construction is still picked up.
                        String url=MyApplication.preferences.getUser().getH5ById(38).getUrl()+"/"
                                +MyApplication.preferences.getUser().getApp_token();
                        mWebView.loadUrl(url);

                        pw.dismiss();
                        break;
                    }
                }
            }
        });
        pw.showPopupWindow(mView);
    }
}
