/*
 * Shows a bottom-anchored message dialog with an optional header image, title, body text and up to
 * two buttons. Callers chain the setters to store values, then call show(). The first show runs
 * onCreate, whose initView hides each part whose value is empty or zero and fills in the rest. A
 * button tap runs that button's listener, if one was given, and then dismisses the dialog. Values
 * are read only in initView, so setters called after the first show do not update the views.
 */
package com.daldavik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldavik.R;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;

/**
 * 自定义实现dialog
 */
public class CommonButtomAlertDialog extends Dialog implements View.OnClickListener {

    private Long mExitTime = 0L;
    /**
     * Zero means no header image. Any other value is used as a drawable resource id and makes the
     * header visible.
     */
    private int mImageHeaderRes = 0;

    private Context mContext;
    private TextView right_button;
    private TextView dl_title;
    private TextView dl_content;
    private TextView left_button;
    private LinearLayout linearlayout_button;
    private RelativeLayout ok_bottom;
    private View betweenLine;
    private ImageView image_header;
    private ToastUtil toastUtil;

    /**
     * A null or empty string, as judged by StringUtils.isEmpty, hides the matching view in
     * initView.
     */
    private String mTitleStr;
    private String mContentStr;
    private String mLeftButtonStr;
    private String mRightButtonStr;

    /**
     * Either listener may be null, and the button still dismisses the dialog.
     */
    private onDialogClickListener leftClickListener;
    private onDialogClickListener rightClickListener;

    public CommonButtomAlertDialog(Context context) {
        super(context);
        mContext = context;
        toastUtil = new ToastUtil();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because Android requires window features to be set
        // before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_buttom_message);
        // An empty BitmapDrawable replaces the default window background, so only the layout's own
        // background shows.
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
        // With FLAG_DIM_BEHIND cleared, the screen behind stays undimmed. BOTTOM gravity pins the
        // window to the screen's lower edge.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        this.getWindow().setGravity(Gravity.BOTTOM);
        initView();
    }

    private void initView() {
        right_button = (TextView) findViewById(R.id.right_button);
        left_button = (TextView) findViewById(R.id.left_button);
        dl_title = (TextView) findViewById(R.id.dl_title);
        dl_content = (TextView) findViewById(R.id.dl_content);
        linearlayout_button = (LinearLayout) findViewById(R.id.linearlayout_button);
        betweenLine = findViewById(R.id.between_line);
        image_header = (ImageView) findViewById(R.id.image_header);
        // For example, setImageHeader(0) or no call at all gives GONE. A nonzero resource id is
        // loaded and shown.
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
        if (StringUtils.isEmpty(mContentStr)) {
            dl_content.setVisibility(View.GONE);
        } else {
            dl_content.setVisibility(View.VISIBLE);
            dl_content.setText(mContentStr);
        }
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
        // The divider shows only when both labels are non-empty. For example, a left label
        // "Cancel" with a null right label hides both right_button and the line. It is never set
        // VISIBLE here, so when both labels are present it keeps its layout visibility.
        if (StringUtils.isEmpty(mLeftButtonStr) || StringUtils.isEmpty(mRightButtonStr)) {
            betweenLine.setVisibility(View.GONE);
        }
        left_button.setOnClickListener(this);
        right_button.setOnClickListener(this);
        // Touching outside cancels the dialog without calling either listener.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Each setter stores its value and returns this for chaining. Call them before the first
     * show(), because initView reads them only once, from onCreate.
     */
    public CommonButtomAlertDialog setImageHeader(int res) {
        this.mImageHeaderRes = res;
        return this;
    }

    public CommonButtomAlertDialog setTitle(String str) {
        this.mTitleStr = str;
        return this;
    }

    public CommonButtomAlertDialog setContent(String str) {
        this.mContentStr = str;
        return this;
    }

    /**
     * The label and listener are stored together. A non-empty label with a null listener gives a
     * button that only dismisses.
     */
    public CommonButtomAlertDialog setLeftButton(String str, onDialogClickListener listener) {
        this.mLeftButtonStr = str;
        this.leftClickListener = listener;
        return this;
    }

    public CommonButtomAlertDialog setRightButton(String str, onDialogClickListener listener) {
        this.mRightButtonStr = str;
        this.rightClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Each branch calls the listener before dismiss(), so the listener runs while the dialog
        // is still showing.
        switch (v.getId()) {
            case R.id.left_button://左边按钮
                if (leftClickListener != null) {
                    leftClickListener.onClick();
                }
                dismiss();
                break;
            case R.id.right_button://右边按钮
                if (rightClickListener != null) {
                    rightClickListener.onClick();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Callback for a button tap. It receives no arguments.
     */
    public interface onDialogClickListener {
        void onClick();
    }
}
