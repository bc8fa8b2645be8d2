/*
 * Shows one notice taken from the intent: the sender's logo, name and time, the title and text,
 * then a full-width image per picture and a tappable row per PDF, built in code under image_list
 * and pdf_list. All data comes from the extra; nothing is fetched here beyond the images Glide
 * loads.
 */
package com.daldavik.ui.activity.business.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.daldavik.R;
import com.daldavik.common.utils.FileUtils;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.model.message.Message;
import com.daldavik.ui.activity.base.BaseActivity;

/**
 * 消息详情: one notice, passed as the serializable "message" extra: sender, time, title, text, its
 * pictures and its PDFs (a tap opens a PDF in an app that can show it).
 */
public class MessageDetailActivity extends BaseActivity {

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        mContext = this;
        View topRl = findViewById(R.id.top_rl);
        ((ViewGroup.MarginLayoutParams) topRl.getLayoutParams()).setMargins(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Without the extra, nothing is filled in and only the back button works.
        Message message = (Message) getIntent().getSerializableExtra("message");
        if (message != null) {
            initView(message);
        }
    }

    private void initView(Message message) {
        // Transforms run in order, center-crop first and then 5 dp rounded corners on the cropped
        // image; logo and pictures both cache the original and the transformed image on disk.
        RequestOptions logoOptions = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(mContext, 5)))
                .placeholder(R.color.white)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(message.getInst_logo_url()).apply(logoOptions).into((ImageView) findViewById(R.id.header));
        ((TextView) findViewById(R.id.inst_name)).setText(message.getInst_name());
        ((TextView) findViewById(R.id.message_time)).setText(message.getCreate_time());
        ((TextView) findViewById(R.id.message_title)).setText(message.getNotify_title());
        ((TextView) findViewById(R.id.message_content)).setText(message.getNotify_detail());

        LinearLayout imageList = (LinearLayout) findViewById(R.id.image_list);
        // No pictures leaves image_list empty; the same holds for PDFs below.
        if (message.getNotify_img() != null) {
            RequestOptions options = new RequestOptions().placeholder(R.color.white).diskCacheStrategy(DiskCacheStrategy.ALL);
            for (Message.URL img : message.getNotify_img()) {
                ImageView image = new ImageView(mContext);
                // With width match_parent and height wrap_content, adjustViewBounds lets each
                // picture keep its aspect ratio across the full width.
                image.setAdjustViewBounds(true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A 10 dp gap sits above every picture, the first included.
                params.topMargin = ScreenUtils.dp2px(mContext, 10);
                imageList.addView(image, params);
                Glide.with(mContext).load(img.getUrl()).apply(options).into(image);
            }
        }

        LinearLayout pdfList = (LinearLayout) findViewById(R.id.pdf_list);
        if (message.getNotify_pdf() != null) {
            for (Message.URL pdf : message.getNotify_pdf()) {
                // Copied into a final local so each row's click handler opens its own URL.
                final String url = pdf.getUrl();
                // Inflated against pdfList for its layout params but not attached; addView below
                // attaches it.
                View row = LayoutInflater.from(mContext).inflate(R.layout.item_file_choice_list, pdfList, false);
                ((TextView) row.findViewById(R.id.file_name)).setText(FileUtils.getFileName(url));
                ((TextView) row.findViewById(R.id.file_path)).setText(url);
                ((ImageView) row.findViewById(R.id.header)).setImageResource(R.drawable.icon_file_type_pdf);
                row.findViewById(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // resolveActivity finds whether any app takes the URL; without this check
                        // startActivity would throw ActivityNotFoundException.
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        } else {
                            new ToastUtil().Toast("没有可以打开PDF的应用", mContext);
                        }
                    }
                });
                pdfList.addView(row);
            }
        }
    }
}
