/*
 * Shows a bottom action sheet of WeChat share targets and passes the tapped choice to the caller's
 * Listener. The constructor fixes the item list once, from the stored user info: the circle and
 * friend items by default, or only the friend item when sub_power_6 is "1". Each showPopWindow
 * call builds and shows a fresh sheet. It maps the tapped position to toCircle or toFriend, then
 * dismisses the sheet.
 */
package com.daldavik.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.daldavik.MyApplication;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;

/**
 * 微信分享选项弹出框
 */
public class WxShareDialog {
    ActionSheetDialog asDialog;
    /**
     * Default order matters: index 0 is the circle item and index 1 the friend item, which the
     * click handler relies on.
     */
    String[] dialog_item = {"朋友圈", "好友"};
    private Context mContext;
    private Gson gson;
    private ToastUtil toastUtil;
    private Listener listener;

    public WxShareDialog(Context context, Listener listener) {
        mContext = context;
        this.listener = listener;
        gson = new Gson();
        toastUtil = new ToastUtil();
        // Assumes stored user info is present, since its getter is called on the result; flag "1"
        // leaves a one-item list.
        if (StringUtils.equals(MyApplication.preferences.getUserInfo().getSub_power_6(), "1")) {
            dialog_item = new String[]{"好友"};
        }
    }

    public interface Listener {
        void toCircle();

        void toFriend();
    }

    public void showPopWindow() {
        // A new sheet is created on every call and kept in the field so the click handler can
        // dismiss that same sheet.
        asDialog = new ActionSheetDialog(mContext, dialog_item, null);
        // The black title colour set here is replaced by the grey one applied after show.
        asDialog.titleTextColor(Color.parseColor("#000000")).itemTextColor(Color.parseColor("#0076ff")).cornerRadius(5).show();
        asDialog.title("分享到微信");
        asDialog.titleTextSize_SP(14.0f);
        asDialog.titleTextColor(Color.parseColor("#8190a7"));
        asDialog.setCanceledOnTouchOutside(true);
        asDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            @SuppressLint("MissingPermission")
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // With the one-item list, position 0 is the friend item, so it must go to
                        // toFriend; without this check it would call toCircle.
                        if (dialog_item.length == 1) {
                            listener.toFriend();
                            break;
                        }
                        listener.toCircle();
                        break;
                    case 1:
                        listener.toFriend();
                        break;
                }
                // Runs for every tap, including positions no case matches.
                asDialog.dismiss();
            }
        });
    }

}
