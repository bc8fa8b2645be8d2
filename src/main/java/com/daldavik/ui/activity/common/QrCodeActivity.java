/*
 * Shows a QR code that QRCodeUtil builds from fixed text and a caption, placed in qrImg; it takes
 * no intent input and has no controls.
 */
package com.daldavik.ui.activity.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daldavik.R;
import com.daldavik.common.utils.QRCodeUtil;
import com.daldavik.ui.activity.base.BaseActivity;

//二维码生成时调用
public class QrCodeActivity extends BaseActivity {

    @BindView(R.id.qr_img)
    ImageView qrImg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        ButterKnife.bind(this);


        // Both arguments are constants, so every launch shows the same code.
        Bitmap qrImage = QRCodeUtil.createImage("baidu.com", "汽修厂");
        qrImg.setImageBitmap(qrImage);


    }

}
