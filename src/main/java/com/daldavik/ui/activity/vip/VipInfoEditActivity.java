/*
 * Shows and edits one member's details (nickname, phone, car brand and series, plate) for the
 * account id passed in the intent as "accId". onCreate reads a car brand tree from a local file
 * into two index-aligned picker lists, then fetches the detail record and fills the four text
 * views. Name, phone and plate open EditTextActivity for a result, and onActivityResult turns each
 * request code into a type string for updateUserInfo; the car type goes through a two-level picker
 * instead. Each successful update fetches the detail again, so the views show the server's data
 * rather than the typed value.
 */
package com.daldavik.ui.activity.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.StringFileUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.common.CarBrandType;
import com.daldavik.model.user.User;
import com.daldavik.model.vip.VipInfoDetail;
import com.daldavik.ui.activity.base.BaseActivity;
import com.daldavik.ui.activity.common.EditTextActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class VipInfoEditActivity extends BaseActivity{

    /**
     * Parses every server response and the local brand file; it is created in onCreate before any
     * request is sent.
     */
    Gson gson;
    MyHttpUtils3 myHttpUtils3;
    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.phone_number)
    TextView phoneNumber;
    @BindView(R.id.car_type)
    TextView carType;
    @BindView(R.id.car_no)
    TextView carNo;

    // 请求码
    private final int REQUEST_CODE_EDIT_NAME = 654654;
    private final int REQUEST_CODE_EDIT_PHONE = 654655;
    /**
     * This code is only matched in onActivityResult; car type edits are started from
     * showPickerView, not through EditTextActivity.
     */
    private final int REQUEST_CODE_EDIT_CAR_TYPE = 654656;
    private final int REQUEST_CODE_EDIT_CAR_NO = 654657;
    private Context mContext;
    /**
     * Null until the first detail fetch succeeds; updateUserInfo checks it and reads inst_ass_id
     * from it.
     */
    VipInfoDetail vipInfoDetail;
    ToastUtil toastUtil;
    /**
     * Brand names in the same order as carBrandTypeList, used as the picker's first column.
     */
    private List<String> options1Items = new ArrayList<>();
    /**
     * Entry i holds the series names of brand i, so the picker indices (options1, options2) map
     * straight back to carBrandTypeList.get(options1).getCar().get(options2).
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Read from the intent in onCreate and sent as "accid" in every detail fetch.
     */
    String accId;
    List<CarBrandType> carBrandTypeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_info_edit);
        mContext = this;
        ButterKnife.bind(this);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        // Moves the top bar down by the status bar height, so it is not drawn under the status
        // bar; the cast needs margin layout params from the parent layout.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        lp.setMargins(0, statusBarHeight, 0, 0);
        myHttpUtils3 = new MyHttpUtils3(mContext);
        gson = new Gson();
        toastUtil = new ToastUtil();

        accId = getIntent().getStringExtra("accId");

        // The brand tree has to be parsed before initJsonData runs, because that method iterates
        // over carBrandTypeList.
        String carBrandTypeJsonStr = new StringFileUtils().readFile("car_brand_type");
        carBrandTypeList = gson.fromJson(carBrandTypeJsonStr, new TypeToken<List<CarBrandType>>() {
        }.getType());
        initJsonData();

        initUserInfo();

    }

    /**
     * Posts request code "02032" with the stored app token and accId. On msg_code "0000" it keeps
     * the response's first data element as the detail and redraws; any other code shows the server
     * message. Failures do nothing, so the views keep their previous text. Successful updates call
     * this again to reload.
     */
    private void initUserInfo() {
        User user = MyApplication.preferences.getUser();
        MyHttpUtils3 myHttpUtils3 = new MyHttpUtils3(mContext);
        RequestParams requestParams = new RequestParams("https://server.example/worker/app/associator");
        requestParams.addBodyParameter("code", "02032");
        requestParams.addBodyParameter("token", user.getApp_token());
        requestParams.addBodyParameter("accid", accId);
        myHttpUtils3.sendJava(requestParams, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String arg) {
                ResponseListBaseBean<VipInfoDetail> baseBean = gson.fromJson(arg, new TypeToken<ResponseListBaseBean<VipInfoDetail>>() {
                }.getType());
                if (baseBean.getMsg_code().equals("0000")) {
                    // Only the first element is used; an empty data list would throw here.
                    vipInfoDetail = baseBean.getData().get(0);
                    refreshView();
                } else {
                    toastUtil.Toast(baseBean.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String arg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Copies the loaded detail into the four views; it is called only after vipInfoDetail has been
     * set.
     */
    private void refreshView() {
        phoneNumber.setText(vipInfoDetail.getUser_phone());
        name.setText(vipInfoDetail.getName_nick());
        carNo.setText(vipInfoDetail.getUser_car_code());
        carType.setText(vipInfoDetail.getCar_brand_name());

    }

    /**
     * Name, phone and plate open EditTextActivity with a title, the current text and a maximum
     * length (20, 11 and 20); the phone case also asks for phone input. The edited text comes back
     * through onActivityResult under the matching request code.
     */
    @OnClick({R.id.car_no, R.id.car_type, R.id.iv_back, R.id.name, R.id.phone_number})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.name:
                intent = new Intent(mContext, EditTextActivity.class);
                intent.putExtra("title", "备注名称");
                intent.putExtra("inputLength", 20);
                intent.putExtra("input_content", name.getText().toString());
                startActivityForResult(intent, REQUEST_CODE_EDIT_NAME);
                break;
            case R.id.phone_number:
                intent = new Intent(mContext, EditTextActivity.class);
                intent.putExtra("title", "备注手机号");
                intent.putExtra("inputType", EditTextActivity.INPUT_TYPE_PHONE);
                intent.putExtra("inputLength", 11);
                intent.putExtra("input_content", phoneNumber.getText().toString());
                startActivityForResult(intent, REQUEST_CODE_EDIT_PHONE);
                break;
            case R.id.car_type:
                showPickerView();
                break;
            case R.id.car_no:
                intent = new Intent(mContext, EditTextActivity.class);
                intent.putExtra("title", "备注车牌号");
                intent.putExtra("inputLength", 20);
                intent.putExtra("input_content", carNo.getText().toString());
                startActivityForResult(intent, REQUEST_CODE_EDIT_CAR_NO);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, meaning any result other than RESULT_OK, sends nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Maps each request code to an update type: name "1", phone "2", car type "4", plate "5".
        // The new text is read from the "edit" extra.
        switch (requestCode) {
            case REQUEST_CODE_EDIT_NAME:
                updateUserInfo("1", data.getStringExtra("edit"));
                break;
            case REQUEST_CODE_EDIT_PHONE:
                updateUserInfo("2", data.getStringExtra("edit"));
                break;
            case REQUEST_CODE_EDIT_CAR_TYPE:
                updateUserInfo("4", data.getStringExtra("edit"));
                break;
            case REQUEST_CODE_EDIT_CAR_NO:
                updateUserInfo("5", data.getStringExtra("edit"));
                break;
        }
    }

    /**
     * Sends one field change, with type picking the field and val_1 carrying the new value. It
     * needs vipInfoDetail already loaded, because inst_ass_id comes from it; before that nothing is
     * sent. On success the detail is reloaded.
     */
    private void updateUserInfo(String type, String value) {
        if (vipInfoDetail == null) {
            return;
        }
        MyHttpUtils3 myHttpUtils3 = new MyHttpUtils3(mContext);
        RequestParams requestParams = new RequestParams("https://server.example/worker/app/associator");
        requestParams.addBodyParameter("code", "02034");
        requestParams.addBodyParameter("token", MyApplication.preferences.getUser().getApp_token());
        requestParams.addBodyParameter("inst_ass_id",vipInfoDetail.getInst_ass_id());
        requestParams.addBodyParameter("type", type);
        requestParams.addBodyParameter("val_1", value);
        myHttpUtils3.sendJava(requestParams, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String arg) {
                // A raw type is enough here, because only msg_code and msg are read.
                ResponseListBaseBean baseBean = gson.fromJson(arg, new TypeToken<ResponseListBaseBean>() {
                }.getType());
                // On success the detail is fetched again instead of patching the view, so the
                // screen shows what the server stored.
                if (baseBean.getMsg_code().equals("0000")) {
                    initUserInfo();
                } else {
                    toastUtil.Toast(baseBean.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String arg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * Opens a brand/series picker over options1Items and options2Items; the chosen indices are
     * resolved against carBrandTypeList.
     */
    private void showPickerView() {// 弹出选择器
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(final int options1, int options2, int options3, View v) {
                // Any exception while resolving the selection or building the request ends in the
                // "数据异常" toast. This includes vipInfoDetail still being null before the first
                // fetch: updateUserInfo returns early, then getInst_ass_id throws.
                try {
                    // val_1 is the brand name and the series name joined by two spaces; for
                    // example, brand "A" and series "B" give "A  B".
                    updateUserInfo("4", carBrandTypeList.get(options1).getBrand_name() + "  " + carBrandTypeList.get(options1).getCar().get(options2).getBrand_name());
                    MyHttpUtils3 myHttpUtils3 = new MyHttpUtils3(mContext);
                    RequestParams requestParams = new RequestParams("https://server.example/worker/app/associator");
                    requestParams.addBodyParameter("code", "02034");
                    requestParams.addBodyParameter("token", MyApplication.preferences.getUser().getApp_token());
                    requestParams.addBodyParameter("inst_ass_id",vipInfoDetail.getInst_ass_id());
                    requestParams.addBodyParameter("type", "4");
                    // This second type "4" request sends the brand's and the series' ids, names
                    // and urls as separate fields.
                    requestParams.addBodyParameter("car_brand_id_one", carBrandTypeList.get(options1).getBrand_id());
                    requestParams.addBodyParameter("car_brand_name_one", carBrandTypeList.get(options1).getBrand_name());
                    requestParams.addBodyParameter("car_brand_url_one", carBrandTypeList.get(options1).getUrl());
                    requestParams.addBodyParameter("car_brand_id_two", carBrandTypeList.get(options1).getCar().get(options2).getBrand_id());
                    requestParams.addBodyParameter("car_brand_name_two", carBrandTypeList.get(options1).getCar().get(options2).getBrand_name());
                    requestParams.addBodyParameter("car_brand_url_two", carBrandTypeList.get(options1).getCar().get(options2).getUrl());
                    myHttpUtils3.sendJava(requestParams, new MyHttpUtils3.HttpJavaCallBack() {
                        @Override
                        public void onHandleSuccess(String arg) {
                            ResponseListBaseBean baseBean = gson.fromJson(arg, new TypeToken<ResponseListBaseBean>() {
                            }.getType());
                            if (baseBean.getMsg_code().equals("0000")) {
                                initUserInfo();
                            } else {
                                toastUtil.Toast(baseBean.getMsg(), mContext);
                            }
                        }

                        @Override
                        public void onHandleFailure(String arg) {
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
                } catch (Exception e) {
                    new ToastUtil().Toast("数据异常", mContext);
                }


            }

        }).setTitleText("品牌选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build();

        // The second column's list is chosen by the first column's index, so options2Items has to
        // stay aligned with options1Items.
        pvOptions.setPicker(options1Items, options2Items);//二级选择器
        pvOptions.show();
    }

    /**
     * Fills both picker lists from carBrandTypeList in its own order, so index i in each list
     * refers to carBrandTypeList.get(i). A brand with no series gets an empty inner list.
     */
    private void initJsonData() {//解析数据

        // 添加品牌数据
        for (int i = 0; i < carBrandTypeList.size(); i++) {
            options1Items.add(carBrandTypeList.get(i).getBrand_name());
        }

        // 添加车系数据
        for (int i = 0; i < carBrandTypeList.size(); i++) {//遍历数据
            ArrayList<String> seriesList = new ArrayList<>();//该品牌所有车系的集合
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();
            for (int j = 0; j < carBrandTypeList.get(i).getCar().size(); j++) {
                seriesList.add(carBrandTypeList.get(i).getCar().get(j).getBrand_name());
                ArrayList<String> city_AreaList = new ArrayList<>();
                province_AreaList.add(city_AreaList);
            }
            options2Items.add(seriesList);

        }

    }
}
