/*
 * Posts xUtils requests with shared body parameters, an optional loading dialog and a connectivity
 * check, then routes each response to a HttpJavaCallBack. The public send methods choose the
 * timeout and whether to show the dialog, then hand off to one of two near-identical private
 * senders. Each sender adds the common parameters, logs, checks the network and posts. A non-empty
 * response has its backslashes stripped and is passed through tokenIsOk, which can end the session
 * and open the login screen instead of delivering the response. Failures reach both the
 * per-request callback and the optional OnFailure listener.
 */
package com.daldavik.common.utils.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.daldavik.MyApplication;
import com.daldavik.common.utils.ActivityCollectorUtil;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.user.User;
import com.daldavik.ui.activity.user.LoginActivity;
import com.daldavik.ui.dialog.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网络请求
 * 封装
 *
 */

public class MyHttpUtils3 {

    /**
     * Falls back to the application context when none is given; it is used for the connectivity
     * check, the dialog and starting LoginActivity.
     */
    private Context mContext = null;

    private Gson gson;
    private ToastUtil toastUtil;

    public MyHttpUtils3() {
        mContext = MyApplication.getContext();
        gson = new Gson();
        toastUtil = new ToastUtil();
    }

    /**
     * Only this constructor creates the loading dialog, and only for a non-null context; with the
     * no-argument constructor, dialogShow and dialogDiamiss do nothing.
     */
    public MyHttpUtils3(Context context) {
        if (context != null) {
            mContext = context;
            loadingDialog = LoadingDialog.createDialog(mContext);
        } else {
            mContext = MyApplication.getContext();
        }
        toastUtil = new ToastUtil();
        gson = new Gson();
    }

    /**
     * Optional listener called on failures and cancellations, in addition to the per-request
     * callback.
     */
    private OnFailure onFailure;
    /**
     * This null initializer runs before either constructor body, so the dialog created at
     * construction is kept.
     */
    private LoadingDialog loadingDialog = null;


    public void setOnFailure(OnFailure onFailure) {
        this.onFailure = onFailure;
    }

    /*
      Java类型
     */
    public void sendJava(RequestParams params, final HttpJavaCallBack callBack) {
        sendHttpForJava(true, params, callBack);
    }

    //超长时间请求
    public void sendJavaFile(RequestParams params, final HttpJavaCallBack callBack) {
        // Same flow as sendJava but with 120-second timeouts and without a JSON body.
        sendHttpForJavaFile(true, params, callBack);
    }

    //无loading效果的
    public void sendJavaNoLoading(RequestParams params, final HttpJavaCallBack callBack) {
        sendHttpForJava(false, params, callBack);
    }

    private void sendHttpForJava(final boolean dialogLoading, RequestParams params, final HttpJavaCallBack callBack) {
        params.getUri();

        // initRequestBaseInfo adds to and returns the caller's own object, so reusing one
        // RequestParams adds the common fields again.
        final RequestParams params1 = initRequestBaseInfo(params);
        // Sends the parameters as a JSON body; the long-running variant leaves this unset.
        params1.setAsJsonContent(true);
        params1.setCacheMaxAge(100);//缓存时间
        params1.setConnectTimeout(30 * 1000);
        params1.setReadTimeout(30 * 1000);
        // Requires a "code" parameter on the request; its first value only tags the log lines.
        String code = params1.getParams("code").get(0).toString();
        Log.e("httplog "+code+" url", params1.getUri());
        Log.e("httplog "+code+" request", params1.getBodyContent());

        //判断是否有网络
        if (ConnectionNetWorkUtil.isConnectInternet(mContext)) {
            // Shown only after the connectivity check passes; each terminal callback below
            // dismisses it.
            dialogShow(dialogLoading);
            x.http().post(params1, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    dialogDiamiss(dialogLoading);
                    // Strips every backslash before logging and parsing, so an escaped body such
                    // as {\"a\":1} turns into {"a":1}.
                    String body = result.replace("\\","");
                    Log.e("httplog "+code+" result",body);
                    if (!StringUtils.isEmpty(body)){
                        // Set before onHandleSuccess, so an exception thrown inside the caller's
                        // handler is not reported as a second, failed outcome.
                        boolean delivered = false;
                        try {
                            // A body that isn't the expected JSON makes tokenIsOk throw into the
                            // generic catch below; when it returns false, neither success nor
                            // failure is reported, only onFinish.
                            if (tokenIsOk(body)){
                                delivered = true;
                                callBack.onHandleSuccess(body);
                            }
                            URLDecoder.decode(body, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                         } catch (Exception e) {
                            e.printStackTrace();
                            // A body that can't be read fails the request, unless its success
                            // was already handed on.
                            if (!delivered) {
                                failure();
                                callBack.onHandleFailure("网络连接异常");
                            }
                        }
                    }else {
                        failure();
                        callBack.onHandleFailure("网络连接异常");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // onFinished still follows, so the caller gets onHandleFailure and then
                    // onFinish.
                    dialogDiamiss(dialogLoading);
                    callBack.onHandleFailure("网络连接异常");
                    failure();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    // A cancellation notifies only the OnFailure listener, not onHandleFailure.
                    dialogDiamiss(dialogLoading);
                    failure();
                }

                @Override
                public void onFinished() {
                    // xUtils calls this after success, error or cancel, so onFinish arrives last
                    // for any posted request.
                    callBack.onFinish();
                }
            });
        } else {
            // Nothing is posted on this path, so onFinish is never called here.
            dialogDiamiss(dialogLoading);
            callBack.onHandleFailure("网络连接异常");
            failure();
        }
    }


    /**
     * 超长时间请求
     * */
    private void sendHttpForJavaFile(final boolean dialogLoading, RequestParams params, final HttpJavaCallBack callBack) {
        params.getUri();

        final RequestParams params1 = initRequestBaseInfo(params);
        params1.setCacheMaxAge(100);//缓存时间
        // Four times the 30-second limits of sendHttpForJava; the response handling below is the
        // same.
        params1.setConnectTimeout(120 * 1000);
        params1.setReadTimeout(120 * 1000);
        String code = params1.getParams("code").get(0).toString();
        Log.e("httplog "+code+" url", params1.getUri());
        Log.e("httplog "+code+" request", params1.toString());

        //判断是否有网络
        if (ConnectionNetWorkUtil.isConnectInternet(mContext)) {
            dialogShow(dialogLoading);
            x.http().post(params1, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    dialogDiamiss(dialogLoading);
                    String body = result.replace("\\","");
                    Log.e("httplog "+code+" result",body);

                    if (!StringUtils.isEmpty(body)){
                        boolean delivered = false;
                        try {
                            if (tokenIsOk(body)){
                                delivered = true;
                                callBack.onHandleSuccess(body);
                            }
                            URLDecoder.decode(body, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A body that can't be read fails the request, unless its success
                            // was already handed on.
                            if (!delivered) {
                                failure();
                                callBack.onHandleFailure("网络连接异常");
                            }
                        }
                    }else {
                        failure();
                        callBack.onHandleFailure("网络连接异常");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    dialogDiamiss(dialogLoading);
                    callBack.onHandleFailure("网络连接异常");
                    failure();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    dialogDiamiss(dialogLoading);
                    failure();
                }

                @Override
                public void onFinished() {
                    callBack.onFinish();
                }
            });
        } else {
            dialogDiamiss(dialogLoading);
            callBack.onHandleFailure("网络连接异常");
            failure();
        }
    }

    /**
     * Parses the body as ResponseListBaseBean<User> only to read msg_code. For "0003" it saves the
     * login phone, opens LoginActivity, clears the stored user and finishes all tracked
     * activities, then returns false. Any other code returns true.
     */
    private boolean tokenIsOk(String result){
        ResponseListBaseBean<User> bean = gson.fromJson(result, new TypeToken<ResponseListBaseBean<User>>() {}.getType());
        if (bean.getMsg_code().equals("0003")){
            // Reads the phone before setUser(null) below, since it can't be read afterward.
            if(MyApplication.preferences.getUser() != null && !StringUtils.isEmpty(MyApplication.preferences.getUser().getUser_phone())){
                MyApplication.preferences.setLoginPhone(MyApplication.preferences.getUser().getUser_phone());
            }
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; an
            // Activity context adds no flag.
            mContext.startActivity(new Intent(mContext,LoginActivity.class).addFlags(mContext instanceof Activity ? 0 : Intent.FLAG_ACTIVITY_NEW_TASK));
            MyApplication.preferences.setUser(null);
            ActivityCollectorUtil.finishAllActivity();
            return false;
        }
        return true;
    }

    private void failure() {
        if (onFailure != null) {
            onFailure.onFailure();
        }
    }

    /**
     * Per-request callback; onHandleSuccess receives the backslash-stripped body.
     */
    public interface HttpJavaCallBack {
        void onHandleSuccess(String result);

        void onHandleFailure(String errorMsg);

        void onFinish();
    }

    /**
     * 请求失败回调
     */
    public interface OnFailure {
        void onFailure();
    }


    /**
     * 初始化请求共同参数
     */
    private RequestParams initRequestBaseInfo(RequestParams params) {
        // Both body fields go on every request sent through this class; user_app_type is always
        // "2".
        params.addBodyParameter("key","YOUR_API_KEY");
        params.addBodyParameter("user_app_type","2");
        return params;
    }

    /**
     * 加载取消加载
     * @param dialogLoading
     */
    private void dialogDiamiss(boolean dialogLoading) {
        if (loadingDialog != null && dialogLoading) {
            // The context passed to the constructor is cast to Activity here and in dialogShow.
            loadingDialog.dismissDialog((Activity) mContext);
        }
    }

    /**
     * 加载显示加载
     * @param dialogLoading
     */
    private void dialogShow(boolean dialogLoading) {
        if (loadingDialog != null && dialogLoading) {
            loadingDialog.showDialog((Activity) mContext);
        }
    }

}
