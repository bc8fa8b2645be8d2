/*
 * Receives WeChat's answer after a payment. onCreate and onNewIntent pass the intent to the SDK,
 * which calls onResp. A response of another type only closes the screen. A payment result
 * broadcasts wx_pay_success when it succeeded, calls WxPayUtil.payFinished either way, and shows a
 * success or failure dialog. Dismissing the dialog closes the screen.
 */
package com.daldavik.wxapi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.daldavik.R;
import com.daldavik.common.tools.wechat.WxPayUtil;
import com.daldavik.ui.activity.base.BaseActivity;
import com.daldavik.ui.dialog.MessageAlertDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：微信支付完成后打开此页面。支付成功时广播 "wx_pay_success"，各网页据此刷新。
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The false argument turns off the SDK's signature check.
        api = WXAPIFactory.createWXAPI(this, WxPayUtil.APP_ID, false);
        // handleIntent returns false when the intent is not one it can handle. No callback will
        // come then, so the screen would stay open empty.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes later getIntent calls return this newest one and not the
        // first launch intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored; only responses matter here.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses lead to a dialog.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            finish();
            return;
        }
        // 0 成功；-1 错误；-2 用户取消
        boolean paid = resp.errCode == BaseResp.ErrCode.ERR_OK;
        // Every code but ERR_OK counts as failure, a user's cancel included.
        if (paid) {
            sendBroadcast(new Intent("wx_pay_success"));
        }
        // Called whatever the outcome, before the dialog appears.
        WxPayUtil.payFinished();
        MessageAlertDialog dialog = new MessageAlertDialog(this)
                .setTitle(getString(paid ? R.string.pay_success : R.string.pay_failed))
                .setImageHeader(paid ? R.drawable.tips_icon_chenggong : R.drawable.tips_icon_tanhao)
                .setLeftButton("确定", null);
        // 关闭提示（确定或返回键）即关闭本页面
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        dialog.show();
    }
}
