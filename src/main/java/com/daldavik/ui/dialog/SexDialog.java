/*
 * Shows a two-item action sheet and passes the picked label to the SexListener given at
 * construction, then dismisses the sheet.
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

/**
 *  选择男女dialog
 */
public class SexDialog {

    private Context mContext;
    ActionSheetDialog asDialog;
    private Gson gson;

    private SexListener sexListener;
    private ToastUtil toastUtil;

    /**
     * The click switch maps positions 0 and 1 to these same two labels, so order and text must
     * match there.
     */
    String[] dialog_item = new String[]{"男", "女"};
    public SexDialog(Context context, SexListener sexListener) {
        mContext = context;
        this.sexListener = sexListener;
        gson = new Gson();
        toastUtil = new ToastUtil();

    }
    /**
     * Each call builds and shows a new sheet; the listener must be non-null because the click
     * handler calls it without a check.
     */
    public void showPopWindow() {
        asDialog = new ActionSheetDialog(mContext, dialog_item, null);
        asDialog.titleTextColor(Color.parseColor("#000000"))
                .itemTextColor(Color.parseColor("#0076ff"))
                .cornerRadius(5)
                .show();
        asDialog.title("请选择性别");
        asDialog.titleTextSize_SP(14f);
        asDialog.titleTextColor(Color.parseColor("#8190a7"));
        asDialog.setCanceledOnTouchOutside(true);
        asDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            @SuppressLint("MissingPermission")
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        sexListener.click("男");
                        break;
                    case 1:
                        sexListener.click("女");
                        break;
                    default:
                        break;
                }
                // Runs for every position, including the default branch, so any tap closes the
                // sheet.
                asDialog.dismiss();
            }
        });

    }

    /**
     * Receives one of the two labels from dialog_item.
     */
    public interface SexListener {
        void click(String sex);
    }
}
