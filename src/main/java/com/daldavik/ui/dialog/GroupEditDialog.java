/*
 * Offers two fixed group actions, modify and delete, in a bottom action sheet with a fixed title.
 * Index 0 calls modifyGroup and index 1 calls deleteGroup. The sheet is dismissed after either
 * tap.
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

public class GroupEditDialog {

    private Listener mListener;

    private Gson gson;
    private ToastUtil toastUtil;
    private Context mContext;
    ActionSheetDialog asDialog;

    /**
     * Order matters: index 0 maps to modifyGroup and index 1 to deleteGroup, so reordering this
     * array swaps the actions.
     */
    String[] dialog_item = {"修改群组", "删除群组"};

    public GroupEditDialog(Context mContext, Listener listener) {
        this.mContext = mContext;
        this.mListener = listener;
        gson = new Gson();
        toastUtil = new ToastUtil();
    }


    /**
     * A new sheet is built on each call and kept in asDialog so the click handler can dismiss it.
     */
    public void showPopWindow() {
        asDialog = new ActionSheetDialog(mContext, dialog_item, null);
        asDialog.titleTextColor(Color.parseColor("#000000")).itemTextColor(Color.parseColor("#0076ff")).cornerRadius(5).show();
        asDialog.title("群组设置");
        asDialog.titleTextSize_SP(14).titleTextColor(Color.parseColor("#8190a7"));
        asDialog.setCanceledOnTouchOutside(true);

        asDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @SuppressLint("MissingPermission")
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any other position calls nothing but still dismisses. mListener is called
                // without a null check, so it must be non-null.
                switch (position) {
                    case 0://修改群组
                        mListener.modifyGroup();
                        break;
                    case 1://删除群组
                        mListener.deleteGroup();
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
        void modifyGroup();

        void deleteGroup();
    }
}
