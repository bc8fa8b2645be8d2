/*
 * Shows a dialog with an editable text field filled from setContent, plus an optional header
 * image, title and two buttons, and opens the soft keyboard on the field. The setters only store
 * values, and initView applies them once, when the first show() runs onCreate. The left button
 * reports an empty string and dismisses the dialog. The right button reports the field's current
 * text and leaves the dialog open, so its listener has to dismiss it. Tapping outside does not
 * close the dialog.
 */
package com.daldavik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldavik.R;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;

/**
 * 编辑内容
 */
public class EditContentDialog extends Dialog implements View.OnClickListener {

    private Long mExitTime = 0L;
    private int mImageHeaderRes = 0;
    /**
     * Defaults to empty, so the field starts blank unless setContent is called before the first
     * show.
     */
    private String mContentStr = "";

    private Context mContext;
    private TextView right_button;
    private TextView dl_title;
    private EditText dl_content;
    private TextView left_button;
    private LinearLayout linearlayout_button;
    private RelativeLayout ok_bottom;
    private View betweenLine;
    private ImageView image_header;
    private ToastUtil toastUtil;

    private String mTitleStr;
    private String mLeftButtonStr;
    private String mRightButtonStr;

    private onDialogClickListener leftClickListener;
    private onDialogClickListener rightClickListener;

    public EditContentDialog(Context context) {
        super(context);
        mContext = context;
        toastUtil = new ToastUtil();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window setup matches the alert dialog, except that gravity and the dim flag are left
        // alone, so the window keeps Dialog's default placement and dimming.
        this.setContentView(R.layout.dialog_edit_content);
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
        initView();
    }

    private void initView() {
        right_button = (TextView) findViewById(R.id.right_button);
        left_button = (TextView) findViewById(R.id.left_button);
        dl_title = (TextView) findViewById(R.id.dl_title);
        dl_content = (EditText) findViewById(R.id.dl_content);
        linearlayout_button = (LinearLayout) findViewById(R.id.linearlayout_button);
        betweenLine = findViewById(R.id.between_line);
        image_header = (ImageView) findViewById(R.id.image_header);
        // Zero hides the header. Any other value is loaded as a drawable resource id.
        if (mImageHeaderRes == 0) {
            image_header.setVisibility(View.GONE);
        } else {
            image_header.setImageResource(mImageHeaderRes);
            image_header.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isEmpty(mTitleStr)) {
            dl_title.setVisibility(View.GONE);
        } else {
            dl_title.setVisibility(View.VISIBLE);
            dl_title.setText(mTitleStr);
        }
        // There is no divider logic here, so between_line keeps its layout visibility whichever
        // buttons are shown.
        if (StringUtils.isEmpty(mLeftButtonStr)) {
            left_button.setVisibility(View.GONE);
        } else {
            left_button.setVisibility(View.VISIBLE);
            left_button.setText(mLeftButtonStr);
        }
        if (StringUtils.isEmpty(mRightButtonStr)) {
            right_button.setVisibility(View.GONE);
        } else {
            right_button.setVisibility(View.VISIBLE);
            right_button.setText(mRightButtonStr);
        }

        // The field is filled each time initView runs, which happens only from onCreate.
        dl_content.setText(mContentStr);

        left_button.setOnClickListener(this);
        right_button.setOnClickListener(this);
        // Touching outside does not cancel. The back key can still cancel, since setCancelable is
        // left unchanged.
        setCanceledOnTouchOutside(false);

        //显示键盘
        dl_content.setFocusable(true);
        // Focus is set first so that the keyboard, once shown, targets this field.
        dl_content.setFocusableInTouchMode(true);
        dl_content.requestFocus();
        Handler handler = new Handler();
        // showSoftInput is deferred by 300 ms, past onCreate, so it runs after the dialog window
        // is shown and the field holds focus.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The service comes from the field's own context. Flag 0 requests the keyboard
                // without forcing it.
                InputMethodManager inputManager = (InputMethodManager) dl_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(dl_content, 0);
            }
        }, 300);
    }

    public EditContentDialog setImageHeader(int res) {
        this.mImageHeaderRes = res;
        return this;
    }

    public EditContentDialog setTitle(String str) {
        this.mTitleStr = str;
        return this;
    }

    /**
     * Prefill text for the field. Set it before the first show().
     */
    public EditContentDialog setContent(String str) {
        this.mContentStr = str;
        return this;
    }

    public EditContentDialog setLeftButton(String str, onDialogClickListener listener) {
        this.mLeftButtonStr = str;
        this.leftClickListener = listener;
        return this;
    }

    public EditContentDialog setRightButton(String str, onDialogClickListener listener) {
        this.mRightButtonStr = str;
        this.rightClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_button://左边按钮
                if (leftClickListener != null) {
                    // The left listener always receives "", whatever was typed.
                    leftClickListener.onClick("");
                }
                dismiss();
                break;
            case R.id.right_button://右边按钮
                if (rightClickListener != null) {
                    // This branch does not call dismiss(). The listener receives the typed text,
                    // for example "abc", and must call dismiss() itself, which lets it keep the
                    // dialog open.
                    rightClickListener.onClick(dl_content.getText().toString());
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * content is "" for the left button and the field's text for the right button.
     */
    public interface onDialogClickListener {
        void onClick(String content);
    }
}
