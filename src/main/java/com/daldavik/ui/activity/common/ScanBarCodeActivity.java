/*
 * Hosts a CaptureFragment that runs the camera scan and reports through analyzeCallback. A decoded
 * text is returned with RESULT_OK and the screen closes; a camera failure shows a toast and closes
 * with no result. ActivityCollectorUtil registration is paired: added in onCreate, removed in
 * onDestroy. Tapping the header title opens QrCodeActivity on top of the scanner.
 */
package com.daldavik.ui.activity.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldavik.R;
import com.daldavik.common.utils.ActivityCollectorUtil;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.ToastUtil;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 扫一扫：扫描二维码或条形码，把读到的内容以 "result_string" 返回。
 */
public class ScanBarCodeActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 扫描页是 support Fragment，所以不继承 BaseActivity，自己登记
        ActivityCollectorUtil.addActivity(this);
        setContentView(R.layout.activity_scan_bar_code);
        // ButterKnife binding must follow setContentView so the header views named in the @OnClick
        // annotation already exist.
        ButterKnife.bind(this);
        //顶部留出状态栏高度
        View topRl = findViewById(R.id.top_rl);
        ((ViewGroup.MarginLayoutParams) topRl.getLayoutParams()).setMargins(0, ScreenUtils.getStatusBarHeight(this), 0, 0);

        CaptureFragment captureFragment = new CaptureFragment();
        // The callback is attached before the fragment is added, so the fragment has it from its
        // first scan.
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // replace puts the capture view into fl_scan_container, dropping whatever that container
        // held before.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_scan_container, captureFragment).commit();
    }

    /**
     * 扫描结果回调
     */
    private CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Intent resultIntent = new Intent();
            // Both the result type and the text are put into the intent, so a caller can check
            // CodeUtils.RESULT_TYPE before reading CodeUtils.RESULT_STRING.
            resultIntent.putExtra(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
            resultIntent.putExtra(CodeUtils.RESULT_STRING, result);
            setResult(RESULT_OK, resultIntent);
            finish();
        }

        /**
         * 相机打不开（未授权）：提示后关闭，不返回结果
         */
        @Override
        public void onAnalyzeFailed() {
            new ToastUtil().Toast("无法打开相机，请允许使用相机", ScanBarCodeActivity.this);
            finish();
        }
    };

    @OnClick({R.id.iv_header_left, R.id.tv_header_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                finish();
                break;
            case R.id.tv_header_title: //生成二维码
                // Starts QrCodeActivity without finishing this screen, so returning from it lands
                // back on the scanner.
                startActivity(new Intent(this, QrCodeActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removal happens before super.onDestroy and mirrors the add in onCreate, so the collector
        // drops this activity when it is destroyed.
        ActivityCollectorUtil.removeActivity(this);
        super.onDestroy();
    }
}
