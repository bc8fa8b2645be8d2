/*
 * Exposes device details, a key-value store and clipboard copy to JavaScript in a WebView; each
 * method marked @JavascriptInterface can be called by page scripts once an instance is attached to
 * the WebView. The storage and user methods all go through the shared MyApplication.preferences,
 * so a value the page saves with setCookieData under a key is the one getCookieData returns for
 * that key later.
 */
package com.daldavik.ui.activity.webview.wvinterface;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.daldavik.MyApplication;
import com.daldavik.common.utils.SystemUtil;
import com.daldavik.common.utils.ToastUtil;
import com.google.gson.Gson;

public class BaseWebViewInterface {
    /**
     * 获取手机唯一的uuid
     * @return
     */
    @JavascriptInterface
    public String getUuid(){
        return SystemUtil.getUUID();
    };

    /**
     * 获取手机品牌型号
     * @return
     */
    @JavascriptInterface
    public String getPT(){
        return SystemUtil.getSystemModel();
    };

    /**
     * 获取手机系统版本号
     * @return
     */
    @JavascriptInterface
    public String getVS(){
        return SystemUtil.getSystemVersion();
    }

    /**
     * 获取手机操作系统
     * @return
     */
    @JavascriptInterface
    public String getOS(){
        // Returns the fixed string "11" on every call instead of reading anything from the device.
        return "11";
    };

    /**
     * 按键保存数据
     * @param key
     * @param value
     */
    @JavascriptInterface
    public void setCookieData(String key,String value){
        MyApplication.preferences.setData(key,value);
    }

    /**
     * 按键获取保存的数据
     * @return
     */
    @JavascriptInterface
    public String getCookieData(String key){
        return MyApplication.preferences.getData(key);
    }

    /**
     *获取保存的用户信息
     * @return
     */
    @JavascriptInterface
    public String getUserInfo(){
        // Serializes the stored user object with Gson, so the page receives it as a JSON string.
        return new Gson().toJson(MyApplication.preferences.getUser());
    }
    @JavascriptInterface
    public void copy(String text){
        //获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) MyApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current clipboard contents with the given text before the confirmation
        // toast is shown.
        cm.setText(text);
        new ToastUtil().Toast("复制成功", MyApplication.getContext());
    }
}
