/*
 * Drives one form that creates or edits a shop commodity held in the commodity field. Creation
 * fills default flags and draws them; editing draws the blank object, then loadCommodity fetches
 * the stored record and redraws it through showCommodity. The yes/no rows change flags and redraw
 * through showChecks, while city, card and image pickers report back through onActivityResult.
 * save copies the fields back into commodity, validates them, uploads the images with
 * OssUploadPictures and only then calls commit, which posts every field and closes with RESULT_OK
 * on success.
 */
package com.daldavik.ui.activity.ecommerce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.config.IntentConstant;
import com.daldavik.common.tools.oss.OssUploadPictures;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.common.utils.picture.selecter.FullyGridLayoutManager;
import com.daldavik.common.utils.picture.selecter.adapter.GridImageAdapter;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.common.AddressShop;
import com.daldavik.model.server.Commodity;
import com.daldavik.model.user.User;
import com.daldavik.ui.activity.base.BaseActivity;
import com.daldavik.ui.activity.common.SelectCityActivity;
import com.daldavik.ui.activity.webview.WebViewActivity;
import com.daldavik.ui.dialog.LoadingDialog;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 创建商品 / 编辑商品（extra "commodity_id"）。保存成功后返回 RESULT_OK。
 */
public class AddCommodityActivity extends BaseActivity {

    /**
     * 卡项选择页面的 H5 id（页面通过 jsi.addKaData 返回所选卡项）
     */
    private static final int H5_KA_LIST = 12;
    /**
     * 商品地址管理页面的 H5 id（与服务管理里的地址管理相同）
     */
    private static final int H5_ADDRESS = 27;
    /**
     * Request code for SelectCityActivity; onActivityResult matches it to read the chosen cities
     * back.
     */
    private static final int REQUEST_CODE_SELECT_CITY = 7;
    /**
     * Used only as the denominator of the counter text, so 42 typed characters show as 42/500.
     */
    private static final int DETAIL_MAX_LENGTH = 500;

    @BindView(R.id.et_commodity_name)
    EditText etCommodityName;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_commodity_detail)
    EditText etCommodityDetail;
    @BindView(R.id.tv_commodity_detail_size)
    TextView tvCommodityDetailSize;
    @BindView(R.id.content_img_recycler)
    RecyclerView contentRecycler;
    @BindView(R.id.et_total_number)
    EditText etTotalNumber;
    @BindView(R.id.et_sold_count)
    EditText etSoldCount;
    @BindView(R.id.et_origin_place)
    EditText etOriginPlace;
    @BindView(R.id.iv_refound_true)
    ImageView ivRefoundTrue;
    @BindView(R.id.tv_refound_true)
    TextView tvRefoundTrue;
    @BindView(R.id.iv_ship_true)
    ImageView ivShipTrue;
    @BindView(R.id.tv_ship_true)
    TextView tvShipTrue;
    @BindView(R.id.iv_ship_false)
    ImageView ivShipFalse;
    @BindView(R.id.tv_ship_false)
    TextView tvShipFalse;
    @BindView(R.id.iv_ka_check_true)
    ImageView ivKaCheckTrue;
    @BindView(R.id.tv_ka_check_true)
    TextView tvKaCheckTrue;
    @BindView(R.id.iv_ka_check_false)
    ImageView ivKaCheckFalse;
    @BindView(R.id.tv_ka_check_false)
    TextView tvKaCheckFalse;
    @BindView(R.id.ll_refound_true)
    LinearLayout llRefoundTrue;
    @BindView(R.id.iv_refound_false)
    ImageView ivRefoundFalse;
    @BindView(R.id.tv_refound_false)
    TextView tvRefoundFalse;
    @BindView(R.id.ll_refound_false)
    LinearLayout llRefoundFalse;
    @BindView(R.id.receiver_name)
    TextView receiverName;
    @BindView(R.id.receiver_phone)
    TextView receiverPhone;
    @BindView(R.id.receiver_address)
    TextView receiverAddress;
    @BindView(R.id.et_origin_price)
    EditText etOriginPrice;
    @BindView(R.id.et_current_price)
    EditText etCurrentPrice;
    @BindView(R.id.et_purchase_price)
    EditText etPurchasePrice;
    @BindView(R.id.refund_num_clear)
    TextView refundNumClear;
    @BindView(R.id.et_diamond_price)
    EditText etDiamondPrice;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.paycity)
    TextView paycity;
    @BindView(R.id.sm_money_chou_txt)
    TextView smMoneyChouTxt;
    @BindView(R.id.ka_layout)
    LinearLayout kaLayout;
    @BindView(R.id.ka_path)
    TextView kaPath;
    @BindView(R.id.count_limit)
    EditText countLimit;
    @BindView(R.id.ll_ship_false)
    LinearLayout llShipFalse;
    @BindView(R.id.iv_back)
    RelativeLayout ivHeaderLeft;
    @BindView(R.id.top_rl)
    RelativeLayout topRl;

    private Context mContext;
    private User user;
    private Gson gson;
    private ToastUtil toastUtil;
    private LoadingDialog loadingDialog;
    /**
     * 编辑时为商品id，创建时为空
     */
    private String commodityId;
    /**
     * Holds the form state: the click and result handlers write into it, showCommodity reads from
     * it, save fills it from the views and loadCommodity replaces it with the server copy.
     */
    private Commodity commodity = new Commodity();

    //图片部分
    private GridImageAdapter adapter;
    /**
     * Images shown in the grid; entries are picks from the gallery or, for an existing commodity,
     * LocalMedia objects whose path is a stored URL. The adapter is handed this list after each
     * change.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Caps both the gallery picker and the grid at 9 images.
     */
    private int maxSelectNum = 9;

    /**
     * Time of the last accepted save tap, used by save to drop taps that come within 2 seconds of
     * it.
     */
    private Long mExitTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_commodity);
        ButterKnife.bind(this);
        mContext = this;
        user = MyApplication.preferences.getUser();
        gson = new Gson();
        toastUtil = new ToastUtil();
        // Created once here; dialogShow and dialogDismiss reuse it around the upload and commit.
        loadingDialog = LoadingDialog.createDialog(mContext);
        //顶部留出状态栏高度
        ((ViewGroup.MarginLayoutParams) topRl.getLayoutParams()).setMargins(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        // Must run before showCommodity, because showCommodity calls adapter.setList and the
        // adapter is created in initPhotoView.
        initPhotoView();
        etCommodityDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the raw length, including spaces and line breaks.
                tvCommodityDetailSize.setText(s.length() + "/" + DETAIL_MAX_LENGTH);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // An empty or missing id means create; any other value is used as shop_sm_id both when
        // loading and when committing.
        commodityId = getIntent().getStringExtra(IntentConstant.COMMODITY_ID);
        if (StringUtils.isEmpty(commodityId)) {
            tvHeaderTitle.setText("创建商品");
            // 新商品：不支持退货、需要邮寄、不是卡项商品
            commodity.setRefund_wares("0");
            commodity.setShop_addr_go("1");
            commodity.setSm_ka_check("0");
            showCommodity();
        } else {
            tvHeaderTitle.setText("编辑商品");
            // Drawn first from the blank Commodity so the form and check rows are set before the
            // reply arrives; loadCommodity redraws on success.
            showCommodity();
            loadCommodity();
        }
    }

    @OnClick({R.id.ll_refound_true, R.id.ll_refound_false, R.id.refund_num_clear, R.id.ka_layout, R.id.ll_ship_false,
            R.id.iv_back, R.id.receiver_layout, R.id.paycity_layout, R.id.ll_ka_check_true, R.id.ll_ka_check_false,
            R.id.ll_ship_true, R.id.iv_header_right})
    public void onViewClicked(View view) {
        // Each yes/no case only writes its flag as "1" or "0" and redraws all check rows; nothing
        // reaches the server until save.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_header_right: //保存
                save();
                break;
            case R.id.ll_refound_true:
                commodity.setRefund_wares("1");
                showChecks();
                break;
            case R.id.ll_refound_false:
                commodity.setRefund_wares("0");
                showChecks();
                break;
            case R.id.ll_ship_true:
                commodity.setShop_addr_go("1");
                showChecks();
                break;
            case R.id.ll_ship_false:
                commodity.setShop_addr_go("0");
                showChecks();
                break;
            case R.id.ll_ka_check_true:
                commodity.setSm_ka_check("1");
                showChecks();
                break;
            case R.id.ll_ka_check_false:
                commodity.setSm_ka_check("0");
                showChecks();
                break;
            case R.id.refund_num_clear: //不限购
                // Clearing the field means no limit: save turns empty text into 0, and
                // showCommodity shows 0 as an empty field.
                countLimit.setText("");
                break;
            case R.id.receiver_layout: //退货地址
                chooseAddress();
                break;
            case R.id.paycity_layout: { //销售城市
                Intent intent = new Intent(mContext, SelectCityActivity.class);
                // Hands the currently shown comma-joined city names to the picker.
                intent.putExtra("citys", paycity.getText().toString());
                startActivityForResult(intent, REQUEST_CODE_SELECT_CITY);
                break;
            }
            case R.id.ka_layout: { //选择卡项
                // The card page address is the configured H5 url, then "/" and the app token; the
                // choice comes back under REQUEST_CODE_KA_CHECK.
                String url = user.getH5ById(H5_KA_LIST).getUrl() + "/" + user.getApp_token();
                Intent intent = new Intent(mContext, WebViewActivity.class).putExtra("url", url);
                startActivityForResult(intent, IntentConstant.REQUEST_CODE_KA_CHECK);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results are ignored for every request code, so earlier picks stay as
        // they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                // The picker returns the whole selection, which replaces selectList instead of
                // adding to it; the old list was passed in through selectionMedia.
                selectList = PictureSelector.obtainMultipleResult(data);
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
                break;
            case REQUEST_CODE_SELECT_CITY:
                // The label and the city data come back as two extras: "citys" as display text,
                // and "paycity" as a JSON array parsed into Commodity.City objects.
                paycity.setText(data.getStringExtra("citys"));
                List<Commodity.City> cities = gson.fromJson(data.getStringExtra("paycity"),
                        new TypeToken<List<Commodity.City>>() {
                        }.getType());
                commodity.setPaycity(cities);
                break;
            case IntentConstant.REQUEST_CODE_KA_CHECK:
                // All five card fields are copied from the extras; kaPath shows the page's own
                // "content" text, while showCommodity builds its summary from count, days and
                // content.
                commodity.setSm_ka_id(data.getStringExtra("kaid"));
                commodity.setSm_ka_path(data.getStringExtra("path"));
                commodity.setSm_ka_day(data.getStringExtra("tian"));
                commodity.setSm_ka_count(data.getStringExtra("numci"));
                commodity.setSm_ka_context(data.getStringExtra("nr"));
                kaPath.setText(data.getStringExtra("content"));
                break;
        }
    }

    /**
     * 编辑时加载商品
     */
    private void loadCommodity() {
        RequestParams params = new RequestParams("https://app.example/worker/app");
        params.addBodyParameter("code", "02026");
        params.addBodyParameter("token", user.getApp_token());
        params.addBodyParameter("shop_sm_id", commodityId);
        // Posts the 02026 request with the token and commodity id; on success the first record
        // replaces commodity and the form is redrawn.
        new MyHttpUtils3(mContext).sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                ResponseListBaseBean<Commodity> bean = gson.fromJson(result, new TypeToken<ResponseListBaseBean<Commodity>>() {
                }.getType());
                // An empty or null data list is handled like an error code, so the server message
                // is shown and the blank form stays.
                if (bean.getMsg_code().equals("0000") && bean.getData() != null && bean.getData().size() > 0) {
                    commodity = bean.getData().get(0);
                    showCommodity();
                } else {
                    toastUtil.Toast(bean.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String errorMsg) {
                // A network failure only shows the message; the form keeps the blank commodity
                // drawn in onCreate.
                toastUtil.Toast(errorMsg, mContext);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 把商品显示到表单
     */
    private void showCommodity() {
        // Copies every commodity field into the views; called for a new item, after loading, and
        // never from save.
        etCommodityName.setText(commodity.getSm_name());
        etName.setText(commodity.getShop_name());
        etCommodityDetail.setText(commodity.getSm_detail());
        tvCommodityDetailSize.setText(etCommodityDetail.length() + "/" + DETAIL_MAX_LENGTH);
        etTotalNumber.setText(commodity.getCount_total());
        etSoldCount.setText(commodity.getCount_out_show());
        etOriginPlace.setText(commodity.getSm_addr());
        etOriginPrice.setText(commodity.getSm_money_old());
        etCurrentPrice.setText(commodity.getSm_money());
        etPurchasePrice.setText(commodity.getSm_money_in());
        // Zero or negative diamond price and count limit show as empty fields; a limit of 3 shows
        // "3".
        etDiamondPrice.setText(commodity.getScore_money_give() > 0 ? String.valueOf(commodity.getScore_money_give()) : "");
        countLimit.setText(commodity.getCount_limit() > 0 ? String.valueOf(commodity.getCount_limit()) : "");
        smMoneyChouTxt.setText(commodity.getSm_money_chou_txt());

        // Joins city names with commas, so cities A and B give "A,B"; a null list leaves the label
        // empty.
        StringBuilder citys = new StringBuilder();
        if (commodity.getPaycity() != null) {
            for (Commodity.City city : commodity.getPaycity()) {
                if (citys.length() > 0) {
                    citys.append(",");
                }
                citys.append(city.getCityname());
            }
        }
        paycity.setText(citys.toString());

        // A null address shows the placeholder prompt in place of the receiver fields.
        showAddress(commodity.getShopAddrDetail());
        if (StringUtils.isEmpty(commodity.getSm_ka_id())) {
            kaPath.setText("");
        } else {
            // An existing card is summed up from the stored count, valid days and content fields.
            kaPath.setText("次数:" + commodity.getSm_ka_count() + " 有效期天数:" + commodity.getSm_ka_day() + " 内容:" + commodity.getSm_ka_context());
        }

        // A fresh list is built so images from a loaded commodity replace any earlier selection.
        selectList = new ArrayList<>();
        if (!StringUtils.isEmpty(commodity.getSm_img_all_url())) {
            // The stored URLs are one comma-joined string; empty pieces, such as one after a
            // trailing comma, are skipped, and each URL becomes a LocalMedia path so the grid
            // shows it like a pick.
            for (String url : commodity.getSm_img_all_url().split(",")) {
                if (!StringUtils.isEmpty(url)) {
                    LocalMedia media = new LocalMedia();
                    media.setPath(url);
                    selectList.add(media);
                }
            }
        }
        adapter.setList(selectList);
        adapter.notifyDataSetChanged();
        showChecks();
    }

    private void showAddress(AddressShop address) {
        if (address == null) {
            receiverName.setText("");
            receiverPhone.setText("");
            receiverAddress.setText("请选择退货地址");
        } else {
            receiverName.setText(address.getShop_user_name());
            receiverPhone.setText(address.getShop_phone());
            receiverAddress.setText(address.getShop_addr_all());
        }
    }

    /**
     * 显示“是/否”选项：退货、邮寄、卡项
     */
    private void showChecks() {
        // Any value other than "1", including null, counts as no.
        boolean refund = "1".equals(commodity.getRefund_wares());
        showCheck(ivRefoundTrue, tvRefoundTrue, refund);
        showCheck(ivRefoundFalse, tvRefoundFalse, !refund);
        // 支持退货时才需要退货地址
        findViewById(R.id.receiver_layout).setVisibility(refund ? View.VISIBLE : View.GONE);

        boolean ship = "1".equals(commodity.getShop_addr_go());
        showCheck(ivShipTrue, tvShipTrue, ship);
        showCheck(ivShipFalse, tvShipFalse, !ship);

        boolean ka = "1".equals(commodity.getSm_ka_check());
        showCheck(ivKaCheckTrue, tvKaCheckTrue, ka);
        showCheck(ivKaCheckFalse, tvKaCheckFalse, !ka);
        // 卡项商品才需要选择卡项
        kaLayout.setVisibility(ka ? View.VISIBLE : View.GONE);
    }

    private void showCheck(ImageView imageView, TextView textView, boolean checked) {
        // Checked rows get the checked icon and main blue text, unchecked rows the unchecked icon
        // and gray text.
        imageView.setImageResource(checked ? R.drawable.web_check_true : R.drawable.web_check_false);
        textView.setTextColor(getResources().getColor(checked ? R.color.main_blue : R.color.text_gray));
    }

    /**
     * 选择退货地址：列出店铺地址，没有地址时打开地址管理
     */
    private void chooseAddress() {
        RequestParams params = new RequestParams("https://app.example/worker/app");
        params.addBodyParameter("code", "02028");
        params.addBodyParameter("token", user.getApp_token());
        // Fetches the shop addresses with the 02028 request each time the row is tapped; a code
        // other than "0000" only shows the server message.
        new MyHttpUtils3(mContext).sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                ResponseListBaseBean<AddressShop> bean = gson.fromJson(result, new TypeToken<ResponseListBaseBean<AddressShop>>() {
                }.getType());
                if (!bean.getMsg_code().equals("0000")) {
                    toastUtil.Toast(bean.getMsg(), mContext);
                    return;
                }
                // A null list is handled like an empty one: it opens the address management page
                // instead of a dialog, and nothing re-fetches on return, so the row must be tapped
                // again.
                final List<AddressShop> addresses = bean.getData() == null ? new ArrayList<AddressShop>() : bean.getData();
                if (addresses.isEmpty()) {
                    toastUtil.Toast("暂无地址，请先添加地址", mContext);
                    String url = user.getH5ById(H5_ADDRESS).getUrl() + "/" + user.getApp_token();
                    startActivity(new Intent(mContext, WebViewActivity.class).putExtra("url", url));
                    return;
                }
                String[] items = new String[addresses.size()];
                for (int i = 0; i < addresses.size(); i++) {
                    AddressShop address = addresses.get(i);
                    // Each option reads name, phone and full address separated by spaces, in the
                    // same order as addresses, so the clicked position indexes the matching
                    // address.
                    items[i] = address.getShop_user_name() + " " + address.getShop_phone() + " " + address.getShop_addr_all();
                }
                final ActionSheetDialog dialog = new ActionSheetDialog(mContext, items, null);
                dialog.title("选择退货地址");
                dialog.setOnOperItemClickL(new OnOperItemClickL() {
                    @Override
                    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                        AddressShop address = addresses.get(position);
                        // Both the object and its id are stored: the object feeds showAddress,
                        // while the id is what save checks and commit sends.
                        commodity.setShopAddrDetail(address);
                        commodity.setShop_addr_id(address.getShop_addr_id());
                        showAddress(address);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            @Override
            public void onHandleFailure(String errorMsg) {
                toastUtil.Toast(errorMsg, mContext);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 保存：检查表单，先上传新图片，再提交商品
     */
    private void save() {
        //禁止2秒内重复点击
        if ((System.currentTimeMillis() - mExitTime) < 2000) return;
        // The timestamp is set before any validation, so a tap that fails a check still blocks the
        // next tap for 2 seconds; a tap 1500 ms later returns without updating it.
        mExitTime = System.currentTimeMillis();

        // Form values go into commodity before validation, so a failed check still leaves them
        // stored there.
        commodity.setSm_name(etCommodityName.getText().toString().trim());
        commodity.setShop_name(etName.getText().toString().trim());
        // The detail is kept untrimmed, unlike the other text fields, so leading and trailing
        // whitespace is saved.
        commodity.setSm_detail(etCommodityDetail.getText().toString());
        commodity.setCount_total(etTotalNumber.getText().toString().trim());
        commodity.setCount_out_show(etSoldCount.getText().toString().trim());
        commodity.setSm_addr(etOriginPlace.getText().toString().trim());
        commodity.setSm_money_old(etOriginPrice.getText().toString().trim());
        commodity.setSm_money(etCurrentPrice.getText().toString().trim());
        commodity.setSm_money_in(etPurchasePrice.getText().toString().trim());
        commodity.setScore_money_give(etDiamondPrice.getText().toString().trim());
        String limit = countLimit.getText().toString().trim();
        try {
            // Empty means no limit and becomes 0; text that is not an integer, such as "2.5" or a
            // value too large for an int, throws and stops the save with a toast.
            commodity.setCount_limit(StringUtils.isEmpty(limit) ? 0 : Integer.parseInt(limit));
        } catch (NumberFormatException e) {
            toastUtil.Toast("限购数量请填写整数", mContext);
            return;
        }

        // Checks run in a fixed order and stop at the first failure: name, images, current price,
        // stock, then a return address when refunds are on and a card when it is a card item.
        if (StringUtils.isEmpty(commodity.getSm_name())) {
            toastUtil.Toast("请填写商品名称", mContext);
            return;
        }
        if (selectList.isEmpty()) {
            toastUtil.Toast("请添加商品图片", mContext);
            return;
        }
        if (StringUtils.isEmpty(commodity.getSm_money())) {
            toastUtil.Toast("请填写现价", mContext);
            return;
        }
        if (StringUtils.isEmpty(commodity.getCount_total())) {
            toastUtil.Toast("请填写库存数量", mContext);
            return;
        }
        // A return address is required only when refunds are enabled; with refunds off, any stored
        // address id is still sent.
        if ("1".equals(commodity.getRefund_wares()) && StringUtils.isEmpty(commodity.getShop_addr_id())) {
            toastUtil.Toast("请选择退货地址", mContext);
            return;
        }
        if ("1".equals(commodity.getSm_ka_check()) && StringUtils.isEmpty(commodity.getSm_ka_id())) {
            toastUtil.Toast("请选择卡项", mContext);
            return;
        }
        // The loading dialog stays up across upload and commit; the upload failure path and both
        // commit replies dismiss it.
        dialogShow();
        // Images go to a folder named after the institution id; commit runs only when the upload
        // reports success with its URL list.
        new OssUploadPictures(mContext, "hy_app/shop/commodity/" + user.getInst_id(), selectList, new OssUploadPictures.OssUploadPicturesListener() {
            @Override
            public void onSuccess(List<String> urls) {
                commit(urls);
            }

            @Override
            public void onFailure() {
                dialogDismiss();
                toastUtil.Toast("图片上传失败", mContext);
            }
        }).start();
    }

    private void commit(List<String> imgUrlList) {
        // The first URL is the cover and the full list is stored comma-joined, so URLs a and b
        // give sm_img_url "a" and sm_img_all_url "a,b", the form showCommodity splits back into
        // images.
        commodity.setSm_img_url(imgUrlList.get(0));
        commodity.setSm_img_all_url(TextUtils.join(",", imgUrlList));

        RequestParams params = new RequestParams("https://app.example/worker/app");
        params.addBodyParameter("code", "02027");
        params.addBodyParameter("token", user.getApp_token());
        // Sends an empty id when creating and the edited commodity's id when editing.
        params.addBodyParameter("shop_sm_id", StringUtils.isEmpty(commodityId) ? "" : commodityId);
        params.addBodyParameter("sm_name", commodity.getSm_name());
        params.addBodyParameter("shop_name", commodity.getShop_name());
        params.addBodyParameter("sm_detail", commodity.getSm_detail());
        params.addBodyParameter("sm_img_url", commodity.getSm_img_url());
        params.addBodyParameter("sm_img_all_url", commodity.getSm_img_all_url());
        params.addBodyParameter("count_total", commodity.getCount_total());
        params.addBodyParameter("count_out_show", commodity.getCount_out_show());
        params.addBodyParameter("sm_addr", commodity.getSm_addr());
        params.addBodyParameter("refund_wares", commodity.getRefund_wares());
        params.addBodyParameter("shop_addr_id", commodity.getShop_addr_id());
        params.addBodyParameter("shop_addr_go", commodity.getShop_addr_go());
        params.addBodyParameter("sm_money_old", commodity.getSm_money_old());
        params.addBodyParameter("sm_money", commodity.getSm_money());
        params.addBodyParameter("sm_money_in", commodity.getSm_money_in());
        // Numbers are sent as strings, so a count limit of 0 is posted as "0".
        params.addBodyParameter("score_money_give", String.valueOf(commodity.getScore_money_give()));
        params.addBodyParameter("count_limit", String.valueOf(commodity.getCount_limit()));
        // A missing city list is sent as "[]" so the field is a JSON array in every case.
        params.addBodyParameter("paycity", commodity.getPaycity() == null ? "[]" : gson.toJson(commodity.getPaycity()));
        params.addBodyParameter("sm_ka_check", orEmpty(commodity.getSm_ka_check()));
        params.addBodyParameter("sm_ka_id", orEmpty(commodity.getSm_ka_id()));
        params.addBodyParameter("sm_ka_path", orEmpty(commodity.getSm_ka_path()));
        params.addBodyParameter("sm_ka_day", orEmpty(commodity.getSm_ka_day()));
        params.addBodyParameter("sm_ka_count", orEmpty(commodity.getSm_ka_count()));
        params.addBodyParameter("sm_ka_context", orEmpty(commodity.getSm_ka_context()));
        // The variant without its own loading is used because the activity's dialog is already
        // showing from save.
        new MyHttpUtils3(mContext).sendJavaNoLoading(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                dialogDismiss();
                ResponseListBaseBean bean = gson.fromJson(result, new TypeToken<ResponseListBaseBean>() {
                }.getType());
                // Only "0000" counts as saved; any other code shows the server message and leaves
                // the form open for another try.
                if (bean.getMsg_code().equals("0000")) {
                    toastUtil.Toast("保存成功", mContext);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    toastUtil.Toast(bean.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String errorMsg) {
                dialogDismiss();
                toastUtil.Toast(errorMsg, mContext);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 卡项字段未选时为 null，请求参数不能为 null
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private void initPhotoView() {
        // Four columns, laid out vertically; the adapter's add cell calls onAddPicClickListener.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext, 4, GridLayoutManager.VERTICAL, false);
        contentRecycler.setLayoutManager(manager);
        adapter = new GridImageAdapter(mContext, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        contentRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // 预览图片
                PictureSelector.create(AddCommodityActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
            }
        });
    }

    /**
     * Opens the gallery for 1 to 9 images with camera and compression on; passing selectList
     * preselects the current images, and the chosen set returns under
     * PictureConfig.CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(AddCommodityActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(maxSelectNum)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .compress(true)
                    .selectionMedia(selectList)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

    /**
     * mContext is set to this activity in onCreate, so the Activity cast holds.
     */
    private void dialogShow() {
        if (loadingDialog != null) {
            loadingDialog.showDialog((Activity) mContext);
        }
    }

    private void dialogDismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismissDialog((Activity) mContext);
        }
    }
}
