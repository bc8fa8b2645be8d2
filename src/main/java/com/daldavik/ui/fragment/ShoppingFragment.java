/*
 * Shows the mall H5 page in a WebView on the main page's mall tab and keeps every link in that
 * same WebView.
 */
package com.daldavik.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.model.user.User;

/**
 * 商城：主页面的商城标签，在页面内打开商城的H5页面（地址后加app_token）。
 */
public class ShoppingFragment extends BaseFragment {

    /**
     * H5 page id of the mall in the user's h5 list.
     */
    private static final int H5_ID_SHOPPING = 3;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping, container, false);
        WebView webView = (WebView) view.findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside the tab rather than in a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        User user = MyApplication.preferences.getUser();
        if (user != null && user.getH5() != null && user.getH5ById(H5_ID_SHOPPING) != null) {
            webView.loadUrl(user.getH5ById(H5_ID_SHOPPING).getUrl() + "/" + user.getApp_token());
        }
        return view;
    }
}
