/*
 * Uploads a local file to object storage and gives the caller the file's address without notifying
 * the app server. upload shows a loading dialog and fetches temporary credentials from a fixed
 * address. On message code "0000" it passes the first OSSUpdate entry to uploadFile, which puts
 * the file under objectName and on success calls the listener with img_url followed by objectName.
 * uploadFileForGet builds the same kind of client but fetches the object with an image process
 * rule instead of putting it. All result paths read the listener and the OSSUpdate from fields set
 * by the latest call.
 */
package com.daldavik.common.tools.oss;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.daldavik.MyApplication;
import com.daldavik.common.utils.NumberPwd;
import com.daldavik.common.utils.SystemUtil;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.oss.OSSUpdate;
import com.daldavik.ui.dialog.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.xutils.http.RequestParams;

public class OssUploadFileNoNotifyServer {


    /**
     * Key prefixes that each end in "/", so HY_APP_SHOP_REFUND + "r1.jpg" gives the key
     * hy_app/shop/refund/r1.jpg, which is also the tail of the address handed to onSuccess.
     */
    public static final String HY_APP_SHOP_REFUND = "hy_app/shop/refund/";
    public static final String COCN_IMG_ID_CARD = "hy_app/huayouchelian/inst_card/user_id_card/";
    public static final String COCN_IMG_LISCENCE = "hy_app/huayouchelian/inst_card/business_licence_card/";
    public static final String BCS_IMG_USER_HEAD = "hy_app/dachepu/img_user_head/";
    public static final String COCN_IMG_USER_HEAD = "hy_app/huayouchelian/img_user_head/";

    private Gson gson;
    private Context mContext;
    /**
     * Created on each upload call; while it is null, dialogShow and dialogDiamiss do nothing.
     */
    private LoadingDialog loadingDialog = null;
    /**
     * Written by uploadFile and uploadFileForGet and read by their asynchronous callbacks to build
     * the returned address.
     */
    private OSSUpdate mOssUpdate;
    /**
     * Replaced by a fresh client on each upload or get, so it holds the most recent one.
     */
    public OSS mOss;
    private ToastUtil toastUtil;
    /**
     * Result paths read this field, not the parameter, so results go to the listener of the most
     * recent upload call.
     */
    private OssUploadFileListener mListener;
    private String mFileType;

    /**
     * onSuccess gets the address built as img_url + objectName; onFailure gets a message code, the
     * helper's failure text, an OSS error code or client exception text.
     */
    public interface OssUploadFileListener {

        void onSuccess(String response);

        void onFailure(String response);
    }


    /**
     * mContext must be an Activity, because the dialog helpers cast it.
     */
    public OssUploadFileNoNotifyServer(Context context) {
        mContext = context;
        gson = new Gson();
        toastUtil = new ToastUtil();
    }


    /**
     * objectName becomes the key in the bucket and objectValue is the local file path that the put
     * reads; the method returns at once and results arrive through the listener.
     */
    public void upload(final String objectName, final String objectValue, String
            fileType, final OssUploadFileListener ossUploadFileListener) {
        loadingDialog = LoadingDialog.createDialog(mContext);
        dialogShow();

        mListener = ossUploadFileListener;

        mFileType = fileType;


        // Same credential request as a notifying upload: the encoded "00009" code, numberPwd "1"
        // and the value of SystemUtil.getIMEI.
        RequestParams params = new RequestParams("https://upload.example/msg");
        params.addBodyParameter("code", NumberPwd.encryption("00009"));
        params.addBodyParameter("numberPwd", "1");
        params.addBodyParameter("my_id", SystemUtil.getIMEI(mContext));
        MyHttpUtils3 httpUtils3 = new MyHttpUtils3();
        httpUtils3.sendJavaNoLoading(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String res) {
                ResponseListBaseBean<OSSUpdate> responseListBaseBean = gson.fromJson(res, new
                        TypeToken<ResponseListBaseBean<OSSUpdate>>() {
                        }.getType());
                // Only "0000" goes on to the upload. The first data entry supplies the
                // credentials, endpoint, bucket and img_url. Any other code shows the server
                // message, closes the dialog and tells the listener.
                if (responseListBaseBean.getMsg_code().equals("0000")) {
                    // Needs data to hold at least one entry.
                    OSSUpdate ossUpdate = responseListBaseBean.getData().get(0);
                    uploadFile(ossUpdate, objectName, objectValue);

                } else {
                    toastUtil.Toast(responseListBaseBean.getMsg(), mContext);
                    dialogDiamiss();
                    mListener.onFailure(responseListBaseBean.getMsg_code());
                }
            }

            @Override
            public void onHandleFailure(String res) {
                // A transport failure closes the dialog and passes the helper's text straight on;
                // no upload starts.
                dialogDiamiss();
                mListener.onFailure(res);
            }

            @Override
            public void onFinish() {

            }
        });

    }


    /**
     * 上传，不通知服务器，直接回调文件地址
     */
    private void uploadFile(final OSSUpdate ossUpdate, final String objectName, final String
            objectValue) {

        // Stored so the success callback, which runs later, can build the address from img_url.
        mOssUpdate = ossUpdate;

        // STS credentials made of access key ID, secret and security token from the server reply.
        OSSStsTokenCredentialProvider credentialProvider =
                new OSSStsTokenCredentialProvider(ossUpdate.getOssAccessKeyId(), ossUpdate
                        .getOssAccessKeySecret(), ossUpdate.getOssToken());

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // A new client is built per call on the application context, not on mContext.
        OSS oss = new OSSClient(MyApplication.getContext(), ossUpdate.getEndpoint(),
                credentialProvider, conf);

        OSSLog.enableLog();
        mOss = oss;


        // 创建上传请求
        PutObjectRequest put = new PutObjectRequest(ossUpdate.getBucket(), objectName,
                objectValue);
        //设置上传进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long
                    totalSize) {
                Log.d("httplog PutObject", "currentSize: " + currentSize + " totalSize: " +
                        totalSize);
            }
        });


        // Returns at once; the SDK later calls exactly one of the two methods below.
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest,
                PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                Log.d("httplog PutObject", "UploadSuccess");
                Log.d("httplog ETag", result.getETag());
                Log.d("httplog RequestId", result.getRequestId());

                // The address is built from strings, not read from the put result: with img_url
                // "X/" and key hy_app/shop/refund/r1.jpg the listener gets
                // X/hy_app/shop/refund/r1.jpg.
                Log.d("httplog url", mOssUpdate.getImg_url() + objectName);

                dialogDiamiss();
                mListener.onSuccess(mOssUpdate.getImg_url() + objectName);
            }


            @Override
            public void onFailure(PutObjectRequest request, ClientException
                    clientException, ServiceException serviceException) {
                // The dialog closes first, before logging and before the listener call is posted.
                dialogDiamiss();
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("httplog ErrorCode", serviceException.getErrorCode());
                    Log.e("httplog RequestId", serviceException.getRequestId());
                    Log.e("httplog HostId", serviceException.getHostId());
                    Log.e("httplog RawMessage", serviceException.getRawMessage());
                }
                // A service error code takes precedence; otherwise the client exception's text is
                // used, and if both are null the listener receives the string "null".
                final String error = serviceException != null ? serviceException.getErrorCode()
                        : String.valueOf(clientException);
                // The listener is told on the main thread, where the other failures reach it too.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onFailure(error);
                    }
                });
            }

        });

    }

    /**
     * 获取对象（按50%缩放），回调文件地址
     */
    private void uploadFileForGet(final OSSUpdate ossUpdate, final String objectName, final String
            objectValue) {

        // Stored so the get callback can build the address from img_url.
        mOssUpdate = ossUpdate;

        OSSStsTokenCredentialProvider credentialProvider =
                new OSSStsTokenCredentialProvider(ossUpdate.getOssAccessKeyId(), ossUpdate
                        .getOssAccessKeySecret(), ossUpdate.getOssToken());

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSS oss = new OSSClient(MyApplication.getContext(), ossUpdate.getEndpoint(),
                credentialProvider, conf);

        OSSLog.enableLog();
        mOss = oss;


        // Reads the object already stored under objectName; objectValue is not used by this
        // request.
        GetObjectRequest get = new GetObjectRequest(ossUpdate.getBucket(), objectName);
        // The SDK sends this as the x-oss-process parameter, so the service returns the processed
        // image instead of the stored bytes.
        get.setxOssProcess("image/resize,p_50");
        mOss.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest,
                GetObjectResult>() {
            // The downloaded content is not read; success reports the same img_url + objectName
            // address that a put reports.
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // 请求成功
                Log.d("httplog PutObject", "UploadSuccess");
                Log.d("httplog RequestId", result.getRequestId());

                Log.d("httplog url", mOssUpdate.getImg_url() + objectName);

                dialogDiamiss();
                mListener.onSuccess(mOssUpdate.getImg_url() + objectName);
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // On failure the dialog closes and the errors are logged; this path makes no
                // listener call.
                dialogDiamiss();
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("httplog ErrorCode", serviceException.getErrorCode());
                    Log.e("httplog RequestId", serviceException.getRequestId());
                    Log.e("httplog HostId", serviceException.getHostId());
                    Log.e("httplog RawMessage", serviceException.getRawMessage());
                }
            }

        });

    }


    /**
     * Both helpers cast mContext to Activity and do nothing while loadingDialog is null.
     */
    private void dialogDiamiss() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog((Activity) mContext);
        }
    }

    private void dialogShow() {
        if (loadingDialog != null) {
            loadingDialog.showDialog((Activity) mContext);
        }
    }

}
