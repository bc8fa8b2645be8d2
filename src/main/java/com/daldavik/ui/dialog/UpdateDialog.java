/*
 * Prompts for an app update described by a Version and leads through it: open a web page, download
 * the APK, or install it. The right button picks the path. A version_text_url starting with "http"
 * is opened with ACTION_VIEW. Otherwise an APK already at the expected path is installed.
 * Otherwise a background thread downloads it and posts progress to the handler, which drives the
 * progress bar on the looper's thread. The APK path is public Downloads on API 24 and up and
 * mSavePath below that, and only the download thread sets mSavePath. On API 26 and up, installing
 * first needs the unknown-sources permission, else that settings screen opens. A version_update of
 * "2" marks a forced update, which hides cancel and makes back a press-twice exit.
 */
package com.daldavik.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldavik.R;
import com.daldavik.common.utils.FileUtils;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.model.Version;
import com.daldavik.ui.activity.WelcomeActivity;
import com.daimajia.numberprogressbar.NumberProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 更新dialog
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ContactDialogListener listener;

    private TextView right_button, left_button, dl_title, dl_content;
    private String content;
    private String title;
    private Version version;

    private ToastUtil toastUtil;
    /**
     * Message codes the download thread sends to handler; handleMessage acts on DOWNLOAD and
     * DOWNLOAD_FAILED.
     */
    private static final int DOWNLOAD = 100;
    private static final int DOWNLOAD_FINISH = 101;
    private static final int DOWNLOAD_FAILED = 102;
    /**
     * A whole percentage written by the download thread and read by handler when it updates the
     * bar.
     */
    private int progress;
    /**
     * The read loop keeps going while this stays false.
     */
    private boolean cancelUpdate = false;
    private NumberProgressBar unforce_mProgress;
    private NumberProgressBar mProgress;
    /**
     * Set only inside the download thread, to the external storage root plus "download".
     */
    private String mSavePath;
    private RelativeLayout ok_bottom;
    private LinearLayout linearlayout_button;
    private LinearLayout linearlayout_progress;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    mProgress.setProgress(progress);
                    // Example: for a 1,000,000-byte APK, a count of 990,000 gives (int)(0.99 *
                    // 100) = 99, so the dialog closes while the thread writes the last bytes.
                    if (progress == 99) {
                        UpdateDialog.this.dismiss();
                    }
                    break;
                case DOWNLOAD_FAILED:
                    // The buttons come back, so the download can be tried again.
                    toastUtil.Toast("下载失败，请重试", mContext);
                    linearlayout_button.setVisibility(View.VISIBLE);
                    linearlayout_progress.setVisibility(View.GONE);
                    break;

            }
            super.handleMessage(msg);
        }

    };
    private Long mExitTime = 0L;

    /**
     * The version must be non-null, since its text is read here for the body.
     */
    public UpdateDialog(Context mContext, Version version, ContactDialogListener listener) {
        super(mContext);
        this.mContext = mContext;
        this.listener = listener;
        this.title = "更新";
        this.content = version.getVersion_text();
        this.version = version;
        toastUtil = new ToastUtil();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
        initView();
    }


    /**
     * 初始化视图
     */
    public void initView() {
        right_button = (TextView) findViewById(R.id.right_button);
        left_button = (TextView) findViewById(R.id.left_button);
        dl_title = (TextView) findViewById(R.id.dl_title);
        dl_content = (TextView) findViewById(R.id.dl_content);
        linearlayout_button = (LinearLayout) findViewById(R.id.linearlayout_button);
        linearlayout_progress = (LinearLayout) findViewById(R.id.linearlayout_progress);
        mProgress = (NumberProgressBar) findViewById(R.id.version_update_probar);
        File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), version.getVersion_name());
        } else {
            file = new File(mSavePath, version.getVersion_name());
        }
        // A file left at the final APK path from an earlier run is removed when the dialog opens.
        if (file.exists()) {
            file.delete();
        }
        // For a forced update the cancel button is hidden, so the right button is the only way
        // forward; onKeyDown handles back for this case.
        if (!StringUtils.isEmpty(version.getVersion_update()) && version.getVersion_update().equals("2")) {//强制更新
            left_button.setVisibility(View.GONE);
        } else {
            left_button.setVisibility(View.VISIBLE);
            left_button.setOnClickListener(this);
        }
        // When the APK exists, the right button reads as install, and the button row shows instead
        // of the progress row.
        if (installApkCheck()) {
            right_button.setText("安装");
            linearlayout_button.setVisibility(View.VISIBLE);
            linearlayout_progress.setVisibility(View.GONE);
        } else {
            right_button.setText("确定");
        }
        left_button.setText("取消");
        right_button.setOnClickListener(this);
        dl_title.setText(title);
        dl_content.setText(content);
        this.setCanceledOnTouchOutside(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button://取消
                if (listener != null) {
                    listener.cancel();
                }
                UpdateDialog.this.dismiss();
                break;
            case R.id.right_button:
                // This check comes first, so a version with an http version_text_url opens the
                // link and never installs or downloads here; indexOf == 0 means the URL starts
                // with "http", which "https" also does.
                if (!StringUtils.isEmpty(version.getVersion_text_url()) && version.getVersion_text_url().indexOf("http") == 0) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse(version.getVersion_text_url());
                    intent.setData(content_url);
                    getContext().startActivity(intent);
                } else if (installApkCheck()) {//安装
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Without the permission, the dialog closes and the unknown-sources
                        // settings screen for this package opens.
                        if (mContext.getPackageManager().canRequestPackageInstalls()) {
                            installApk();
                        } else {
                            dismiss();
                            startInstallPermissionSettingActivity();
                        }
                    } else {
                        installApk();
                    }
                } else {//下载
                    // The button row hides before the thread starts, so the right button can't
                    // start a second download.
                    linearlayout_button.setVisibility(View.GONE);
                    linearlayout_progress.setVisibility(View.VISIBLE);
                    downloadApk();
                }
                break;
        }
    }

    /**
     * listener.ok runs on the calling thread before the download thread starts.
     */
    public void downloadApk() {
        if (listener != null) {
            listener.ok();
        }
        Thread thread = new downloadApkThread();
        thread.start();
    }

    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                String sdpath;
                // Without mounted external storage the thread does nothing and sends no message.
                if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                    sdpath = Environment.getExternalStorageDirectory() + "/";
                    mSavePath = sdpath + "download";
                    URL url = new URL(version.getVersion_down_url());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // The content length is the denominator for progress below.
                    int length = conn.getContentLength();
                    InputStream ins = conn.getInputStream();
                    File file = new File(mSavePath);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File tempFile;
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        tempFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "temp_" + version.getVersion_name());
                    } else {
                        tempFile = new File(mSavePath, "temp_" + version.getVersion_name());
                    }
                    FileOutputStream fos = new FileOutputStream(tempFile);
                    int count = 0;
                    byte[] buf = new byte[1024];
                    // Each pass reads up to 1024 bytes, updates progress and posts DOWNLOAD before
                    // writing.
                    do {
                        int numread = ins.read(buf);
                        count += numread;
                        // Float division keeps the fraction, e.g. count 512,000 of length
                        // 1,024,000 gives 50.
                        progress = (int) (((float) count / length) * 100);
                        handler.sendEmptyMessage(DOWNLOAD);
                        // read returns -1 at the end of the stream; the temp file is then copied
                        // to the final name, so installApkCheck sees the final file only after the
                        // copy.
                        if (numread <= 0) {
                            File apkFile;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), version.getVersion_name());
                            } else {
                                apkFile = new File(mSavePath, version.getVersion_name());
                            }
                            FileUtils.copy(tempFile, apkFile);
                            // Runs on the download thread, not the main thread; installApk may
                            // dismiss the dialog and start an activity from here.
                            installApk();
                            break;
                        }
                        // Only reached for a positive count, after the end-of-stream check.
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);
                    fos.close();
                    ins.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(DOWNLOAD_FAILED);
            }
        }
    }

    /**
     * Uses the same path rule as initView, install and the thread's final copy, so a path change
     * must be made in all of them.
     */
    public boolean installApkCheck() {
        File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), version.getVersion_name());
        } else {
            file = new File(mSavePath, version.getVersion_name());
        }
        return file.exists();
    }

    /**
     * The same permission gate as in onClick; this is called both from the click path and from the
     * download thread.
     */
    public void installApk() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mContext.getPackageManager().canRequestPackageInstalls()) {
                install();
            } else {
                dismiss();
                startInstallPermissionSettingActivity();
            }

        } else {
            install();
        }

    }

    /**
     * Returns true when there is no file to install, false once the installer is started.
     */
    private boolean install() {
        File file;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), version.getVersion_name());
        } else {
            file = new File(mSavePath, version.getVersion_name());
        }
        if (!file.exists()) {
            return true;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        // setFlags replaces rather than adds: after this only NEW_TASK remains, and on API 24 and
        // up the next branch replaces it again with the read grant alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            Uri apkUri =
                    FileProvider.getUriForFile(mContext, "com.daldavik.FileProvider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
        }
        ((Activity) mContext).startActivityForResult(intent, WelcomeActivity.FILE_INSTALL);
        return false;
    }

    public interface ContactDialogListener {
        void ok();

        void cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Only the back key asks to leave; other keys, such as the volume, do what they always do.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (!StringUtils.isEmpty(version.getVersion_update()) && version.getVersion_update().equals("2")) {//强制更新
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                // 对一次Back键的动作做出响应后，再重新设置变量
                mExitTime = System.currentTimeMillis();
                toastUtil.Toast("再次点击退出应用。。", mContext);
                return !super.onKeyDown(keyCode, event);
            } else {
                // 直接退出程序
                System.exit(0);
            }
            return super.onKeyDown(keyCode, event);
        } else {
            // For a non-forced update, cancel is reported, and super then lets the back key close
            // the dialog.
            if (listener != null) {
                listener.cancel();
            }
            return super.onKeyDown(keyCode, event);
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {

        // The package: URI opens the unknown-sources screen for this app only; its result returns
        // with FILE_INSTALL_PERMISSION.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + mContext.getPackageName()));
        ((Activity) mContext).startActivityForResult(intent, WelcomeActivity.FILE_INSTALL_PERMISSION);

    }

}
