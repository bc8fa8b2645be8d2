/*
 * Pops a two-entry menu anchored on a given view. Tapping the first entry starts the barcode
 * scanner for a result with request code 111, and tapping the second opens the message list. The
 * scan result comes back to the launching activity, which must pass it to onScanResult from its
 * own onActivityResult; that method then opens the image screen with the scanned text. The 111 in
 * show and the 111 in onScanResult must stay equal, or scans are silently ignored.
 */
package com.daldavik.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.daldavik.R;
import com.daldavik.common.config.IntentConstant;
import com.daldavik.ui.activity.business.message.MessageListActivity;
import com.daldavik.ui.activity.common.ImageActivity;
import com.daldavik.ui.activity.common.ScanBarCodeActivity;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 消息添加项
 */
public class MenuPopwindowAdd {

    Activity mActivity;
    View mView;

    public MenuPopwindowAdd(Activity activity, View view) {
        mActivity = activity;
        mView = view;
    }

    public void show() {
        // Icons and labels are parallel arrays, and the position i passed to the click handler
        // indexes both, so reordering one array means reordering the other and the switch cases.
        int[] icons = {
                R.drawable.xiaoxi_icon_saoyisao,
                R.drawable.xiaoxi_icon_qunfa};
        String[] itemsString = new String[]{"扫一扫", "群发"};
        MenuPopwindow pw = new MenuPopwindow(mActivity, icons, itemsString);
        pw.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:{//扫一扫
                        Intent intent=new Intent(mActivity.getApplication(), ScanBarCodeActivity.class);
                        // The scanner is started from mActivity, so the result is delivered to
                        // that activity's onActivityResult.
                        mActivity.startActivityForResult(intent, 111);
                        pw.dismiss();
                        break;
                    }
                    case 1: {//群发

                        Intent intent = new Intent(mActivity, MessageListActivity.class);
                        mActivity.startActivity(intent);
                        pw.dismiss();
                        break;
                    }
                }
            }
        });
        pw.showPopupWindow(mView);
    }

    /**
     * 扫一扫的结果（请求码 111），由打开本菜单的页面在 onActivityResult 里转来：把读到的内容显示成二维码
     */
    public static void onScanResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == 111 && resultCode == Activity.RESULT_OK && data != null) {
            activity.startActivity(new Intent(activity, ImageActivity.class)
                    .putExtra(IntentConstant.IMAGE_URL, data.getStringExtra(CodeUtils.RESULT_STRING)));
        }
    }
}
