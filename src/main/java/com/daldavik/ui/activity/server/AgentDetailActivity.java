/*
 * Reads the chosen service provider from the launching Intent, fills in its name, ID and logo,
 * then waits for the commit tap. commit() sends one update request with the user's token and the
 * provider's inst_id. The reply's message is toasted whatever the outcome. Only a "0000" code sets
 * RESULT_OK and closes the screen, so after a refusal the user stays here and can tap again.
 */
package com.daldavik.ui.activity.server;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.server.Factory;
import com.daldavik.ui.activity.base.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.xutils.http.RequestParams;

/**
 * 服务商详情: shows the service picked in FactorySearchActivity (extra "factory") and, on commit,
 * makes it the shop's upstream service provider with 02012 (update_type 8, update_text = its
 * inst_id). RESULT_OK then closes the search too.
 */
public class AgentDetailActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private ToastUtil toastUtil;
    private Factory factory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_detail);
        mContext = this;
        toastUtil = new ToastUtil();
        View topRl = findViewById(R.id.top_rl);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        // Moves the header down by the status bar height, measured at runtime.
        layoutParams.setMargins(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.commit).setOnClickListener(this);

        factory = (Factory) getIntent().getSerializableExtra("factory");
        // Without the extra the screen closes before any view reads factory, because the name, ID,
        // logo and commit all dereference it; the return stops onCreate at this point.
        if (factory == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_name)).setText(factory.getInst_name());
        ((TextView) findViewById(R.id.tv_inst_id)).setText("服务ID：" + factory.getInst_id());
        // No placeholder is set, so the logo view keeps its layout state until the image arrives.
        RequestOptions options = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(ScreenUtils.dp2px(mContext, 40f)))
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(factory.getInst_logo_url()).apply(options)
                .into((ImageView) findViewById(R.id.iv_header));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.commit:
                commit();
                break;
        }
    }

    private void commit() {
        RequestParams params = new RequestParams("https://server.example/worker/app");
        params.addBodyParameter("code", "02012");
        params.addBodyParameter("token", MyApplication.preferences.getUser().getApp_token());
        params.addBodyParameter("update_type", "8");
        params.addBodyParameter("update_text", factory.getInst_id());
        new MyHttpUtils3(mContext).sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                // Parsed with the raw ResponseListBaseBean type, because only msg and msg_code are
                // read.
                ResponseListBaseBean respon = new Gson().fromJson(result, new TypeToken<ResponseListBaseBean>() {
                }.getType());
                // Toasted before the code is checked, so both success and a server refusal show
                // the server's text.
                toastUtil.Toast(respon.getMsg(), mContext);
                if (respon.getMsg_code().equals("0000")) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onHandleFailure(String msg) {
                toastUtil.Toast(msg, mContext);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
