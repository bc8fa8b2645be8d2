/*
 * Builds a custom dialog with an optional header image, title, content and up to two buttons.
 * Callers chain the setters to store texts and listeners, then call show. The first show runs
 * onCreate, which inflates the layout and, in initView, hides each part whose text is empty or
 * whose image id is 0. Either button runs its listener, if one is set, and then dismisses the
 * dialog.
 */
package com.daldavik.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldavik.R;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;

public class MessageAlertDialog extends Dialog implements android.view.View.OnClickListener {

    private TextView dl_title;
    private TextView dl_content;
    private TextView left_button,right_button;
    private RelativeLayout ok_bottom;
    private LinearLayout linearlayout_button;
    private View betweenLine;
    private ImageView image_header;
    private String mTitleStr,mContentStr,mLeftButtonStr,mRightButtonStr;
    private Long mExitTime = 0L;
    private Context mContext;
    private int mImageHeaderRes = 0;

    /**
     * 消息
     * @param context
     */
    public MessageAlertDialog(Context context) {
        super(context);
        mContext = context;
        toastUtil = new ToastUtil();
    }




    private ToastUtil toastUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_message);
        // An empty BitmapDrawable replaces the default window background, so only the layout's own
        // drawing is visible around the content.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        initView();
    }
    private void initView(){
        right_button = (TextView) findViewById(R.id.right_button);
        left_button = (TextView) findViewById(R.id.left_button);
        dl_title = (TextView) findViewById(R.id.dl_title);
        dl_content = (TextView)findViewById(R.id.dl_content);
        linearlayout_button = (LinearLayout) findViewById(R.id.linearlayout_button);
        betweenLine = findViewById(R.id.between_line);
        image_header = (ImageView) findViewById(R.id.image_header);

        // 0 means no header was set, so the image view is collapsed; any other value is used as a
        // drawable resource id.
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

        // A button with empty text is gone entirely; for example, setting only a right button
        // leaves a single button. Click listeners are still attached to both buttons.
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

        left_button.setOnClickListener(this);
        right_button.setOnClickListener(this);
        // Touching outside does not close the dialog, while back-key cancelling is left at the
        // Dialog default.
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * The setters only store values. initView reads them during onCreate, which Dialog runs once
     * before first display, so calls made after the first show do not change the visible views.
     */
    public MessageAlertDialog setImageHeader(int res) {
        mImageHeaderRes = res;
        return this;
    }
    /**
     * Takes a String, so it overloads Dialog.setTitle(CharSequence) instead of overriding it; a
     * String argument resolves here and fills dl_title rather than the window title.
     */
    public MessageAlertDialog setTitle(String Title) {
        mTitleStr = Title;
        return this;
    }

    public MessageAlertDialog setContent(String Content){
        mContentStr = Content;
        return this;
    }

    public MessageAlertDialog setLeftButton(String leftButtonStr,onDialogClickListener leftListener){
        mLeftButtonStr = leftButtonStr;
        leftClickListener = leftListener;
        return this;
    }

    public MessageAlertDialog setRightButton(String rightButtonStr,onDialogClickListener rightClickListener){
        mRightButtonStr = rightButtonStr;
        this.rightClickListener = rightClickListener;
        return this;
    }

    public interface onDialogClickListener{
        public void onClick();
    }
    private onDialogClickListener leftClickListener;
    private onDialogClickListener rightClickListener;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_button:
                if(leftClickListener!=null){
                    leftClickListener.onClick();
                }
                dismiss();
                return ;
            case R.id.right_button:
                if(rightClickListener!=null){
                    rightClickListener.onClick();
                }
                dismiss();
                return;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
