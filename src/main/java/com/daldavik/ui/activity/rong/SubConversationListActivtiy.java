/*
 * Uses R.layout.subconversationlist as its content and adds no behavior of its own, so everything
 * on screen comes from that layout.
 */
package com.daldavik.ui.activity.rong;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.daldavik.R;

public class SubConversationListActivtiy extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.subconversationlist);
    }


}
