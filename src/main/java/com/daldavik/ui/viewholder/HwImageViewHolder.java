/*
 * Shows a picture message by loading its image URI with Glide into message_image. The bubble's
 * side and colour are set earlier by WorkerMsgViewHolder.updateView, which calls updateContent
 * last.
 */
package com.daldavik.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.daldavik.R;
import com.daldavik.model.message.WorkerMsg;

/**
 * A picture message (RC:ImgMsg) of the staff chat history.
 */
public class HwImageViewHolder extends WorkerMsgViewHolder {

    public HwImageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected int getContentViewId() {
        return R.id.message_image;
    }

    @Override
    protected void updateContent(Context context, WorkerMsg message) {
        ImageView image = findViewByIdEfficient(R.id.message_image);
        // The white placeholder covers a recycled view's old picture while the new one loads.
        // DiskCacheStrategy.ALL keeps images on disk, so scrolling back does not fetch them again.
        RequestOptions options = new RequestOptions().placeholder(R.color.white).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(context).load(message.getContent().getImageUri()).apply(options).into(image);
    }
}
