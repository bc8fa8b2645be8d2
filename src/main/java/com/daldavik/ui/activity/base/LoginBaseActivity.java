package com.daldavik.ui.activity.base;

/**
 * Base of the sign-in screens.
 */
public class LoginBaseActivity extends BaseActivity {
}
