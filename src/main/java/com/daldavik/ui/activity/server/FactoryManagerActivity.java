/*
 * Shows one service outlet's settings and edits them. onResume fetches the outlet record from the
 * server, stores it in preferences and redraws the labels, logos and switch images from it. A tap
 * either opens another screen or a web page, or posts a single setting change. After a change
 * succeeds, the same fetch runs again, so the screen shows the server's state instead of a local
 * guess. Changing the logo is a chain of activity results (camera or album, then the system crop
 * into a timestamped file, then an upload), and the file fields carry the chain from each request
 * to its result.
 */
package com.daldavik.ui.activity.server;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.config.IntentConstant;
import com.daldavik.common.tools.oss.OssUploadFile;
import com.daldavik.common.utils.CameraUtil;
import com.daldavik.common.utils.PermissionUtil;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.SdcardUtil;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.user.User;
import com.daldavik.model.user.UserInfo;
import com.daldavik.ui.activity.base.BaseActivity;
import com.daldavik.ui.activity.common.CarRepairProject;
import com.daldavik.ui.activity.server.apply.FactoryInOneActivity;
import com.daldavik.ui.activity.user.LoginShoppingListActivity;
import com.daldavik.ui.activity.webview.WebViewActivity;
import com.daldavik.ui.dialog.CommonButtomDialog;
import com.daldavik.ui.dialog.NavigataionDialog;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 工厂版-门店管理
 */
public class FactoryManagerActivity extends BaseActivity {
    /**
     * This activity itself, assigned in onCreate. Handlers use it as a Context and, in the
     * permission request, cast it to the Activity.
     */
    private Context mContext;
    @BindView(R.id.iv_back)
    RelativeLayout ivHeaderLeft;
    @BindView(R.id.header)
    ImageView header;
    @BindView(R.id.agent_header)
    ImageView agentHeader;
    @BindView(R.id.agent_name)
    TextView agentName;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.trade_type)
    TextView tradeType;
    @BindView(R.id.change_factory)
    LinearLayout changeFactory;
    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    /**
     * Created in onCreate, but every request in this class builds its own MyHttpUtils3 instance
     * instead.
     */
    MyHttpUtils3 myHttpUtils3;
    ToastUtil toastUtil;
    private Bitmap savebitmap;
    private PermissionUtil permissionUtil;
    /**
     * The file URI of the crop output, replaced each time getCropImageIntent builds a crop
     * request.
     */
    private Uri tempUri;
    /**
     * Holds the latest fetched outlet record, replaced on every successful fetch; refreshView and
     * the switch, address and agent taps read it.
     */
    UserInfo userInfo;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    private ActionSheetDialog dialog;
    @BindView(R.id.tv_car_server_type)
    TextView tvCarServerType;
    @BindView(R.id.ll_car_server_type)
    LinearLayout llCarServerType;
    @BindView(R.id.tv_car_repair_item)
    TextView tvCarRepairItem;
    @BindView(R.id.ll_repair_item)
    LinearLayout llRepairItem;
    @BindView(R.id.iv_shopping_switch)
    ImageView ivShoppingSwitch;
    @BindView(R.id.iv_minp_switch)
    ImageView ivMinpSwitch;
    @BindView(R.id.iv_app_code_switch)
    ImageView ivAppCodeSwitch;
    @BindView(R.id.tv_vip_apply_setting)
    TextView tvVipApplySetting;
    @BindView(R.id.inst_search)
    TextView instSearch;
    @BindView(R.id.robot_server)
    TextView robotServer;
    @BindView(R.id.my_lore)
    TextView myLore;


    /**
     * Set by getTempFile when a crop is requested. When the crop result arrives, the name becomes
     * the end of the upload key and the file's path is what gets uploaded.
     */
    private File tempFile;
    private String tempFileName;
    /**
     * Records the sheet choice: -1 before any choice, 0 for camera, 1 for album.
     */
    private int isCameraToSD = -1;
    private File file;
    /**
     * A snapshot of the logged-in user taken once in onCreate; taps take the token and page URLs
     * from it, while initUserInfo reads a fresh one each time.
     */
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_manager);
        // Must run after setContentView so every @BindView field finds its view; it also wires the
        // @OnClick handler.
        ButterKnife.bind(this);
        mContext = this;
        myHttpUtils3 = new MyHttpUtils3(mContext);
        toastUtil = new ToastUtil();
        // The top bar's top margin becomes the status bar height, and its other three margins are
        // set to 0.
        int height = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        layoutParams.setMargins(0, height, 0, 0);
        user = MyApplication.preferences.getUser();
        permissionUtil = new PermissionUtil(this);
        // The crop's output file, kept across a recreation for its result (see onSaveInstanceState).
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable("tempFile");
            tempFileName = savedInstanceState.getString("tempFileName");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("tempFile", tempFile);
        outState.putString("tempFileName", tempFileName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume, not once in onCreate, means returning from any screen or web
        // page opened here redraws with the server's current values.
        initUserInfo();

    }

    private void initUserInfo() {
        User user = MyApplication.preferences.getUser();
        MyHttpUtils3 myHttpUtils = new MyHttpUtils3(mContext);
        // Posts code 02011 with the token and inst_id; the answer is a list wrapper whose first
        // element describes this outlet.
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams("https://server.example/worker/app");
        params.addBodyParameter("code", "02011");
        params.addBodyParameter("token", user.getApp_token());
        params.addBodyParameter("inst_id", user.getInst_id());
        myHttpUtils.sendJavaNoLoading(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                Gson gson = new Gson();
                ResponseListBaseBean<UserInfo> infoResponse = gson.fromJson(result, new TypeToken<ResponseListBaseBean<UserInfo>>() {
                }.getType());
                // Only msg_code 0000 counts as success; any other code shows the server's msg,
                // while failure and finish callbacks do nothing.
                if (infoResponse.getMsg_code().equals("0000")) {
                    //成功
                    userInfo = infoResponse.getData().get(0);
                    // The record is saved to preferences before the redraw, so the stored copy and
                    // the screen come from the same answer.
                    MyApplication.preferences.setUserInfo(userInfo);
                    refreshView();
                } else {
                    toastUtil.Toast(infoResponse.getMsg(), mContext);
                }

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onHandleFailure(String msg) {

            }
        });
    }

    /**
     * Redraws everything from userInfo and so must run only after it is set, which initUserInfo
     * ensures. Flags arrive as strings where "1" means on and any other value means off.
     */
    private void refreshView() {
        name.setText(userInfo.getInst_name());
        address.setText("地址：" + userInfo.getAddr_all());
        tvHeaderTitle.setText(userInfo.getInst_name());
        tradeType.setText("服务类型：" + userInfo.getTrade_type_name());
        if (userInfo.getInst_sel().equals("1")) {
            instSearch.setText("服务搜索：开启");
        } else {
            instSearch.setText("服务搜索：关闭");
        }
        if (userInfo.getRobot_server().equals("1")) {
            robotServer.setText("机器人客服：启用");
        } else {
            robotServer.setText("机器人客服：关闭");
        }
        if (userInfo.getMy_lore().equals("1")) {
            myLore.setText("自定义知识库：启用");
        } else {
            myLore.setText("自定义知识库：关闭");
        }


        // Logos are first scaled to fill the view and cropped, then rounded with a 40 dp radius
        // that ScreenUtils.dp2px turns into pixels; the order in transforms is the order applied.
        float radius = 40f;
        RoundedCorners roundedCorners = new RoundedCorners(ScreenUtils.dp2px(mContext, radius));
        //缩放后填充view，图片多出部分裁剪，需要两个参数的transform
        RequestOptions options = new RequestOptions().
                transforms(new CenterCrop(), roundedCorners).
                placeholder(R.color.transparent)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Both loads share one options object: header shows this outlet's logo, and agentHeader
        // shows the one from getInst_logo_url_up, with agentName taken from the matching name.
        Glide.with(mContext).load(userInfo.getInst_logo_url()).apply(options).into(header);
        Glide.with(mContext).load(userInfo.getInst_logo_url_up()).apply(options).into(agentHeader);
        agentName.setText(userInfo.getInst_name_up());
        // Values "1", "2" and "3" select the three labels, in the same order as the membership
        // dialog's items; any other value leaves the previous text on screen.
        switch (userInfo.getInst_ass_req()) {
            case "1":
                tvVipApplySetting.setText("需要验证");
                break;
            case "2":
                tvVipApplySetting.setText("不需要验证");
                break;
            case "3":
                tvVipApplySetting.setText("拒绝任何人加入");
                break;
        }
        // Each switch image follows one flag: inst_shop for the shop, power_inst_1 for the mini
        // program and power_inst_2 for the app code.
        if (userInfo.getInst_shop().equals("1")) {
            setCheckBox(ivShoppingSwitch, true);
        } else {
            setCheckBox(ivShoppingSwitch, false);
        }
        if (userInfo.getPower_inst_1().equals("1")) {
            setCheckBox(ivMinpSwitch, true);
        } else {
            setCheckBox(ivMinpSwitch, false);
        }
        if (userInfo.getPower_inst_2().equals("1")) {
            setCheckBox(ivAppCodeSwitch, true);
        } else {
            setCheckBox(ivAppCodeSwitch, false);
        }
        // Only trade type "1" shows both car repair rows; every other value hides them.
        if (userInfo.getTrade_type().equals("1")) {
            llRepairItem.setVisibility(View.VISIBLE);
            llCarServerType.setVisibility(View.VISIBLE);
        } else {
            llRepairItem.setVisibility(View.GONE);
            llCarServerType.setVisibility(View.GONE);
        }
        // Example: bigcar "1" with smallcar "0" gives 大车维修, both "1" give the combined label, and
        // both "0" leave an empty string.
        String type = "";
        if (userInfo.getTrade_type_bigcar().equals("1") && userInfo.getTrade_type_smallcar().equals("1")) {
            type = "大车维修/小车维修";
        } else if (userInfo.getTrade_type_bigcar().equals("1")) {
            type = "大车维修";
        } else if (userInfo.getTrade_type_smallcar().equals("1")) {
            type = "小车维修";
        }
        tvCarServerType.setText(type);
        // At most two names are shown: items a, b, c give "a/b/...", two items give "a/b", one
        // gives "a"; a null or empty list leaves the previous text unchanged.
        List<CarRepairProject> car_repair_project = userInfo.getCar_repair_project();
        if (car_repair_project != null && car_repair_project.size() > 0) {
            if (car_repair_project.size() > 2) {
                tvCarRepairItem.setText(car_repair_project.get(0).getItem_name() + "/" + car_repair_project.get(1).getItem_name() + "/...");
            } else if (car_repair_project.size() == 2) {
                tvCarRepairItem.setText(car_repair_project.get(0).getItem_name() + "/" + car_repair_project.get(1).getItem_name());
            } else {
                tvCarRepairItem.setText(car_repair_project.get(0).getItem_name());
            }
        }

    }


    /**
     * One handler for every bound view, dispatched by view id. Setting cases post to the server
     * and redraw only after the re-fetch, while navigation cases build URLs from the user
     * snapshot.
     */
    @OnClick({R.id.iv_back, R.id.addr_manager, R.id.change_factory, R.id.header, R.id.apply_in, R.id.agent_layout,
            R.id.factory_info, R.id.address, R.id.ll_repair_item, R.id.ll_car_server_type,
            R.id.iv_factory_in_tongji, R.id.iv_factory_in_detail, R.id.iv_factory_in_app_hangye, R.id.iv_factory_in_app_tongyong,
            R.id.iv_vip_apply_setting, R.id.iv_vip_team_manager, R.id.iv_shopping_switch, R.id.iv_minp_switch
            , R.id.iv_app_code_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_app_code_switch://设置应用码开关
                // userInfo is null until initUserInfo's first answer; until then the taps that
                // read it do nothing.
                if (userInfo == null) {
                    break;
                }
                // The three switch cases share a pattern: code 02012, the token, an update_type
                // picking the setting (7 here, paired with power_inst_2 and ivAppCodeSwitch) and
                // the flipped value.
                MyHttpUtils3 http = new MyHttpUtils3(mContext);
                RequestParams params = new RequestParams("https://server.example/worker/app");
                params.addBodyParameter("code", "02012");
                params.addBodyParameter("token", user.getApp_token());
                params.addBodyParameter("update_type", "7");
                // The request sends the opposite of the current state: "2" when the switch is on
                // ("1"), otherwise "1".
                if (userInfo.getPower_inst_2().equals("1")) {
                    params.addBodyParameter("update_text", "2");
                } else {
                    params.addBodyParameter("update_text", "1");
                }
                // On success nothing is flipped locally: initUserInfo re-fetches and refreshView
                // redraws the switch, so the image changes only when that second request returns.
                // Both branches show the server's msg.
                http.sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
                    @Override
                    public void onHandleSuccess(String result) {
                        Gson gson = new Gson();
                        ResponseListBaseBean respon = gson.fromJson(result, new TypeToken<ResponseListBaseBean>() {
                        }.getType());
                        if (respon.getMsg_code().equals("0000")) {
                            //成功，需要重新获取一下userInfo，刷新一下本地数据
                            initUserInfo();
                            toastUtil.Toast(respon.getMsg(), mContext);
                        } else {
                            toastUtil.Toast(respon.getMsg(), mContext);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onHandleFailure(String msg) {

                    }
                });
                break;
            case R.id.iv_minp_switch://设置小程序开关
                if (userInfo == null) {
                    break;
                }
                MyHttpUtils3 http1 = new MyHttpUtils3(mContext);
                RequestParams params1 = new RequestParams("https://server.example/worker/app");
                params1.addBodyParameter("code", "02012");
                params1.addBodyParameter("token", user.getApp_token());
                // update_type 6 pairs with power_inst_1 and ivMinpSwitch.
                params1.addBodyParameter("update_type", "6");
                if (userInfo.getPower_inst_1().equals("1")) {
                    params1.addBodyParameter("update_text", "2");
                } else {
                    params1.addBodyParameter("update_text", "1");
                }
                http1.sendJava(params1, new MyHttpUtils3.HttpJavaCallBack() {
                    @Override
                    public void onHandleSuccess(String result) {
                        Gson gson = new Gson();
                        ResponseListBaseBean respon = gson.fromJson(result, new TypeToken<ResponseListBaseBean>() {
                        }.getType());
                        if (respon.getMsg_code().equals("0000")) {
                            //成功，需要重新获取一下userInfo，刷新一下本地数据
                            initUserInfo();
                            toastUtil.Toast(respon.getMsg(), mContext);
                        } else {
                            toastUtil.Toast(respon.getMsg(), mContext);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onHandleFailure(String msg) {

                    }
                });
                break;
            case R.id.iv_shopping_switch://设置商城开关
                if (userInfo == null) {
                    break;
                }
                MyHttpUtils3 http2 = new MyHttpUtils3(mContext);
                RequestParams params2 = new RequestParams("https://server.example/worker/app");
                params2.addBodyParameter("code", "02012");
                params2.addBodyParameter("token", user.getApp_token());
                // update_type 5 pairs with inst_shop and ivShoppingSwitch.
                params2.addBodyParameter("update_type", "5");
                if (userInfo.getInst_shop().equals("1")) {
                    params2.addBodyParameter("update_text", "2");
                } else {
                    params2.addBodyParameter("update_text", "1");
                }
                http2.sendJava(params2, new MyHttpUtils3.HttpJavaCallBack() {
                    @Override
                    public void onHandleSuccess(String result) {
                        Gson gson = new Gson();
                        ResponseListBaseBean respon = gson.fromJson(result, new TypeToken<ResponseListBaseBean>() {
                        }.getType());
                        if (respon.getMsg_code().equals("0000")) {
                            //成功，需要重新获取一下userInfo，刷新一下本地数据
                            initUserInfo();
                            toastUtil.Toast(respon.getMsg(), mContext);
                        } else {
                            toastUtil.Toast(respon.getMsg(), mContext);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onHandleFailure(String msg) {

                    }
                });
                break;
            case R.id.addr_manager:
                // Web pages are built the same way throughout: the page configured under a number
                // on the user snapshot (27 here), then a slash and the token.
                String url = user.getH5ById(27).getUrl() + "/" + user.getApp_token();
                Intent intent2 = new Intent(mContext, WebViewActivity.class)
                        .putExtra("url", url);
                mContext.startActivity(intent2);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_factory_in_tongji:
                // The dialog has one item and its click ignores type, so any pick opens page 32.
                new CommonButtomDialog(mContext, new CommonButtomDialog.Listener() {
                    @Override
                    public void click(int type) {
                        String url = user.getH5ById(32).getUrl() + "/" + user.getApp_token();
                        Intent intent = new Intent(mContext, WebViewActivity.class)
                                .putExtra("url", url);
                        mContext.startActivity(intent);
                    }
                }, "统计", new String[]{"新增会员统计"}).showPopWindow();
                break;
            case R.id.iv_factory_in_detail:
                Intent intent4 = new Intent(mContext, WebViewActivity.class);
                // Unlike the other pages, this URL comes from index 4 of the stored page list,
                // uses val1, reads the token from a fresh user in preferences and appends the
                // query t=1.
                intent4.putExtra("url", MyApplication.preferences.getH5List().get(4).getVal1() + "/" + MyApplication.preferences.getUser().getApp_token() + "?t=1");
                startActivity(intent4);
                break;
            case R.id.iv_factory_in_app_hangye:
                new CommonButtomDialog(mContext, new CommonButtomDialog.Listener() {
                    @Override
                    public void click(int type) {
                        // type 1 opens page 35; any other type opens page 33.
                        if (type == 1) {
                            String url = user.getH5ById(35).getUrl() + "/" + user.getApp_token();
                            Intent intent = new Intent(mContext, WebViewActivity.class)
                                    .putExtra("url", url);
                            mContext.startActivity(intent);
                        } else {
                            String url = user.getH5ById(33).getUrl() + "/" + user.getApp_token();
                            Intent intent = new Intent(mContext, WebViewActivity.class)
                                    .putExtra("url", url);
                            mContext.startActivity(intent);
                        }
                    }
                }, "示例APP主页行业按钮", new String[]{"行业按钮配置", "行业按钮管理"}).showPopWindow();
                break;
            case R.id.iv_factory_in_app_tongyong:
                new CommonButtomDialog(mContext, new CommonButtomDialog.Listener() {
                    @Override
                    public void click(int type) {
                        // type 1 opens page 36; any other type opens page 34.
                        if (type == 1) {
                            String url = user.getH5ById(36).getUrl() + "/" + user.getApp_token();
                            Intent intent = new Intent(mContext, WebViewActivity.class)
                                    .putExtra("url", url);
                            mContext.startActivity(intent);
                        } else {
                            String url = user.getH5ById(34).getUrl() + "/" + user.getApp_token();
                            Intent intent = new Intent(mContext, WebViewActivity.class)
                                    .putExtra("url", url);
                            mContext.startActivity(intent);
                        }
                    }
                }, "示例APP主页通用按钮", new String[]{"通用按钮配置", "通用按钮管理"}).showPopWindow();
                break;
            case R.id.iv_vip_apply_setting:
                new CommonButtomDialog(mContext, new CommonButtomDialog.Listener() {
                    @Override
                    public void click(int type) {
                        MyHttpUtils3 http = new MyHttpUtils3(mContext);
                        RequestParams params = new RequestParams("https://server.example/worker/app/associator");
                        params.addBodyParameter("code", "02046");
                        params.addBodyParameter("token", user.getApp_token());
                        // The stored value is the dialog's type plus one, so type 0 sends "1",
                        // type 2 sends "3". Success re-fetches, and refreshView then shows the
                        // label for the new value.
                        params.addBodyParameter("inst_ass_req", "" + (type + 1));
                        http.sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
                            @Override
                            public void onHandleSuccess(String result) {
                                Gson gson = new Gson();
                                ResponseListBaseBean respon = gson.fromJson(result, new TypeToken<ResponseListBaseBean>() {
                                }.getType());
                                if (respon.getMsg_code().equals("0000")) {
                                    //成功，需要重新获取一下userInfo，刷新一下本地数据
                                    initUserInfo();
                                    toastUtil.Toast(respon.getMsg(), mContext);
                                } else {
                                    toastUtil.Toast(respon.getMsg(), mContext);
                                }
                            }

                            @Override
                            public void onFinish() {

                            }

                            @Override
                            public void onHandleFailure(String msg) {

                            }
                        });
                    }
                }, "会员申请设置", new String[]{"需要验证", "不需要验证", "拒绝任何人加入"}).showPopWindow();
                break;
            case R.id.iv_vip_team_manager:
                String url2 = user.getH5ById(20).getUrl() + "/" + user.getApp_token();
                Intent intent3 = new Intent(mContext, WebViewActivity.class)
                        .putExtra("url", url2);
                mContext.startActivity(intent3);
                break;
            case R.id.ll_car_server_type:
                // These native screens open without data; when they close, onResume's fetch
                // redraws the summary rows.
                Intent intent = new Intent(mContext, FactoryCarServierTypeActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.ll_repair_item:
                Intent intent1 = new Intent(mContext, FactoryRepairItemSettingActivity.class);
                mContext.startActivity(intent1);
                break;
            case R.id.address:
                if (userInfo == null) {
                    break;
                }
                // Navigation needs both coordinates; if either is empty the tap does nothing. The
                // same point is passed as both coordinate pairs of showPopWindow.
                if (!StringUtils.isEmpty(userInfo.getX()) && !StringUtils.isEmpty(userInfo.getY())) {
                    new NavigataionDialog(mContext).showPopWindow(Double.valueOf(userInfo.getX()), Double.valueOf(userInfo.getY()),
                            Double.valueOf(userInfo.getX()), Double.valueOf(userInfo.getY()));
                }
                break;
            case R.id.factory_info:
                String url1 = user.getH5ById(37).getUrl() + "/" + user.getApp_token();
                Intent intent5 = new Intent(mContext, WebViewActivity.class)
                        .putExtra("url", url1);
                mContext.startActivity(intent5);
                break;
            case R.id.header:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Each checkSelfPermission returns 0 when granted and -1 when denied, so the
                    // sum is 0 only if all four are granted; camera denied alone gives -1.
                    int permission = mContext.
                            checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) +
                            mContext.checkSelfPermission(Manifest.permission.CAMERA) +
                            mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) +
                            mContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
                    if (permission != 0) {
                        // Asks for all four with request code 1 and returns without the sheet;
                        // once they are granted, a later tap opens it.
                        ActivityCompat.requestPermissions(((Activity) mContext), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 1);
                        return;
                    } else {
                        showDialog();
                    }
                } else {
                    // Below Android M permissions are granted at install, so the sheet opens
                    // directly.
                    showDialog();
                }

                break;
            case R.id.agent_layout:
                if (userInfo == null) {
                    break;
                }
                // Only inst_update "1" allows choosing another outlet through
                // FactorySearchActivity in its set-inst-id mode; otherwise a toast refuses the
                // change.
                if (userInfo.getInst_update().equals("1")) {
                    startActivity(new Intent(mContext, FactorySearchActivity.class)
                            .putExtra("type", FactorySearchActivity.FACTORY_SEARCH_ACTIVITY_SET_INST_ID));
                } else {
                    new ToastUtil().Toast("您不能修改服务商", mContext);
                }

                break;
            case R.id.change_factory:
                Intent intent6 = new Intent(mContext, LoginShoppingListActivity.class);
                intent6.putExtra("type", LoginShoppingListActivity.TYPE_TOKEN);
                // The token is read from a fresh user in preferences, not from the snapshot.
                intent6.putExtra("token", MyApplication.preferences.getUser().getApp_token());
                startActivity(intent6);
                break;
            case R.id.apply_in://申请入驻
                // The apply-edit flag in preferences is set to false before the first apply step
                // opens.
                MyApplication.preferences.setApplyIsEdit(false);
                startActivity(new Intent(mContext, FactoryInOneActivity.class));
                break;
        }
    }

    private void showDialog() {

        // Position 0 is the camera and 1 is the album. Each branch starts its picker only when its
        // PermissionUtil call returns false, and the sheet is dismissed after any tap.
        dialog = new ActionSheetDialog(this, new String[]{"拍照", "从手机相册中选取"}, null);
        dialog.titleTextColor(Color.parseColor("#000000"))
                .itemTextColor(Color.parseColor("#0076ff"))
                .cornerRadius(5).show();
        dialog.isTitleShow(false);
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        isCameraToSD = 0;
                        if (!permissionUtil.applyCamera()) {
                            getPicFromCapture();
                        }
                        break;
                    case 1:
                        isCameraToSD = 1;
                        if (!permissionUtil.applyReadSDCard()) {
                            getPicFromContent();
                        }
                        break;
                    default:
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    //调用剪切功能
    protected void doCropPhoto(File file) {
        try {

            // Wraps the camera file in a content URI under the provider authority so the crop app
            // can read it. Any exception, such as a file outside the provider's configured paths,
            // shows the failure toast and no crop starts.
            Uri uri = FileProvider.getUriForFile(mContext, "com.daldavik.provider", file);

            startActivityForResult(getCropImageIntent(uri), IntentConstant.REQUEST_CODE_CROP_IMAGE);
        } catch (Exception e) {
            toastUtil.Toast("失败", mContext);
        }
    }

    //系统裁剪图片
    public Intent getCropImageIntent(Uri photoUri) {

        // getTempUri creates the output file and, as a side effect, sets tempFile and
        // tempFileName, which the crop result case uploads.
        tempUri = getTempUri();
        Intent intent = new Intent("com.android.camera.action.CROP");
        // The crop app receives both grants so it can read the source URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  // 读写权限
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);  // 读写权限
        intent.setDataAndType(photoUri, "image/*");
        intent.putExtra("scale", "true");
        // 300:300 is a square aspect, and outputX/outputY ask for 300 by 300 pixels. With
        // return-data false the crop writes to EXTRA_OUTPUT instead of returning the bitmap in the
        // result intent.
        intent.putExtra("aspectX", 300);
        intent.putExtra("aspectY", 300);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        return intent;
    }

    /**
     * 创建一条图片地址uri,用于保存裁剪后的图片
     *
     * @return 图片的uri
     */
    private Uri getTempUri() {

        return Uri.fromFile(getTempFile());
    }

    /**
     * 创建一个文件，存放裁剪后的图片
     */
    private File getTempFile() {

        // The file is named after the current milliseconds (1000 ms gives 1000.jpg) at the
        // external storage root. A failed createNewFile is ignored and the File is still returned;
        // without mounted storage it returns null and leaves both fields unchanged.
        if (isSDCARDMounted()) {
            tempFileName = Long.valueOf(System.currentTimeMillis()).toString() + ".jpg";
            tempFile = new File(
                    Environment.getExternalStorageDirectory(), tempFileName);
            try {
                tempFile.createNewFile();

            } catch (IOException e) {

            }
            return tempFile;
        } else {
            return null;
        }
    }

    /**
     * 判断sdcard是否被挂载
     */
    private boolean isSDCARDMounted() {

        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts; read-only media report MEDIA_MOUNTED_READ_ONLY and give
        // false.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    private void getPicFromCapture() {

        if (SdcardUtil.getInstance().isEabled()) {
            // Makes sure the photo directory exists, then stores the new file in mCurrentPhotoFile
            // before CameraUtil starts the camera, since the take-photo result crops that file.
            StringUtils.PHOTO_DIR.mkdirs();// 创建照片的存储目录
            // 用户头像的拍照文件
            mCurrentPhotoFile = new File(StringUtils.PHOTO_DIR,
                    getPhotoFileName());
            CameraUtil.getIntance().getSystemCamera(this, mCurrentPhotoFile);
        } else {
            toastUtil.Toast("内存卡不可用", this);
        }
    }

    private void getPicFromContent() {
        try {
            Intent intent = new Intent();

            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, IntentConstant.REQUEST_CODE_GET_PIC_FROM_ALBUM);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "内存卡不可用", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Static, so the value belongs to the class and not to one activity instance, and stays set if
     * the activity is recreated in the same process.
     */
    private static File mCurrentPhotoFile;

    /**
     * 使用当前系统时间加上日期作为图片的名称，防止生成的图片重复。
     */
    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        // The name is IMG_ followed by date and time to the second, then .jpg. java.sql.Date
        // extends java.util.Date, so SimpleDateFormat formats it like any date.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled step at any stage ends the whole chain here, and nothing is cropped or
        // uploaded.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case IntentConstant.REQUEST_CODE_GET_PIC_FROM_ALBUM://相册
                // The crop's output file needs the card (getTempFile gives null without it).
                if (!isSDCARDMounted()) {
                    toastUtil.Toast("内存卡不可用", mContext);
                    break;
                }
                // The album hands back a content URI in data, which goes straight to the crop
                // without the FileProvider step.
                startActivityForResult(getCropImageIntent(data.getData()), IntentConstant.REQUEST_CODE_CROP_IMAGE);
                break;
            case IntentConstant.REQUEST_CODE_TAKE_PHOTO://拍照
                // Crops the file stored in mCurrentPhotoFile before the camera started.
                doCropPhoto(mCurrentPhotoFile);

                break;
            case IntentConstant.REQUEST_CODE_CROP_IMAGE://裁剪后的图片
                OssUploadFile ossUploadFile = new OssUploadFile(mContext);
                //阿里云第一个参数是文件名，第二个是文件路径
                ossUploadFile.upload("example_app/example/inst_head/"+tempFileName, tempFile.getPath()
                        , "6", new OssUploadFile.OssUploadFileListener() {
                            @Override
                            public void onSuccess(String newfile) {
                                initUserInfo();
                            }

                            @Override
                            public void onFailure(String code) {

                            }
                        });


                break;
            default:
                break;
        }
    }

    /**
     * Only the drawable changes; the switch state itself lives on the server and changes through
     * onViewClicked.
     */
    private void setCheckBox(ImageView imageView, boolean b) {
        if (b) {
            imageView.setImageResource(R.drawable.icon_checkbox_checked);
        } else {
            imageView.setImageResource(R.drawable.icon_checkbox_unchecked);
        }
    }
}
