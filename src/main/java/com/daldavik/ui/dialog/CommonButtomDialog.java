/*
 * Wraps an ActionSheetDialog from the FlycoDialog library that lists the given strings under the
 * given title and reports which row was tapped. The constructor only stores the context, listener,
 * title and items. Each showPopWindow call builds and shows a new sheet. A row tap passes its
 * zero-based index to Listener.click and then dismisses the sheet.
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

public class CommonButtomDialog {

    private Listener listener;
    private Gson gson;
    private ToastUtil toastUtil;
    private Context mContext;
    ActionSheetDialog asDialog;

    String mTitle;
    String[] dialog_item;

    public CommonButtomDialog(Context mContext, Listener listener, String mTitle, String[] dialog_item) {
        this.mContext = mContext;
        this.listener = listener;
        gson = new Gson();
        toastUtil = new ToastUtil();
        this.mTitle = mTitle;
        this.dialog_item = dialog_item;
    }


    /**
     * A new sheet is built on every call and kept in asDialog so the click handler can dismiss it.
     */
    public void showPopWindow() {
        asDialog = new ActionSheetDialog(mContext, dialog_item, null);
        asDialog.titleTextColor(Color.parseColor("#000000")).itemTextColor(Color.parseColor("#0076ff")).cornerRadius(5).show();
        asDialog.title(mTitle);
        asDialog.titleTextSize_SP(14).titleTextColor(Color.parseColor("#8190a7"));
        asDialog.setCanceledOnTouchOutside(true);

        asDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @SuppressLint("MissingPermission")
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dialog_item, so 1 means the second string. The listener is
                // called without a null check, so it must be non-null.
                listener.click(position);
                asDialog.dismiss();
            }
        });

    }


    /**
     * Receives the zero-based index of the tapped row.
     */
    public interface Listener {
        void click(int position);
    }


}
