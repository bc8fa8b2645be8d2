/*
 * Shows a location message as its place name in message_location. A tap builds a geo URI from the
 * message's latitude and longitude and asks any map app to show it. A toast replaces the crash
 * when no app takes the intent.
 */
package com.daldavik.ui.viewholder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.daldavik.R;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.model.message.WorkerMsg;

/**
 * A location message (RC:LBSMsg) of the staff chat history: the place's name; a tap shows it in a
 * map app.
 */
public class HwLocationViewHolder extends WorkerMsgViewHolder {

    public HwLocationViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected int getContentViewId() {
        return R.id.message_location;
    }

    @Override
    protected void updateContent(final Context context, final WorkerMsg message) {
        final WorkerMsg.Content content = message.getContent();
        setText(R.id.message_location, "[位置] " + content.getPoi());
        findViewByIdEfficient(R.id.message_location).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: latitude 30.5, longitude 114.3 and place "A B" give
                // geo:30.5,114.3?q=30.5,114.3(A%20B). The q part asks for a pin labelled with the
                // name, which Uri.encode keeps from breaking the URI.
                String point = content.getLatitude() + "," + content.getLongitude();
                Uri uri = Uri.parse("geo:" + point + "?q=" + point + "(" + Uri.encode(content.getPoi()) + ")");
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    new ToastUtil().Toast("没有可以打开地图的应用", context);
                }
            }
        });
    }
}
