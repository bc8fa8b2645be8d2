/*
 * First step of a factory join application: it edits the service name, province/city/area,
 * detailed address, trade type and big/small car flags, all kept in the shared FactoryInApply
 * object from MyApplication.preferences. Every handler writes its change into that object, and
 * initView re-reads the object to repaint the screen. onCreate reads trade types from a local file
 * and posts MSG_LOAD_DATA, which starts one background thread that turns the cached province list
 * into three picker levels. If the cache is empty, it first requests the list from the server.
 * Submitting validates the fields in a fixed order and opens FactoryInImgActivity; a later step
 * returning result code 6666666 closes this screen too.
 */
package com.daldavik.ui.activity.server.apply;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.common.Province;
import com.daldavik.model.common.TradeType;
import com.daldavik.model.server.FactoryInApply;
import com.daldavik.model.user.User;
import com.daldavik.ui.activity.base.BaseActivity;
import com.daldavik.ui.view.MyGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class FactoryInOneActivity extends BaseActivity {
    private Context mContext;

    @BindView(R.id.top_rl)
    RelativeLayout topRl;

    @BindView(R.id.iv_back)
    RelativeLayout ivHeaderLeft;

    @BindView(R.id.iv_header_right)
    RelativeLayout ivHeaderRight;

    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.product_share_btn)
    RelativeLayout productShareBtn;
    @BindView(R.id.procinces)
    TextView procinces;
    @BindView(R.id.trade_type)
    TextView tradeType;
    @BindView(R.id.address)
    EditText address;
    @BindView(R.id.ll_items_of_business)
    LinearLayout llItemsOfBusiness;
    @BindView(R.id.gv_items_of_business)
    MyGridView gvItemsOfBusiness;
    @BindView(R.id.ll_selected_big)
    LinearLayout llSelectedBig;
    @BindView(R.id.icon_selected_big)
    ImageView iconSelectedBig;
    @BindView(R.id.ll_selected_small)
    LinearLayout llSelectedSmall;
    @BindView(R.id.icon_selected_small)
    ImageView iconSelectedSmall;


    /**
     * Trade type names in the same order as tradeTypeList, so the index the single-level picker
     * returns can be mapped back to a name.
     */
    private List<String> options1TradeTypeItems = new ArrayList<>();
    /**
     * Picker levels built by initJsonData in provinceList order: options2Items.get(i) holds the
     * city names of province i, and options3Items.get(i).get(j) holds the area names of city j in
     * that province.
     */
    private List<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Parse thread, created at most once per instance because the MSG_LOAD_DATA case checks for
     * null first.
     */
    private Thread thread;

    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    private static boolean isLoaded = false;
    List<Province> provinceList;
    User user;
    ToastUtil toastUtil;
    List<TradeType> tradeTypeList;
    FactoryInOneActivityView factoryInOneActivityView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_in_one);
        ButterKnife.bind(this);
        mContext=this;
        // Fills the myHttpUtils3 field that is declared further down, next to the click handler.
        myHttpUtils3=new MyHttpUtils3(mContext);
        toastUtil=new ToastUtil();
        int statusHeight= ScreenUtils.getStatusBarHeight(this);
        // Moves the header down by the status bar height so it starts below the status bar.
        ViewGroup.MarginLayoutParams layoutParams= (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        layoutParams.setMargins(0,statusHeight,0,0);
        user=MyApplication.preferences.getUser();
        provinceList=MyApplication.preferences.getProvinceList();
        factoryInOneActivityView=new FactoryInOneActivityView(mContext);
        // Only queued here; the handler runs after onCreate returns, on the main thread, so the
        // parse thread starts after the trade type list below is ready.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        // The local trade_type file holds a JSON array of TradeType; a missing or empty file
        // leaves tradeTypeList null, and the loop below then throws.
        String result = new StringFileUtils().readFile("trade_type");
        Gson gson = new Gson();
        tradeTypeList=gson.fromJson(result, new TypeToken<List<TradeType>>() {}.getType());

        options1TradeTypeItems.clear();
        for(TradeType mTradeType:tradeTypeList){
            options1TradeTypeItems.add(mTradeType.getName());
        }

        declareView();

        initView();
    }

    /**
     * Repaints every field from the shared FactoryInApply, so any typed text must be saved into it
     * first, as onViewClicked and the region picker do. Region names are joined with no separator,
     * e.g. "A"+"B"+"C" shows "ABC". The three trade type getters must not return null, or equals
     * throws.
     */
    private void initView(){
        FactoryInApply factoryInApply=MyApplication.preferences.getFactoryInApply();
        address.setText(factoryInApply.getAddr());
        etName.setText(factoryInApply.getAsk_worker_name());
        procinces.setText(factoryInApply.getProvince_name()+factoryInApply.getCity_name()+factoryInApply.getArea_name());
        tradeType.setText(factoryInApply.getTrade_type_name());

        if(factoryInApply.getTrade_type_bigcar().equals("1")){
            iconSelectedBig.setVisibility(View.VISIBLE);
        }else{
            iconSelectedBig.setVisibility(View.GONE);
        }

        if(factoryInApply.getTrade_type_smallcar().equals("1")){
            iconSelectedSmall.setVisibility(View.VISIBLE);
        }else{
            iconSelectedSmall.setVisibility(View.GONE);
        }
        // Trade type id "1" shows the business items grid and both car toggles; any other id hides
        // all four views.
        if(factoryInApply.getTrade_type().equals("1")){
            llItemsOfBusiness.setVisibility(View.VISIBLE);
            gvItemsOfBusiness.setVisibility(View.VISIBLE);
            llSelectedBig.setVisibility(View.VISIBLE);
            llSelectedSmall.setVisibility(View.VISIBLE);
        }else{
            llItemsOfBusiness.setVisibility(View.GONE);
            gvItemsOfBusiness.setVisibility(View.GONE);
            llSelectedBig.setVisibility(View.GONE);
            llSelectedSmall.setVisibility(View.GONE);
        }
        // Rebuilds the whole grid adapter from the stored car_repair_project string on every
        // repaint.
        factoryInOneActivityView.initCarRepairProject(FactoryInOneActivity.this);
    }

    private void declareView() {
        TextWatcher textWatcher=new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        };
        etName.addTextChangedListener(textWatcher);
        procinces.addTextChangedListener(textWatcher);
        address.addTextChangedListener(textWatcher);
    }

    private boolean isFirst=true;
    private void checkCommit(){
        int etNameNum=etName.getText().length();
        int procincesNum=procinces.getText().length();
        int etAddrNum=address.getText().length();
        MyApplication.preferences.getFactoryInApply().setAddr(address.getText().toString());
        MyApplication.preferences.getFactoryInApply().setAsk_worker_name(etName.getText().toString());

        if(etNameNum>0&&procincesNum>0&&etAddrNum>0){
            productShareBtn.setVisibility(View.VISIBLE);
            if(isFirst) {
                Intent intent = new Intent(FactoryInOneActivity.this, FactoryInSecondActivity.class);
                startActivityForResult(intent, 999999);
            }
        }else{
            productShareBtn.setVisibility(View.GONE);
        }
        isFirst=false;
    }

    /**
     * A Handler built without a Looper binds to the creating thread, which is the main thread
     * here, so every case runs on the UI thread even when a worker thread posts the message.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    // Repeated MSG_LOAD_DATA messages therefore never start a second parse, which
                    // would append duplicate entries to the picker lists.
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // 子线程中解析省市区数据
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:
                    // msg.obj carries the error text that the network failure callback puts into
                    // the message.
                    toastUtil.Toast((String) msg.obj, mContext);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so that, for example, a late MSG_LOAD_FAILED does not toast after
        // the screen is gone.
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    MyHttpUtils3 myHttpUtils3;

    /**
     * Handles header, submit, region, trade type and both car toggle clicks.
     */
    @OnClick({R.id.iv_back, R.id.iv_header_right, R.id.product_share_btn,R.id.procinces,R.id.ll_selected_big,R.id.ll_selected_small,R.id.ll_trade_type,R.id.trade_type})
    public void onViewClicked(View view) {
        // Saves the typed address and name before any branch, because the toggles below call
        // initView, which would otherwise put the older stored values back into the fields.
        MyApplication.preferences.getFactoryInApply().setAddr(address.getText().toString());
        MyApplication.preferences.getFactoryInApply().setAsk_worker_name(etName.getText().toString());
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.product_share_btn:
                commit();
                break;
            case R.id.procinces:
                hideKeyboard(view.getWindowToken());
                showPickerView();
                break;
            // Flips the flag between "1" and "0"; any value other than "1", such as an empty one,
            // becomes "1". initView then shows or hides the check icon.
            case R.id.ll_selected_big:
                if(MyApplication.preferences.getFactoryInApply().getTrade_type_bigcar().equals("1")){
                    MyApplication.preferences.getFactoryInApply().setTrade_type_bigcar("0");
                    initView();
                }else{
                    MyApplication.preferences.getFactoryInApply().setTrade_type_bigcar("1");
                    initView();
                }
                break;
            case R.id.ll_selected_small:
                if(MyApplication.preferences.getFactoryInApply().getTrade_type_smallcar().equals("1")){
                    MyApplication.preferences.getFactoryInApply().setTrade_type_smallcar("0");
                    initView();
                }else{
                    MyApplication.preferences.getFactoryInApply().setTrade_type_smallcar("1");
                    initView();
                }
                break;
            // Both the label and its surrounding row open the same trade type picker.
            case R.id.trade_type:
            case R.id.ll_trade_type:
                hideKeyboard(view.getWindowToken());
                showTradeType();
                break;
        }
    }

    /**
     * Checks name, region, address and trade type in that order; the first failure shows its own
     * toast and stops, so only one message appears per tap.
     */
    private void commit(){
        int etNameNum=etName.getText().length();
        int procincesNum=procinces.getText().length();
        int etAddrNum=address.getText().length();

        if(etNameNum==0){
            new ToastUtil().Toast("请输入服务名称", mContext);
        }else if(procincesNum==0){
            new ToastUtil().Toast("请输入省市区地址", mContext);
        }else if(procinces.getText().toString().equals("请输入省市区地址")){
            new ToastUtil().Toast("请输入省市区地址", mContext);
        }else if(etAddrNum==0){
            new ToastUtil().Toast("请输入详细地址", mContext);
        }else if(StringUtils.isEmpty(MyApplication.preferences.getFactoryInApply().getTrade_type())){
            new ToastUtil().Toast("请选择行业类型", mContext);
        }else{
            MyApplication.preferences.getFactoryInApply().setAddr(address.getText().toString());
            MyApplication.preferences.getFactoryInApply().setAsk_worker_name(etName.getText().toString());

            // Moves on to the image step; onActivityResult only looks at the result code, not at
            // 999999.
            Intent intent = new Intent(mContext,FactoryInImgActivity.class);
            startActivityForResult(intent,999999);
        }
    }


    /**
     * The indices the picker returns are used directly on provinceList and its nested lists, which
     * works because initJsonData built the picker lists in that order. If the lists are still
     * loading, the picker has nothing to show.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(FactoryInOneActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if(provinceList!=null&&provinceList.size()>0){
                    MyApplication.preferences.getFactoryInApply().setProvince_name(provinceList.get(options1).getCode_name());
                    MyApplication.preferences.getFactoryInApply().setProvince_id(provinceList.get(options1).getCode_id());
                    List<Province.City> cityList=provinceList.get(options1).getCityList();
                    // Each level is written only when its list is non-empty. A province with no
                    // cities keeps the earlier city and area values, so the label can mix old and
                    // new names.
                    if(cityList!=null&&cityList.size()>0) {
                        MyApplication.preferences.getFactoryInApply().setCity_name(cityList.get(options2).getCode_name());
                        MyApplication.preferences.getFactoryInApply().setCity_id(cityList.get(options2).getCode_id());

                        List<Province.City.Area> areaList=cityList.get(options2).getAreaList();
                        if(areaList!=null&&areaList.size()>0) {
                            MyApplication.preferences.getFactoryInApply().setArea_name(areaList.get(options3).getCode_name());
                            MyApplication.preferences.getFactoryInApply().setArea_id(areaList.get(options3).getCode_id());
                        }
                    }

                }
                MyApplication.preferences.getFactoryInApply().setAddr(address.getText().toString());
                MyApplication.preferences.getFactoryInApply().setAsk_worker_name(etName.getText().toString());
                // Repaints the region label from the names just stored.
                initView();
            }
        })
                .setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();


    }

    /**
     * First runs on the parse thread. If it finds no cached data, the network success path calls
     * it again. The lists are appended to, not cleared; the second call follows only a first call
     * that added nothing. Example: province P with cities C1 (areas A1, A2) and C2 (no areas)
     * gives options1 [P], options2 [[C1, C2]], options3 [[[A1, A2], []]]. Every city list and area
     * list must be non-null here.
     */
    private void initJsonData() {//解析数据
        provinceList=MyApplication.preferences.getProvinceList();

        if(provinceList!=null&&provinceList.size()!=0) {
            // 添加省份数据
            for (int i = 0; i < provinceList.size();i++){//遍历省份
                options1Items.add(provinceList.get(i).getCode_name());
            }

            // 添加城市数据
            for (int i = 0; i < provinceList.size();i++){//遍历省份
                ArrayList<String> cityArray = new ArrayList<>();//该省的城市列表（第二级）
                ArrayList<ArrayList<String>> areaArrays = new ArrayList<>();//该省各城市的地区列表（第三级）

                // Each city adds one inner area list, even an empty one, so options3Items indices
                // stay aligned with options2Items.
                for (int j=0;j < provinceList.get(i).getCityList().size();j++){//遍历城市
                    cityArray.add(provinceList.get(i).getCityList().get(j).getCode_name());
                    //该城市对应地区所有数据
                    ArrayList<String> areaArray = new ArrayList<>();

                    for(int k=0;k<provinceList.get(i).getCityList().get(j).getAreaList().size();k++){//遍历该城市的所有地区
                        areaArray.add(provinceList.get(i).getCityList().get(j).getAreaList().get(k).getCode_name());
                    }

                    areaArrays.add(areaArray);
                }
                options2Items.add(cityArray);
                options3Items.add(areaArrays);
            }
            // 通知解析完成
            mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
        }else{
            // An empty or missing cache falls through to the server request, which calls back into
            // this method once data arrives.
            initProvince();
        }
    }


    /**
     * Result code 6666666 from a later step closes this screen too, whatever the request code was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 6666666){
            finish();
        }

    }

    /**
     * Checks the cache again through a local list that shadows the field and returns if it is
     * already filled. Otherwise it posts code and type_id to request the province and area tree.
     */
    private void initProvince() {
        List<Province> provinceList=MyApplication.preferences.getProvinceList();
        if(provinceList!=null&&provinceList.size()>0){
            return;
        }else {
            RequestParams params = new RequestParams("https://service.example/msg");
            params.addBodyParameter("code", "00005");
            params.addBodyParameter("type_id", "province_area");

            // Uses a new MyHttpUtils3 built without a context, not the field set in onCreate, and
            // sends without a loading indicator.
            new MyHttpUtils3().sendJavaNoLoading(params, new MyHttpUtils3.HttpJavaCallBack() {
                @Override
                public void onHandleSuccess(String result) {
                    Gson gson = new Gson();
                    ResponseListBaseBean<Province> responseListBaseBean = gson.fromJson(result, new TypeToken<ResponseListBaseBean<Province>>() {
                    }.getType());
                    // On success the list is cached and parsed. Empty data shows the server
                    // message instead, and a failed request its message.
                    List<Province> provinceList = responseListBaseBean.getData();
                    if (provinceList != null && provinceList.size() > 0) {
                        MyApplication.preferences.setProvinceList(provinceList);
                        initJsonData();
                    } else {
                        toastUtil.Toast(responseListBaseBean.getMsg(), mContext);
                    }

                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onHandleFailure(String errorMsg) {
                    // May run on the parse thread (no network), so the toast goes through mHandler.
                    mHandler.obtainMessage(MSG_LOAD_FAILED, errorMsg).sendToTarget();
                }

            });
        }
    }

    /**
     * Maps the chosen index to a name, then scans tradeTypeList for entries with that name. Each
     * match writes its id and name into the shared object, so with duplicate names the last match
     * wins. The label and visibility are set here directly, using the same id "1" rule as
     * initView, rather than through initView.
     */
    private void showTradeType() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(FactoryInOneActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {

                for (TradeType mTradeType:tradeTypeList){
                    if(mTradeType.getName().equals(options1TradeTypeItems.get(options1))){
                        tradeType.setText(mTradeType.getName());

                        MyApplication.preferences.getFactoryInApply().setTrade_type(mTradeType.getId());
                        MyApplication.preferences.getFactoryInApply().setTrade_type_name(mTradeType.getName());

                        if(mTradeType.getId().equals("1")){
                            llItemsOfBusiness.setVisibility(View.VISIBLE);
                            gvItemsOfBusiness.setVisibility(View.VISIBLE);
                            llSelectedBig.setVisibility(View.VISIBLE);
                            llSelectedSmall.setVisibility(View.VISIBLE);
                        }else{
                            llItemsOfBusiness.setVisibility(View.GONE);
                            gvItemsOfBusiness.setVisibility(View.GONE);
                            llSelectedBig.setVisibility(View.GONE);
                            llSelectedSmall.setVisibility(View.GONE);
                        }
                    }
                }
            }
        })
                .setTitleText("行业类型")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build();

        // Single-level picker over the trade type names only.
        pvOptions.setPicker(options1TradeTypeItems);
        pvOptions.show();


    }
}
