/*
 * Uploads a local file to object storage and then reports the stored file's address to the app
 * server. upload shows a loading dialog and asks a fixed address for temporary credentials. On
 * message code "0000" it hands the first returned OSSUpdate to uploadFile, which builds an OSS
 * client, puts the file under the given key and, on success, posts file_url and file_type to the
 * callback URL from that same OSSUpdate. Every path ends by closing the dialog and calling the
 * listener. The listener, the file type and the OSSUpdate sit in fields that the nested callbacks
 * read, so they hold whatever the latest upload call set.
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

public class OssUploadFile {


    /**
     * Key prefixes that each end in "/", so COCN_IMG_USER_HEAD + "a.jpg" gives the key
     * hy_app/huayouchelian/img_user_head/a.jpg, and that key is later appended to img_url to form
     * file_url.
     */
    public static final String COCN_IMG_DOOR_FACE = "hy_app/huayouchelian/img_door_face/";
    public static final String COCN_IMG_ID_CARD = "hy_app/huayouchelian/inst_card/user_id_card/";
    public static final String COCN_IMG_LISCENCE = "hy_app/huayouchelian/inst_card/business_licence_card/";
    public static final String COCN_OTHER_IMG = "hy_app/huayouchelian/img_other/";
    public static final String COCN_NEW_COMMODITY = "hy_app/shop/wares/";
    public static final String BCS_IMG_USER_HEAD = "hy_app/dachepu/img_user_head/";
    public static final String COCN_IMG_USER_HEAD = "hy_app/huayouchelian/img_user_head/";
    public static final String COCN_IMG_INST_HEAD = "hy_app/huayouchelian/inst_head/";


    public static final String COCN_NOTIFY_PDF = "hy_app/huayouchelian/notify_pdf/"; // 公告PDF
    public static final String COCN_NOTIFY_IMG = "hy_app/huayouchelian/notify_img/"; // 公告缩略图JPG

    private Gson gson;
    private Context mContext;
    /**
     * Created anew on each upload call; until the first call it is null, and dialogShow and
     * dialogDiamiss then do nothing.
     */
    private LoadingDialog loadingDialog = null;
    /**
     * Set by uploadFile and read later by the asynchronous put-success callback for the callback
     * URL and img_url.
     */
    private OSSUpdate mOssUpdate;
    /**
     * Replaced by a fresh client on every upload, so it holds the client of the most recent one.
     */
    public OSS mOss;
    private ToastUtil toastUtil;
    /**
     * Every result path, including the nested callbacks, reads this field rather than the
     * parameter, so results go to the listener of the most recent upload call.
     */
    private OssUploadFileListener mListener;
    /**
     * Held until the put succeeds, then sent to the callback URL as file_type.
     */
    private String mFileType;

    /**
     * onSuccess gets the callback server's raw response; onFailure gets a message code, the HTTP
     * helper's failure text, an OSS error code or the text of a client exception.
     */
    public interface OssUploadFileListener {

        void onSuccess(String response);

        void onFailure(String response);
    }


    /**
     * mContext must be an Activity, because dialogShow and dialogDiamiss cast it once a dialog
     * exists.
     */
    public OssUploadFile(Context context) {
        mContext = context;
        gson = new Gson();
        toastUtil = new ToastUtil();
    }


    /**
     * objectName becomes the key in the bucket and objectValue is the local file path that the put
     * request reads; the method returns at once and every result arrives through the listener.
     */
    public void upload(final String objectName, final String objectValue, String
            fileType, final OssUploadFileListener ossUploadFileListener) {
        loadingDialog = LoadingDialog.createDialog(mContext);
        dialogShow();

        mListener = ossUploadFileListener;

        mFileType = fileType;

        // The credential request carries the encoded "00009" code, numberPwd "1" and the value of
        // SystemUtil.getIMEI.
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
                // credentials, endpoint, bucket, img_url and callback URL. Any other code shows
                // the server message, closes the dialog and tells the listener.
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
                // A transport failure closes the dialog and passes the helper's text straight to
                // the listener; no upload starts.
                dialogDiamiss();
                mListener.onFailure(res);
            }

            @Override
            public void onFinish() {

            }
        });

    }


    //上传文件
    private void uploadFile(final OSSUpdate ossUpdate, final String objectName, final String
            objectValue) {

        // Stored so the success callback, which runs later, can read the callback URL and img_url.
        mOssUpdate = ossUpdate;

        // STS credentials made of access key ID, secret and security token, all taken from the
        // server reply.
        OSSStsTokenCredentialProvider credentialProvider =
                new OSSStsTokenCredentialProvider(ossUpdate.getOssAccessKeyId(), ossUpdate
                        .getOssAccessKeySecret(), ossUpdate.getOssToken());

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // A new client is built for each upload on the application context rather than on
        // mContext.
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
        // Returns at once; the SDK calls exactly one of the two methods below when the put ends.
        mOss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest,
                PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                Log.d("httplog PutObject", "UploadSuccess");
                Log.d("httplog ETag", result.getETag());
                Log.d("httplog RequestId", result.getRequestId());

                // 上传成功后通知服务器
                RequestParams params = new RequestParams(mOssUpdate.getCall_back_url());
                // token falls back to "" when no user is stored; file_url joins img_url and
                // objectName as plain strings, so an img_url ending in "/" plus key
                // hy_app/shop/wares/x.jpg gives that img_url followed by hy_app/shop/wares/x.jpg.
                params.addBodyParameter("code", NumberPwd.encryption("00008"));
                params.addBodyParameter("token", MyApplication.preferences.getUser() ==
                        null ? "" : MyApplication.preferences.getUser().getApp_token());
                params.addBodyParameter("numberPwd", "1");
                params.addBodyParameter("file_url", mOssUpdate.getImg_url() + objectName);
                params.addBodyParameter("file_type", mFileType);

                MyHttpUtils3 httpUtils3 = new MyHttpUtils3();
                httpUtils3.sendJavaNoLoading(params,
                        new MyHttpUtils3.HttpJavaCallBack() {
                            // A failed notification still reaches onFailure even though the file
                            // is already stored in the bucket.
                            @Override
                            public void onHandleSuccess(String res) {
                                dialogDiamiss();
                                mListener.onSuccess(res);
                            }

                            @Override
                            public void onHandleFailure(String msg_code) {
                                dialogDiamiss();
                                mListener.onFailure(msg_code);
                            }

                            @Override
                            public void onFinish() {
                                dialogDiamiss();
                            }
                        });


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
     * Both helpers cast mContext to Activity and do nothing while loadingDialog is still null.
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
