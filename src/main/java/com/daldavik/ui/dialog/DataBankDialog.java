/*
 * Shows a bottom action sheet with two fixed items under a fixed title. A tap on the first item
 * calls Listener.myDataBank and a tap on the second calls Listener.addMyDataBank. The sheet is
 * dismissed after either tap.
 */
package com.daldavik.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.daldavik.common.utils.ToastUtil;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;

public class DataBankDialog {

    private Listener listener;

    private Gson gson;
    private ToastUtil toastUtil;
    private Context mContext;
    ActionSheetDialog asDialog;

    /**
     * Order matters: onOperItemClick maps index 0 and index 1 to the two listener methods, so
     * reordering this array swaps the callbacks.
     */
    String[] dialog_item = {"我的资料库", "导入资料库"};

    public DataBankDialog(Context mContext, Listener listener) {
        this.mContext = mContext;
        this.listener=listener;
        gson = new Gson();
        toastUtil = new ToastUtil();
    }


    /**
     * A new sheet is built on each call and stored in asDialog so the click handler below can
     * dismiss it.
     */
    public void showPopWindow() {
        asDialog = new ActionSheetDialog(mContext, dialog_item, null);
        asDialog.titleTextColor(Color.parseColor("#000000")).itemTextColor(Color.parseColor("#0076ff")).cornerRadius(5).show();
        asDialog.title("资料库");
        asDialog.titleTextSize_SP(14).titleTextColor(Color.parseColor("#8190a7"));
        asDialog.setCanceledOnTouchOutside(true);

        asDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @SuppressLint("MissingPermission")
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions other than 0 and 1 call nothing but still dismiss the sheet. The
                // listener is used without a null check.
                switch (position) {
                    case 0://我的资料库
                        listener.myDataBank();
                        break;
                    case 1://导入资料
                        listener.addMyDataBank();
                        break;
                }
                asDialog.dismiss();
            }
        });

    }


    /**
     * One method per item, in the same order as dialog_item.
     */
    public interface Listener {
        void myDataBank();

        void addMyDataBank();
    }
}
