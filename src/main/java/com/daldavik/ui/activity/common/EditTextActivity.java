/*
 * Lets a caller edit one line of text and get it back. onCreate reads the intent extras once to
 * set up the header, an optional length cap, the keyboard type and the starting text, and wires
 * the two header buttons. The right button runs save, which trims the text, checks it against
 * allowNull and hands it back; the back button closes without a result.
 */
package com.daldavik.ui.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daldavik.R;
import com.daldavik.common.config.IntentConstant;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.ui.activity.base.BaseActivity;

/**
 * 编辑单行文字页面。Extras: title, inputLength (longest input), inputType (INPUT_TYPE_EMAIL for an
 * email, INPUT_TYPE_PHONE for a phone number), input_content (text to start from), allowNull
 * (false forbids an empty result). Saving returns RESULT_OK with the text in the extra "edit".
 */
public class EditTextActivity extends BaseActivity {

    /**
     * inputType value that asks for an email address.
     */
    public static final int INPUT_TYPE_EMAIL = 96967;

    /**
     * inputType value that asks for a phone number.
     */
    public static final int INPUT_TYPE_PHONE = 96966;

    private Context mContext;
    private EditText etContent;
    /**
     * Read once in onCreate and defaults to true when the extra is absent, so a caller must pass
     * false explicitly to forbid empty input.
     */
    private boolean allowNull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        mContext = this;
        Intent intent = getIntent();
        allowNull = intent.getBooleanExtra("allowNull", true);

        ((TextView) findViewById(R.id.tv_header_title)).setText(intent.getStringExtra("title"));
        etContent = (EditText) findViewById(R.id.et_content);
        // A missing, zero or negative length leaves the field without a filter, so input is
        // unlimited; a value of 20 stops typing at 20 characters.
        int inputLength = intent.getIntExtra("inputLength", 0);
        if (inputLength > 0) {
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(inputLength)});
        }
        // Any inputType other than the two constants keeps the input type from the layout.
        if (intent.getIntExtra("inputType", 0) == INPUT_TYPE_EMAIL) {
            etContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (intent.getIntExtra("inputType", 0) == INPUT_TYPE_PHONE) {
            etContent.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        String content = intent.getStringExtra(IntentConstant.INPUT_CONTENT);
        if (!StringUtils.isEmpty(content)) {
            etContent.setText(content);
            // Moves the cursor after the starting text so typing appends rather than inserting at
            // the front.
            etContent.setSelection(etContent.getText().length());
        }

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through back calls no setResult, so the caller sees a cancelled result
                // with no "edit" extra.
                finish();
            }
        });
        findViewById(R.id.iv_header_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Trimmed before the emptiness check, so input of only spaces counts as empty and, when
        // empty is allowed, comes back as an empty string.
        String text = etContent.getText().toString().trim();
        if (!allowNull && text.length() == 0) {
            new ToastUtil().Toast("内容不能为空", mContext);
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("edit", text));
        finish();
    }
}
