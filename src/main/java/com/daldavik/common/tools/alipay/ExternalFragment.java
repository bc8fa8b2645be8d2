/*
 * Fragment that only inflates the pay_external layout and holds no state or logic of its own.
 */
package com.daldavik.common.tools.alipay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldavik.R;

public class ExternalFragment extends Fragment {

    /**
     * The framework needs this public no-argument constructor to recreate the fragment.
     */
    public ExternalFragment(){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the view itself.
        return inflater.inflate(R.layout.pay_external,container, false);
    }
}
