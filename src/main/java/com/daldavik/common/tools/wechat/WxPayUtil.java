/*
 * Starts a WeChat Pay payment in two steps. pay checks that WeChat is installed and asks the
 * server to create an order for the price and the signed-in user's institution. wxPay then turns
 * the first order in the reply into a PayReq and sends it to WeChat. The listener of that payment
 * waits in the static waitingListener until payFinished hands it the answer once and clears it.
 * Only one payment is awaited at a time: starting another replaces the waiting listener.
 */
package com.daldavik.common.tools.wechat;

import android.content.Context;

import com.daldavik.MyApplication;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 微信支付：先生成订单，再调起微信。支付结果由 WXPayEntryActivity 收到。
 */
public class WxPayUtil {

    /**
     * 微信开放平台的 AppID（占位，与请求里的 key 一样由发布时填入）
     */
    public static final String APP_ID = "YOUR_WX_APP_ID";

    public interface PayResultListener {
        void result();
    }

    /**
     * The listener of the pay WeChat is handling; WXPayEntryActivity calls it through payFinished
     * when WeChat answers.
     */
    private static PayResultListener waitingListener;

    private Context mContext;
    private PayResultListener mPayResultListener;
    private ToastUtil toastUtil;
    private IWXAPI api;

    public WxPayUtil(Context context, PayResultListener payResultListener) {
        mContext = context;
        mPayResultListener = payResultListener;
        toastUtil = new ToastUtil();
        api = WXAPIFactory.createWXAPI(context, APP_ID, false);
    }

    public void pay(String price) {
        // Without WeChat there is nothing to hand the payment to, so no order is created.
        if (!api.isWXAppInstalled()) {
            toastUtil.Toast("请先安装微信", mContext);
            return;
        }
        // 先生成订单，再调起微信支付
        MyHttpUtils3 httpUtil = new MyHttpUtils3(mContext);
        RequestParams params = new RequestParams("https://pay.example/msg/pay/create");
        //通用参数
        params.addBodyParameter("code", "00102");
        // Needs a signed-in user, since getUser supplies both the token and the institution id
        // below.
        params.addBodyParameter("token", MyApplication.preferences.getUser().getApp_token());
        //业务参数
        params.addBodyParameter("operate_type", "2_1");
        params.addBodyParameter("pay_type", "2_1");
        params.addBodyParameter("val_1", price);
        params.addBodyParameter("val_2", MyApplication.preferences.getUser().getInst_id());
        httpUtil.sendJavaNoLoading(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                wxPay(result);
            }

            @Override
            public void onHandleFailure(String errorMsg) {
                toastUtil.Toast(errorMsg, mContext);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void wxPay(String result) {
        ResponseListBaseBean<WxPayBean> bean = new Gson().fromJson(result, new TypeToken<ResponseListBaseBean<WxPayBean>>() {
        }.getType());
        List<WxPayBean> data = bean.getData();
        // A reply is used only when msg_code is "0000" and it holds at least one order; otherwise
        // the server's msg is shown centred.
        if (!bean.getMsg_code().equals("0000") || data == null || data.isEmpty()) {
            toastUtil.ToastCenter(bean.getMsg(), mContext);
            return;
        }
        WxPayBean order = data.get(0);
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = order.partnerid;
        req.prepayId = order.prepayid;
        req.nonceStr = order.noncestr;
        req.timeStamp = order.timestamp;
        // The server's "package" field arrives here through @SerializedName, because package is a
        // Java keyword.
        req.packageValue = order.packageValue;
        req.sign = order.sign;
        api.registerApp(APP_ID);
        // Stored before sendReq so that payFinished finds it however soon WeChat answers, and
        // cleared again if WeChat could not be opened, so a later answer calls nobody.
        waitingListener = mPayResultListener;
        if (!api.sendReq(req)) {
            waitingListener = null;
            toastUtil.Toast("调起微信支付失败", mContext);
        }
    }

    /**
     * WeChat has answered the pay started last (paid or not): its page reloads.
     */
    public static void payFinished() {
        // Read and cleared before the call, so a second answer for the same payment finds null and
        // calls nothing.
        PayResultListener listener = waitingListener;
        waitingListener = null;
        if (listener != null) {
            listener.result();
        }
    }

    /**
     * 服务端生成的微信预支付参数
     */
    static class WxPayBean {
        String partnerid;
        String prepayid;
        String noncestr;
        String timestamp;
        @SerializedName("package")
        String packageValue;
        String sign;
    }
}
