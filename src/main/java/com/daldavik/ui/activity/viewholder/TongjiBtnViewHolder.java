/*
 * Fills one list row from a TongjiBtn: the row's name text comes from getName, and tapping the
 * addr_manager view opens WebViewActivity with a URL built from getVal1 and the current user's app
 * token.
 */
package com.daldavik.ui.activity.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.model.common.TongjiBtn;
import com.daldavik.ui.activity.webview.WebViewActivity;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

public class TongjiBtnViewHolder extends EfficientViewHolder<TongjiBtn> {

    public TongjiBtnViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void updateView(Context context, final TongjiBtn object) {
        setText(R.id.name,object.getName());
        findViewByIdEfficient(R.id.addr_manager).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL is built at click time, so the token is read at that moment; for val1
                // "A" and token "T" the extra is "A/T".
                String url = object.getVal1() + "/" + MyApplication.preferences.getUser().getApp_token();
                Intent intent = new Intent(getContext(), WebViewActivity.class).putExtra("url", url);
                getContext().startActivity(intent);
            }
        });
    }
}
