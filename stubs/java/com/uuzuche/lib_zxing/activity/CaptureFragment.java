/*
 * Stand-in for lib_zxing's CaptureFragment (com.uuzuche:lib_zxing), which is not served: it shows
 * what the camera (the stand-in CameraManager) sees and reads any QR code or bar code in it with
 * zxing core (served), looking again every half second until one is read.
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.uuzuche.lib_zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;

public class CaptureFragment extends Fragment {

    private static final long FRAME_INTERVAL_MS = 500;

    private CodeUtils.AnalyzeCallback analyzeCallback;
    private ImageView preview;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scanFrame = new Runnable() {
        @Override
        public void run() {
            scanFrame();
        }
    };

    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preview = new ImageView(inflater.getContext());
        preview.setBackgroundColor(Color.BLACK);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        preview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return preview;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!CameraManager.open(getActivity())) {
            if (analyzeCallback != null) {
                analyzeCallback.onAnalyzeFailed();
            }
            return;
        }
        handler.post(scanFrame);
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(scanFrame);
        super.onPause();
    }

    private void scanFrame() {
        if (getActivity() == null) {
            return;
        }
        Bitmap frame = CameraManager.takePicture(getActivity());
        if (frame != null) {
            preview.setImageBitmap(frame);
            String text = decode(frame);
            if (text != null) {
                if (analyzeCallback != null) {
                    analyzeCallback.onAnalyzeSuccess(frame, text);
                }
                return;
            }
        }
        handler.postDelayed(scanFrame, FRAME_INTERVAL_MS);
    }

    /** The text of the first QR code or bar code found in the picture, or null. */
    static String decode(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new MultiFormatReader().decode(image, hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
