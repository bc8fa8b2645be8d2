/*
 * Builds the icon grids and image carousel of a signed-in user's personal page inside a view that
 * the caller has already inflated. Each public init method finds one view by id and fills it from
 * a list of IconGridView entries built in code, using an anonymous BaseAdapter. A click maps the
 * entry's type string to an activity, usually a web view whose URL joins an H5 address from the
 * stored User with its app token. Screen width and the User are read once in the constructor and
 * shared by every method. The object should therefore be built after login data is stored, and
 * each init method needs a view that contains its grid's id.
 */
package com.daldavik.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.model.common.IconGridView;
import com.daldavik.model.user.User;
import com.daldavik.model.user.UserInfo;
import com.daldavik.ui.activity.business.message.MessageListActivity;
import com.daldavik.ui.activity.common.AboutActivity;
import com.daldavik.ui.activity.common.SettingActivity;
import com.daldavik.ui.activity.mine.GeneralizeActivity;
import com.daldavik.ui.activity.mine.TongjiActivity;
import com.daldavik.ui.activity.server.FactoryManagerActivity;
import com.daldavik.ui.activity.webview.WebViewActivity;
import com.daldavik.ui.activity.webview.WebViewActivityAdd;
import com.daldavik.ui.activity.webview.WebViewActivityAddStaff;
import com.daldavik.ui.activity.webview.WebViewActivityChoujiang;
import com.daldavik.ui.activity.webview.WebViewActivityCydh;
import com.daldavik.ui.activity.webview.WebViewActivityWallet;
import com.daldavik.ui.dialog.DataBankDialog;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain helper rather than a View or Fragment subclass: it holds a Context and fills views
 * passed in by the caller.
 */
public class MineFragmentView {
    /**
     * Used to inflate grid cells, to read screen size and density, and as the context for every
     * startActivity call. No call adds a new-task flag, so an Activity context is expected.
     */
    Context mContext;
    /**
     * Screen width in pixels, read once; cell icon sizes are fractions of it.
     */
    int screenWidth;
    /**
     * Snapshot of the stored user taken at construction. Every web URL is built from its H5
     * entries and app token, so a later change to the stored user is not seen until a new instance
     * is made.
     */
    User user;
    UserInfo userInfo;

    /**
     * Reads all shared state up front, so MyApplication.preferences must already be initialised
     * when this is constructed.
     */
    public MineFragmentView(Context context) {
        this.mContext = context;
        screenWidth = ScreenUtils.getScreenWidth(mContext);
        user= MyApplication.preferences.getUser();
        userInfo=MyApplication.preferences.getUserInfo();
    }
    /**
     * Type keys stored on each IconGridView and matched by the click switches. The builder and the
     * switch must use the same constant, or a click falls to the default branch and does nothing.
     */
    private static final String MY_STORE_GENERALIZE = "my_store_generalize";
    private static final String MY_STORE_STAFF_MANAGER = "my_store_staff_manager";
    private static final String MY_STORE_COMMODITY_MANAGER = "my_store_commodity_manager";
    private static final String MY_STORE_DATA_BANK = "my_store_data_bank";
    private static final String MY_STORE_SERVICE_MANAGEMENT = "my_store_service_management";
    private static final String MY_STORE_MECHANICS_KNOWLEDGE = "my_store_mechanics_knowledge";
    private static final String MY_STORE_SHOP_ORDER = "my_store_shop_order";
    private static final String MY_STORE_REFOUND = "my_store_refound";
    private static final String MY_STORE_MY_QIANBAO = "my_store_my_qianbao";
    private static final String MY_KIT_MESSAGE = "my_kit_message";
    private static final String MY_KIT_SETTING = "my_kit_setting";
    private static final String MY_KIT_ABOUT = "my_kit_about";

    /**
     * Type keys for the order-status grid; initOrderList sets no click handling, so these are only
     * attached to the entries.
     */
    private static final String ORDER_WAITING_PAY = "order_waiting_pay";
    private static final String ORDER_WAITING_SHIPMENTS = "order_waiting_shipments";
    private static final String ORDER_WAITING_RECIEVE = "order_waiting_recieve";
    private static final String ORDER_WAITING_ESTIMATE = "order_waiting_estimate";
    //退款
    private static final String ORDER_REFOUND = "order_refound";

    /**
     * Its value lacks the my_store_ prefix; only equality with the same constant in the switch
     * matters.
     */
    private static final String  MY_STORE_CHOUJIANG = "choujiang";

    //统计
    private static final String  TONGJI = "tongji";
    //常用电话
    private static final String  CHANGYONGDIANHUA = "changyongdianhua";
    //我的钻石
    private static final String  MY_STORE_MY_DIAMOND = "my_store_my_diamond";

    /**
     * 获取我的店铺里面的gridView的数据源
     */
    private List<IconGridView> getMyStoreGridViews() {
        // Re-reads UserInfo from preferences instead of using the field, so the permission checks
        // use the stored values at the moment the grid is built.
        UserInfo userInfo =MyApplication.preferences.getUserInfo();
        // Grid order is the order of the add calls. Six entries are always present (wallet,
        // diamonds, promotion, lottery, statistics, phone numbers) and five depend on permissions,
        // so the grid holds 6 to 11 cells.
        List<IconGridView> gridViewData = new ArrayList<>();
        gridViewData.clear();
        //钱包
        IconGridView iconGridViewWallet = new IconGridView();
        // Each entry carries three values: the label shown under the icon, the drawable id for the
        // image, and the type key that the click switch matches.
        iconGridViewWallet.setName("我的钱包");
        iconGridViewWallet.setIcon(R.drawable.icon_qianbao);
        iconGridViewWallet.setType(MY_STORE_MY_QIANBAO);
        gridViewData.add(iconGridViewWallet);
        //我的钻石
        IconGridView iconGridViewMydiamond = new IconGridView();
        iconGridViewMydiamond.setName("我的华钻");
        iconGridViewMydiamond.setIcon(R.drawable.mine_keyongjifen);
        iconGridViewMydiamond.setType(MY_STORE_MY_DIAMOND);
        gridViewData.add(iconGridViewMydiamond);
        //判断是否是服务站
        if (!StringUtils.isEmpty(userInfo.getSub_shop_manage())) {
            if (userInfo.getSub_power_1().equals("1")){
                IconGridView iconGridViewFactoryManager = new IconGridView();
                iconGridViewFactoryManager.setName("服务管理");
                iconGridViewFactoryManager.setIcon(R.drawable.icon_minefragment_store_mystore);
                iconGridViewFactoryManager.setType(MY_STORE_SERVICE_MANAGEMENT);
                gridViewData.add(iconGridViewFactoryManager);
            }
        }
        if(!StringUtils.isEmpty(userInfo.getSub_shop_manage())){
            if (userInfo.getSub_power_4().equals("1")){
                IconGridView iconGridViewShopOrder = new IconGridView();
                iconGridViewShopOrder.setName("店铺订单");
                iconGridViewShopOrder.setIcon(R.drawable.mine_icon_dingdan);
                iconGridViewShopOrder.setType(MY_STORE_SHOP_ORDER);
                gridViewData.add(iconGridViewShopOrder);
            }
        }
        // The promotion entry is added for every user, between the shop-order and commodity
        // entries.
        IconGridView iconGridViewGeneralize = new IconGridView();
        iconGridViewGeneralize.setName("推广客户端");
        iconGridViewGeneralize.setIcon(R.drawable.icon_minefragment_store_my_qrcode);
        iconGridViewGeneralize.setType(MY_STORE_GENERALIZE);
        gridViewData.add(iconGridViewGeneralize);
        if(!StringUtils.isEmpty(userInfo.getSub_shop_manage())){
            // Unlike the other gated entries, commodity management tests sub_shop_manage itself
            // for "1" rather than a sub_power flag. A value of "0" passes the emptiness test but
            // still hides this entry.
            if (userInfo.getSub_shop_manage().equals("1")){
                IconGridView iconGridViewCommodity = new IconGridView();
                iconGridViewCommodity.setName("商品管理");
                iconGridViewCommodity.setIcon(R.drawable.icon_commodity_manager);
                iconGridViewCommodity.setType(MY_STORE_COMMODITY_MANAGER);
                gridViewData.add(iconGridViewCommodity);
            }
        }
        //判断是否是服务站
        if(!StringUtils.isEmpty(userInfo.getSub_shop_manage())){
            if (userInfo.getSub_power_5().equals("1")){
                //退货退款
                IconGridView iconGridViewReFund = new IconGridView();
                iconGridViewReFund.setName("退货/退款");
                iconGridViewReFund.setIcon(R.drawable.icon_refound);
                iconGridViewReFund.setType(MY_STORE_REFOUND);
                gridViewData.add(iconGridViewReFund);
            }
        }
        if(!StringUtils.isEmpty(userInfo.getSub_shop_manage())){
            if (userInfo.getSub_power_2().equals("1")){
                IconGridView iconGridViewStaff = new IconGridView();
                iconGridViewStaff.setName("员工权限");
                iconGridViewStaff.setIcon(R.drawable.icon_mine_fragment_staff_manager);
                iconGridViewStaff.setType(MY_STORE_STAFF_MANAGER);
                gridViewData.add(iconGridViewStaff);
            }
        }
        //抽奖
        IconGridView iconGridViewLuckDraw = new IconGridView();
        iconGridViewLuckDraw.setName("抽奖模板");
        iconGridViewLuckDraw.setIcon(R.drawable.icon_choujiang);
        iconGridViewLuckDraw.setType(MY_STORE_CHOUJIANG);
        gridViewData.add(iconGridViewLuckDraw);
        //统计
        IconGridView iconGridViewTongji = new IconGridView();
        iconGridViewTongji.setName("统计");
        iconGridViewTongji.setIcon(R.mipmap.tongji);
        iconGridViewTongji.setType(TONGJI);
        gridViewData.add(iconGridViewTongji);
        //常用电话
        IconGridView iconGridViewtelephone = new IconGridView();
        iconGridViewtelephone.setName("常用电话");
        iconGridViewtelephone.setIcon(R.mipmap.changyongdianhua);
        iconGridViewtelephone.setType(CHANGYONGDIANHUA);
        gridViewData.add(iconGridViewtelephone);

        return gridViewData;
    }

    /**
     * 初始化我的店铺
     */
    public void initMyStore(View view) {
        //获取我的店铺的数据
        final List<IconGridView> myStoreDataList = getMyStoreGridViews();
        // The given layout must contain my_store_grid_view. The list is captured as final so that
        // the adapter and the click listener index the same entries.
        GridView gridView = (GridView) view.findViewById(R.id.my_store_grid_view);
        // getItem and getItemId both return the position, so entry data is always read from
        // myStoreDataList by index rather than through the adapter.
        BaseAdapter baseAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return myStoreDataList.size();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                // A cell is inflated only when the GridView has none to recycle. The size, image
                // and text below are set on every call because a recycled cell still shows its
                // previous entry.
                if (convertView == null) {
                    // With a null root, the layout_ attributes on the inflated root are not
                    // applied, and the GridView gives the cell its own default layout params.
                    convertView = inflater.inflate(R.layout.item_gridview_order_list, null);
                }
                ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
                // The cast requires the image's parent in item_gridview_order_list to be a
                // LinearLayout; otherwise it throws ClassCastException.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // Icons are square, one tenth of the screen width with the fraction truncated: a
                // 1080 px wide screen gives 1080 * 0.1 = 108 px.
                layoutParams.height = (int) (screenWidth * 0.1);
                layoutParams.width = (int) (screenWidth * 0.1);
                imageView.setLayoutParams(layoutParams);
                // FIT_XY stretches the drawable to that square regardless of its own aspect ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(myStoreDataList.get(position).getIcon());
                TextView textView = (TextView) convertView.findViewById(R.id.text);
                textView.setText(myStoreDataList.get(position).getName());
                return convertView;
            }
        };
        gridView.setAdapter(baseAdapter);
        // Clicks are handled once on the GridView, with the entry looked up by position in the
        // same list the adapter displays.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String type = myStoreDataList.get(position).getType();
                Intent intent;
                // A String switch compares with equals, so matching depends on the type constants
                // and not on the display labels.
                switch (type){
                    //店铺订单
                    case MY_STORE_SHOP_ORDER:
                        // Most web entries follow one pattern: take the URL of the User's H5 entry
                        // with a fixed id, add "/" and the app token, and pass the result as the
                        // "url" extra. For base B and token T the extra is B/T.
                        String urlShopOrder = user.getH5ById(9).getUrl()+"/"+user.getApp_token();
                        intent = new Intent(mContext, WebViewActivity.class).putExtra("url", urlShopOrder);
                        mContext.startActivity(intent);
                        break;
                    //钱包
                    case MY_STORE_MY_QIANBAO:
                        String urlqianbao = user.getH5ById(19).getUrl()+"/"+user.getApp_token();
                        // The wallet opens its own web view activity class instead of
                        // WebViewActivity; the staff, commodity, lottery and phone entries
                        // likewise use their own classes.
                        intent = new Intent(mContext, WebViewActivityWallet.class).putExtra("url", urlqianbao);
                        mContext.startActivity(intent);
                        break;
                    //华钻
                    case MY_STORE_MY_DIAMOND:
                        // A fixed "/2" segment sits between the base and the token, so base B and
                        // token T give B/2/T.
                        String urlDiamond = user.getH5ById(1).getUrl()+"/2"+"/"+user.getApp_token();
                        intent = new Intent(mContext, WebViewActivity.class).putExtra("url", urlDiamond);
                        mContext.startActivity(intent);
                        break;
                    //员工权限
                    case MY_STORE_STAFF_MANAGER:
                        String urlstaff = user.getH5ById(25).getUrl()+"/"+user.getApp_token();
                        intent = new Intent(mContext, WebViewActivityAddStaff.class).putExtra("url", urlstaff);
                        mContext.startActivity(intent);
                        break;
                    //商品管理
                    case MY_STORE_COMMODITY_MANAGER:
                        String urlCommodity = user.getH5ById(10).getUrl()+"/"+user.getApp_token();
                        intent = new Intent(mContext, WebViewActivityAdd.class).putExtra("url", urlCommodity);
                        mContext.startActivity(intent);
                        break;
                    //服务管理
                    case MY_STORE_SERVICE_MANAGEMENT:
                        // Service management, promotion and statistics open native activities with
                        // no extras.
                        intent = new Intent(mContext, FactoryManagerActivity.class);
                        mContext.startActivity(intent);
                        break;
                    //车主资料库
                    case MY_STORE_DATA_BANK:
                        //弹窗（赋值，结束）
                        new DataBankDialog(mContext, new DataBankDialog.Listener() {
                            @Override
                            public void myDataBank() {
                                UserInfo userInfo = MyApplication.preferences.getUserInfo();
                                String baseUrl = user.getH5ById(6).getUrl();
                                String app_token = user.getApp_token();
                                String trade_type = userInfo.getTrade_type();
                                String url = baseUrl+"/"+app_token+"/"+trade_type+"?gps_x=0&gps_y=0";
                                Intent intent = new Intent(mContext, WebViewActivity.class).putExtra("url", url);
                                mContext.startActivity(intent);
                            }

                            @Override
                            public void addMyDataBank() {
                                UserInfo userInfo = MyApplication.preferences.getUserInfo();
                                String baseUrl = user.getH5ById(7).getUrl();
                                String app_token = user.getApp_token();
                                String trade_type = userInfo.getTrade_type();
                                String url = baseUrl+"/"+app_token+"/"+trade_type;
                                Intent intent = new Intent(mContext, WebViewActivity.class).putExtra("url", url);
                                mContext.startActivity(intent);
                            }
                        }).showPopWindow();
                        break;
                    case MY_STORE_REFOUND:
                        //退货/退款
                        String baseUrl = user.getH5ById(13).getUrl();
                        String app_token = user.getApp_token();
                        String trade_type = "2";
                        // The literal "2" is placed before the token, so base B and token T give
                        // B/2/T; trade_type here is a constant, not a value read from UserInfo.
                        String urlRefound = baseUrl+"/"+trade_type+"/"+app_token;
                        intent = new Intent(mContext, WebViewActivity.class).putExtra("url", urlRefound);
                        mContext.startActivity(intent);
                        break;
                    case MY_STORE_MECHANICS_KNOWLEDGE:
                        String urlKnowledge = user.getH5ById(8).getUrl()+"/"+user.getApp_token();
                        intent = new Intent(mContext, WebViewActivity.class).putExtra("url", urlKnowledge);
                        mContext.startActivity(intent);
                        break;
                    case MY_STORE_GENERALIZE:
                        intent = new Intent(mContext, GeneralizeActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case MY_STORE_CHOUJIANG:
                        String choujiang = user.getH5ById(30).getUrl()+"/"+user.getApp_token();
                        intent = new Intent(mContext, WebViewActivityChoujiang.class).putExtra("url", choujiang);
                        mContext.startActivity(intent);
                        break;
                    case TONGJI:
                        intent = new Intent(mContext, TongjiActivity.class);
                        mContext.startActivity(intent);
                        break;
                    case CHANGYONGDIANHUA:
                        String changyong = user.getH5ById(39).getUrl()+"/"+user.getApp_token();
                        intent = new Intent(mContext, WebViewActivityCydh.class).putExtra("url", changyong);
                        mContext.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 获取"我的工具箱"的数据源
     */
    private List<IconGridView> getIconGridViews() {
        // A fixed list of three entries (messages, settings, about) with no permission checks, so
        // the kit grid is the same for every user.
        List<IconGridView> data = new ArrayList<>();
        data.clear();
        IconGridView iconGridViewMessage = new IconGridView();
        iconGridViewMessage.setName("消息");
        iconGridViewMessage.setIcon(R.drawable.icon_minefragment_kit_message);
        iconGridViewMessage.setType(MY_KIT_MESSAGE);
        data.add(iconGridViewMessage);
        IconGridView iconGridViewSetting = new IconGridView();
        iconGridViewSetting.setName("设置");
        iconGridViewSetting.setIcon(R.drawable.icon_minefragment_setting);
        iconGridViewSetting.setType(MY_KIT_SETTING);
        data.add(iconGridViewSetting);
        IconGridView iconGridViewAbout = new IconGridView();
        iconGridViewAbout.setName("关于华油");
        iconGridViewAbout.setIcon(R.drawable.icon_minefragment_kit_about);
        iconGridViewAbout.setType(MY_KIT_ABOUT);
        data.add(iconGridViewAbout);
        return data;
    }

    /**
     * The given layout must contain my_kit_grid_view. Unlike initMyStore, clicks here are bound on
     * each cell inside getView instead of on the GridView.
     */
    public void initMyKit(View view) {
        //获取"我的工具箱"中数据
        final List<IconGridView> myKitDataList = getIconGridViews();
        GridView gridView = (GridView) view.findViewById(R.id.my_kit_grid_view);
        BaseAdapter baseAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return myKitDataList.size();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_gridview_order_list, null);
                }
                ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // Same sizing rule as the store grid: one tenth of the screen width on each side.
                layoutParams.height = (int) (screenWidth * 0.1);
                layoutParams.width = (int) (screenWidth * 0.1);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(myKitDataList.get(position).getIcon());
                TextView textView = (TextView) convertView.findViewById(R.id.text);
                textView.setText(myKitDataList.get(position).getName());
                // A new listener is set each time the cell is bound and captures the final
                // position. A recycled cell therefore opens the entry it now shows, not the one it
                // was first created for.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The type is read when the click happens, from the captured list at the
                        // captured position.
                        String type = myKitDataList.get(position).getType();
                        Intent intent;
                        switch (type) {
                            case MY_KIT_SETTING:
                                intent = new Intent(mContext, SettingActivity.class);
                                mContext.startActivity(intent);
                                break;
                            case MY_KIT_MESSAGE:
                                intent = new Intent(mContext, MessageListActivity.class);
                                mContext.startActivity(intent);
                                break;
                            case MY_KIT_ABOUT:
                                intent = new Intent(mContext, AboutActivity.class);
                                mContext.startActivity(intent);
                                break;
                            default:
                                break;
                        }
                    }
                });
                return convertView;
            }
        };
        gridView.setAdapter(baseAdapter);
    }

    /**
     * Five fixed order-status entries, in display order: awaiting payment, awaiting shipment,
     * awaiting receipt, review, and refund.
     */
    private List<IconGridView> getOrderGridViews() {
        List<IconGridView> data = new ArrayList<>();
        data.clear();
        IconGridView iconGridViewWaitingPay = new IconGridView();
        iconGridViewWaitingPay.setName("待付款");
        iconGridViewWaitingPay.setIcon(R.drawable.icon_minefragment_order_waiting_pay);
        iconGridViewWaitingPay.setType(ORDER_WAITING_PAY);
        data.add(iconGridViewWaitingPay);

        IconGridView iconGridViewWaitingShipments = new IconGridView();
        iconGridViewWaitingShipments.setName("待发货");
        iconGridViewWaitingShipments.setIcon(R.drawable.icon_minefragment_order_waiting_shipments);
        iconGridViewWaitingShipments.setType(ORDER_WAITING_SHIPMENTS);
        data.add(iconGridViewWaitingShipments);

        IconGridView iconGridViewWaitingReceive = new IconGridView();
        iconGridViewWaitingReceive.setName("待收货");
        iconGridViewWaitingReceive.setIcon(R.drawable.icon_minefragment_order_waiting_recieve);
        iconGridViewWaitingReceive.setType(ORDER_WAITING_RECIEVE);
        data.add(iconGridViewWaitingReceive);

        IconGridView iconGridViewWaitingEstimate = new IconGridView();
        iconGridViewWaitingEstimate.setName("评价");
        iconGridViewWaitingEstimate.setIcon(R.drawable.icon_minefragment_order_waiting_estimate);
        iconGridViewWaitingEstimate.setType(ORDER_WAITING_ESTIMATE);
        data.add(iconGridViewWaitingEstimate);

        IconGridView iconGridViewRefund = new IconGridView();
        iconGridViewRefund.setName("退款");
        iconGridViewRefund.setIcon(R.drawable.icon_minefragment_order_refound);
        iconGridViewRefund.setType(ORDER_REFOUND);
        data.add(iconGridViewRefund);

        return data;
    }

    /**
     * Needs order_grid_view in the given layout. Cells show only an icon and text; neither the
     * adapter nor the grid sets a click handler, so tapping a status does nothing here.
     */
    public void initOrderList(View view) {
        final List<IconGridView> myOrderList = getOrderGridViews();
        GridView gridView = (GridView) view.findViewById(R.id.order_grid_view);
        BaseAdapter baseAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return myOrderList.size();
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_gridview_order_list, null);
                }
                ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // Order icons are smaller, at 7% of the width: a 1080 px screen gives 1080 * 0.07
                // = 75.6, truncated to 75 px.
                layoutParams.height = (int) (screenWidth * 0.07);
                layoutParams.width = (int) (screenWidth * 0.07);
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setImageResource(myOrderList.get(position).getIcon());
                TextView textView = (TextView) convertView.findViewById(R.id.text);
                textView.setText(myOrderList.get(position).getName());

                return convertView;
            }
        };
        gridView.setAdapter(baseAdapter);
        baseAdapter.notifyDataSetChanged();
    }
    /**
     * Sizes the carousel container from the screen width, then configures and starts an
     * auto-playing carousel of three bundled drawables.
     */
    public void initBanner(View view){
        Banner banner = (Banner) view.findViewById(R.id.banner);
        RelativeLayout rlBanner = (RelativeLayout) view.findViewById(R.id.rl_banner);
        // This local shadows the field but is read through the same ScreenUtils call, so both hold
        // the same width.
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        // The cast requires rl_banner's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlBanner.getLayoutParams();
        int editLeft = ScreenUtils.dp2px(mContext, 30);
        int editTop = ScreenUtils.dp2px(mContext, 20);
        // Height is 26% of the width left after a 30 dp allowance, plus 20 dp. On a 1080 px screen
        // where dp2px gives 90 and 60, (1080 - 90) * 0.26 + 60 = 317.4, which truncates to 317 px.
        // Width is left as the layout defines it.
        layoutParams.height = (int) ((screenWidth - editLeft) * 0.26 + editTop);
        rlBanner.setLayoutParams(layoutParams);

        List<String> images = new ArrayList<>();
        // The carousel receives integer drawable ids, and MyLoader passes each one to Glide as the
        // load source.
        List<Integer> list = new ArrayList<>();
        //广告banner图
        list.add(R.drawable.mine_banner_1);
        list.add(R.drawable.mine_banner_2);
        list.add(R.drawable.mine_banner_3);
        // 设置banner样式
        banner.setBannerStyle(1);
        // 设置图片加载器
        banner.setImageLoader(new MyLoader());
        // 设置图片集合
        banner.setImages(list);
        // 设置banner动画效果
        banner.setBannerAnimation(Transformer.Accordion);
        // 设置自动轮播
        banner.isAutoPlay(true);
        // 设置轮播时间
        banner.setDelayTime(5000);
        // 设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });
        // banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    //自定义的图片加载器
    private class MyLoader extends ImageLoader{
        /**
         * Called by the carousel for each slide. path is whatever was placed in the image list,
         * which here is a drawable id.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView){
            // The corner radius is 6 dp converted to pixels for the given context, for example 18
            // px at density 3.
            RoundedCorners roundedCorners=new RoundedCorners(ScreenUtils.dp2px(context,6));
            // CenterCrop runs before RoundedCorners, so the image is first scaled and cropped to
            // fill the view's bounds, and the corners are then rounded on that cropped bitmap.
            RequestOptions options=new RequestOptions()
                    .transforms(new CenterCrop(),roundedCorners)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            // Glide binds the request to the given context's lifecycle and replaces any earlier
            // request into the same ImageView.
            Glide.with(context).load(path).apply(options).into(imageView);
        }
    }
}
