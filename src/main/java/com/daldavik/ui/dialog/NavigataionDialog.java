/*
 * Offers an action sheet of three map apps and hands a driving route to the chosen one through a
 * URI. Meanwhile an AMap location client keeps the user's latest fix to use as the route's start.
 * The constructor sets the client to high-accuracy fixes every 3500 ms and starts it. On API 23
 * and up without coarse location permission, it asks for that permission instead of starting. The
 * listener stores each good fix in mCurrentLat/mCurrentLon and in the app preferences, and
 * dismissing the sheet destroys the client, ending updates. showPopWindow takes the destination
 * twice: as a BD-09 pair for the first app and a GCJ-02 pair for the other two.
 */
package com.daldavik.ui.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.daldavik.MyApplication;
import com.daldavik.common.utils.ToastUtil;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;

/**
 * 选择地图导航dialog
 */
public class NavigataionDialog {

    private Context mContext;
    ActionSheetDialog asDialog;

    /**
     * The click switch relies on this order: positions 0, 1 and 2 pick the three map packages
     * checked in onOperItemClick.
     */
    String[] dialog_item = new String[]{"百度地图", "高德地图", "腾讯地图"};

    AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Zero in both fields means no fix has arrived yet; the second app's route checks this pair
     * before adding a start point.
     */
    private double mCurrentLat = 0;
    private double mCurrentLon = 0;

    /**
     * Location starts as soon as the object is built, before any sheet is shown, so a fix may
     * already be stored by the time the user picks an app.
     */
    public NavigataionDialog(Context context) {
        mContext = context;


        /**
         * 高德导航获取的首次定位
         * */
        mLocationClient = new AMapLocationClient(MyApplication.getContext());
        // mLocationListener is a field initialiser, so it already holds its listener when the
        // constructor body runs; moving its creation into a later method would hand null to the
        // client here.
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        /**
         * 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
         */
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        /**
         * 设置定位间隔,单位毫秒。
         */
        mLocationOption.setInterval(3500);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        startLocation();
    }

    /**
     * Each app reads only its own pair: the first gets BD09llLat/BD09llLng, the second and third
     * get GCJLat/GCJLng, so callers must fill both pairs.
     */
    public void showPopWindow(final double GCJLat, final double GCJLng, final double BD09llLat, final double BD09llLng) {

        asDialog = new ActionSheetDialog(mContext, dialog_item, null);
        asDialog.titleTextColor(Color.parseColor("#000000"))
                .itemTextColor(Color.parseColor("#0076ff"))
                .cornerRadius(5)
                .show();
        asDialog.title("选择地图");
        asDialog.titleTextSize_SP(14f);
        asDialog.titleTextColor(Color.parseColor("#8190a7"));
        asDialog.setCanceledOnTouchOutside(true);
        // The location is wanted only while the sheet is up.
        asDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // No fixes arrive after this, so mCurrentLat/mCurrentLon keep the last stored fix.
                mLocationClient.onDestroy();
            }
        });
        asDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            @SuppressLint("MissingPermission")
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("BaiduLatLng", "baiduLat=" + BD09llLat + "   baiduLng=" + BD09llLng);
                Log.e("GCJLatLng", "GCJLat=" + GCJLat + "   GCJLng=" + GCJLng);
                // The position is the index into dialog_item; any other position skips every case
                // and only dismisses.
                switch (position) {
                    case 0://百度地图
                        // The package is checked first because starting an implicit intent that no
                        // installed app handles throws ActivityNotFoundException; a toast is shown
                        // instead.
                        if (isInstallByread("com.baidu.BaiduMap")) {
                            Intent intent = new Intent();
                            // The destination is written latitude first, e.g. BD09llLat 39.9 and
                            // BD09llLng 116.4 give destination=39.9,116.4.
                            intent.setData(Uri.parse("baidumap://map/direction?region=beijing&destination=" + BD09llLat + "," + BD09llLng + "&mode=driving&src=andr.baidu.openAPIdemo"));
                            mContext.startActivity(intent);
                        } else {
                            new ToastUtil().Toast("请先安装百度地图", mContext);
                        }

                        break;
                    case 1://高德地图
                        if (isInstallByread("com.autonavi.minimap")) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.addCategory("android.intent.category.DEFAULT");
                            // Before the first fix the start is left out, and the map starts from where it finds the user.
                            String start = mCurrentLat == 0 && mCurrentLon == 0 ? "" : "&slat=" + mCurrentLat + "&slon=" + mCurrentLon + "&sname=从这里开始";
                            // With a fix at 30.5, 114.3 and GCJ destination 31.2, 121.5, the URI
                            // carries &slat=30.5&slon=114.3 and then &dlat=31.2&dlon=121.5.
                            intent.setData(Uri.parse("amapuri://route/plan/?sid=BGVIS1" + start + "&did=BGVIS2&dlat=" + GCJLat + "&dlon=" + GCJLng + "&dname=到这里结束&dev=0&t=0"));
                            mContext.startActivity(intent);
                        } else {
                            new ToastUtil().Toast("请先安装高德地图", mContext);
                        }
                        break;
                    case 2://腾讯地图
                        if (isInstallByread("com.tencent.map")) {
                            Intent intent = new Intent();
                            // tocoord is latitude then longitude, in the GCJ pair.
                            intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&to=到这里去" +
                                    "&tocoord=" + GCJLat + "," + GCJLng + "&referer=kulala"));
                            mContext.startActivity(intent);
                        } else {
                            new ToastUtil().Toast("请先安装腾讯地图", mContext);
                        }

                        break;
                }
                // Dismissing after every position also fires the dismiss listener above, which
                // destroys the location client.
                asDialog.dismiss();
            }
        });

    }

    /**
     * Returns true only when getPackageInfo finds the package; flag 0 asks for no extra package
     * data.
     */
    private boolean isInstallByread(String packageName) {
        try {
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * 高德导航获取的首次定位
     * */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null result or a nonzero error code leaves the last good fix untouched, so the
            // route start stays as it was.
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    int locationType = amapLocation.getLocationType();//获取当前定位结果来源
                    mCurrentLat = amapLocation.getLatitude();//获取纬度
                    mCurrentLon = amapLocation.getLongitude();//获取经度
                    // The preference is given longitude first and latitude second, both as
                    // strings.
                    MyApplication.preferences.setLnglat(mCurrentLon + "", mCurrentLat + "");
                    Log.i("currentLocation", "currentLat : " + mCurrentLat + " currentLon : " + mCurrentLon);
                    amapLocation.getAccuracy();//获取精度信息


                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }

        }
    };


    /**
     * On API 23 and up without coarse permission, this only sends a request with code 1 and leaves
     * the client stopped; that path casts mContext to Activity, so a non-Activity context throws
     * ClassCastException there.
     */
    public void startLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);//1代表请求码
            } else {
                mLocationClient.startLocation();
            }
        } else {
            mLocationClient.startLocation();
        }
    }


}
