/*
 * Creates a payment order on the server, then hands the returned order string to the Alipay SDK
 * and reports the outcome. Pay sends the order request, its success callback passes the raw
 * response to aliPay, which starts a worker thread for the blocking SDK call. The SDK result comes
 * back through mHandler, which shows a success or failure dialog, broadcasts on success and then
 * notifies the listener. mContext is shared by every step and must be an Activity for the SDK
 * call.
 */
package com.daldavik.common.tools.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.tools.IsInstall;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.ui.dialog.MessageAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

public class AliPayUtil {
    /**
     * Message "what" tag for SDK results posted to mHandler; it is the only value handleMessage
     * acts on.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Called after each SDK result, success or not, but not when order creation or its parsing
     * fails.
     */
    public interface PayResultListener{
        void result();
    }

    PayResultListener mPayResultListener;

    Context mContext;

    ToastUtil toastUtil;

    public AliPayUtil(Context context, PayResultListener payResultListener){
        mContext = context;
        toastUtil = new ToastUtil();

        mPayResultListener = payResultListener;
    }

    /**
     * Returns after a toast if Alipay is not installed, so no order request is sent.
     */
    public void Pay(String price){
        if(!IsInstall.checkAliPayInstalled(mContext)){
            toastUtil.Toast("请先安装支付宝",mContext);
        }else{

        // 先生成订单，再调起支付宝支付
        MyHttpUtils3 httpUtil = new MyHttpUtils3(mContext);
        RequestParams params = new RequestParams("https://pay.example/msg/pay/create");
        //通用参数
        params.addBodyParameter("code", "00102");
        // Token and inst_id come from the stored user, so a user must be present in preferences
        // before calling.
        params.addBodyParameter("token", MyApplication.preferences.getUser().getApp_token());
        //业务参数
        params.addBodyParameter("operate_type", "2_1");
        params.addBodyParameter("pay_type", "1_1");
        params.addBodyParameter("val_1", price);
        params.addBodyParameter("val_2", MyApplication.preferences.getUser().getInst_id());

        // Only the success path continues to payment; a failure only toasts the returned code
        // string.
        httpUtil.sendJavaNoLoading(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                aliPay(result);
            }

            @Override
            public void onHandleFailure(String code) {
                ToastUtil toastUtil = new ToastUtil();
                toastUtil.Toast(code,mContext);
            }

            @Override
            public void onFinish() {

            }
        });
        }

    }

    /**
     * Parses the response as a list envelope of AliPayBean; only msg_code "0000" starts payment,
     * any other code shows the server message centred.
     */
    public void aliPay(String result){

        Gson gson = new Gson();
        Type type = new TypeToken<ResponseListBaseBean<AliPayBean>>(){}.getType();
        final ResponseListBaseBean aliPayResultBeans = gson.fromJson(result, type);

        if(aliPayResultBeans.getMsg_code().equals("0000")){
            // The envelope is held as a raw type, so elements come back untyped and are cast to
            // AliPayBean; the list needs at least one element.
            final List datas = aliPayResultBeans.getData();

            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // payV2 blocks until the user finishes in the Alipay UI, which is why it runs
                    // on this worker thread; the true flag asks the SDK to show its loading view.
                    PayTask alipay = new PayTask((Activity)mContext);
                    Map<String ,String> result = alipay.payV2(((AliPayBean)datas.get(0)).getPay(),true);

                    Log.i("msp", result.toString());

                    // The result map is posted to mHandler so dialogs and the broadcast happen on
                    // the handler's thread, not this worker.
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }else{
            ToastUtil toastUtil = new ToastUtil();
            toastUtil.ToastCenter(aliPayResultBeans.getMsg(),mContext);
        }
    }

    /**
     * Built with the no-argument Handler constructor, it binds to the Looper of the thread that
     * creates AliPayUtil, so instances should be created on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SDK_PAY_FLAG:{
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showAlert(mContext,mContext.getString(R.string.pay_success));

                        // Other components listening for the "wx_pay_success" action receive this
                        // on Alipay success too.
                        Intent intent = new Intent("wx_pay_success");
                        mContext.sendBroadcast(intent);

                    } else {
                        showAlert(mContext,mContext.getString(R.string.pay_failed));
                    }

                    if(mPayResultListener != null){
                        mPayResultListener.result();
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Below API 17 this does nothing, so no dialog appears on those devices.
     */
    public void showAlert(Context ctx, String info) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            showAlert(ctx, info, null);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        // Success and failure messages share the same header drawable.
        MessageAlertDialog dialog = new MessageAlertDialog(ctx)
                .setTitle(info)
                .setImageHeader(R.drawable.tips_icon_chenggong)
                .setLeftButton("确定",new MessageAlertDialog.onDialogClickListener(){
                    @Override
                    public void onClick() {

                    }
                });
        dialog.show();
    }



    /**
     * Gson fills pay with the signed order string passed to payV2.
     */
    public class AliPayBean{
        String pay;

        public String getPay() {
            return pay;
        }

        public void setPay(String pay) {
            this.pay = pay;
        }
    }
}
