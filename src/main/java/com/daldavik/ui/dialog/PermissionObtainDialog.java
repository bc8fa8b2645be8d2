/*
 * A two-button message dialog whose header image, title, content and button labels are gathered by
 * chained setters and applied to the dialog_message layout only when onCreate runs. Each part left
 * empty, or an image resource of 0, is hidden. A tap on either button runs the listener given with
 * that button. The dialog does not dismiss itself, so a listener that should close it must call
 * dismiss. Touch outside is off, and onKeyDown swallows every key, so the back key cannot close it
 * either.
 */
package com.daldavik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldavik.R;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;

/**
 *   获取权限Dialog
 */
public class PermissionObtainDialog extends Dialog implements View.OnClickListener {

    private TextView right_button;
    private TextView left_button;
    private TextView dl_title;
    private TextView dl_content;
    private View betweenLine;  //中间的线
    /**
     * A null listener leaves that button's tap doing nothing.
     */
    private onDialogClickListener leftClickListener;// 左右按钮点击回调

    private ToastUtil toastUtil;
    private Long mExitTime = 0L;

    /**
     * 0 means no header image; initView hides the ImageView for it.
     */
    private int mImageHeaderRes = 0;
    private String mTitleStr;
    private String mLeftButtonStr;
    private String mRightButtonStr;
    private String mContentStr;

    private onDialogClickListener rightClickListener;
    private LinearLayout linearlayout_button;
    private RelativeLayout ok_bottom;
    private Context mContext;
    private ImageView image_header;

    /**
     * Only stores the context; views exist only after the first show triggers onCreate.
     */
    public PermissionObtainDialog(Context context) {
        super(context);
        this.mContext = context;
        toastUtil = new ToastUtil();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        // An empty BitmapDrawable replaces the default window background, so only the layout's own
        // background shows around the content.
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());
        initView();
    }


    /**
     * 初始化视图
     */
    private void initView() {
        right_button = (TextView) findViewById(R.id.right_button);
        left_button = (TextView) findViewById(R.id.left_button);
        dl_title = (TextView) findViewById(R.id.dl_title);
        dl_content = (TextView) findViewById(R.id.dl_content);
        linearlayout_button = (LinearLayout) findViewById(R.id.linearlayout_button);
        betweenLine = findViewById(R.id.between_line);
        image_header = (ImageView) findViewById(R.id.image_header);
        // The setters' values are read here, and onCreate runs once per dialog, so a setter called
        // after the first show changes no view.
        if (mImageHeaderRes == 0) {
            image_header.setVisibility(View.GONE);
        } else {
            image_header.setImageResource(mImageHeaderRes);
            image_header.setVisibility(View.VISIBLE);
        }

        // An empty title hides its view rather than leaving a blank row; content and the two
        // buttons follow the same rule below.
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

        // Both buttons get this click handler even when hidden; a view set to GONE receives no
        // taps.
        left_button.setOnClickListener(this);
        right_button.setOnClickListener(this);
        this.setCanceledOnTouchOutside(false);

    }

    public interface onDialogClickListener {
        void onClick();
    }


    /**
     * Every setter returns this so calls chain, e.g. new
     * PermissionObtainDialog(ctx).setTitle(t).setRightButton(r, l).show().
     */
    public PermissionObtainDialog setImageHeader(int imageHeader) {
        mImageHeaderRes = imageHeader;
        return this;
    }

    public PermissionObtainDialog setTitle(String title) {
        mTitleStr = title;
        return this;
    }

    public PermissionObtainDialog setContent(String content) {
        mContentStr = content;
        return this;
    }

    /**
     * Text and listener are set together; empty text hides the button even when a listener is
     * given.
     */
    public PermissionObtainDialog setLeftButton(String text, onDialogClickListener listener) {
        mLeftButtonStr = text;
        leftClickListener = listener;
        return this;
    }

    public PermissionObtainDialog setRightButton(String text, onDialogClickListener listener) {
        mRightButtonStr = text;
        rightClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The view id picks which stored listener runs; neither branch dismisses the dialog.
        switch (v.getId()) {
            case R.id.left_button:
                if (leftClickListener != null) {
                    leftClickListener.onClick();
                }
                break;
            case R.id.right_button:
                if (rightClickListener != null) {
                    rightClickListener.onClick();
                }
                break;
        }
    }

    public void show() {
        super.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true without calling super for every key, so the back key is consumed and never
        // cancels the dialog.
        return true;
    }
}
