package com.daldavik.ui.activity.base;

import android.os.Bundle;
import android.os.IBinder;
import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

import com.daldavik.common.utils.ActivityCollectorUtil;

/**
 * Every screen registers itself, so that sign-out can close them all. A plain Activity: the
 * screens use request codes above 16 bits, which the support FragmentActivity refuses.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollectorUtil.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityCollectorUtil.removeActivity(this);
        super.onDestroy();
    }

    /**
     * Hides the soft keyboard of the window that holds the given token.
     */
    public void hideKeyboard(IBinder token) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null && token != null) {
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
