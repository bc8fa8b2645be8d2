/*
 * Sets up process-wide state when the app starts and fills the local caches later, on request.
 * onCreate stores the instance before anything else, so getContext and getInstance work from then
 * on. It then creates the shared preferences, initialises xUtils and registers for push; initPush
 * writes the device info into those preferences, so they must exist first. initCache is not run by
 * onCreate: it sends one request per dictionary type and starts PDFListService. Each reply is
 * stored as it arrives, in no fixed order, and failures are ignored, leaving whatever was cached
 * before.
 */
package com.daldavik;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebView;

import com.daldavik.common.service.PDFListService;
import com.daldavik.common.tools.AppSharedPreferences;
import com.daldavik.common.utils.StringFileUtils;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.common.DeviceInfo;
import com.daldavik.model.common.H5;
import com.daldavik.model.common.Province;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

import push.PushService;

public class MyApplication extends Application {

    public static AppSharedPreferences preferences;

    /**
     * 小米推送的 regId
     */
    public static String xiaomiDeviceId;

    private static MyApplication instance;

    public PushService pushService;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, since getContext reads instance and would fail if called before this line.
        instance = this;
        preferences = new AppSharedPreferences(this);
        // xUtils is initialised here, before any of the RequestParams requests sent by
        // fetchDictionary.
        x.Ext.init(this);
        initPush();
    }

    /**
     * Registers with the push service and keeps what it gives as the device's DeviceInfo.
     */
    private void initPush() {
        pushService = PushService.getInstance(this);
        String deviceId = pushService.register();
        DeviceInfo deviceInfo = new DeviceInfo();
        // On Xiaomi phones the MiPush regId replaces the id the push service returned and the type
        // is "1"; other brands keep that id with type "0". The brand check ignores case.
        if ("xiaomi".equalsIgnoreCase(Build.BRAND)) {
            xiaomiDeviceId = MiPushClient.getRegId(this);
            deviceInfo.setDevice_id(xiaomiDeviceId);
            deviceInfo.setDevice_type("1");
        } else {
            deviceInfo.setDevice_id(deviceId);
            deviceInfo.setDevice_type("0");
        }
        preferences.setDeviceInfo(deviceInfo);
    }

    /**
     * Works only after onCreate has run, because until then instance is null.
     */
    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Fills the local caches that the screens read: the province list, the H5 page list and the
     * "trade_type", "car_repair_project" and "car_brand_type" lists, each fetched with 00005 and
     * its type_id; and starts PDFListService, which lists the storage's PDF files in "pdf_list".
     */
    public static void initCache() {
        fetchDictionary("province_area");
        fetchDictionary("h5");
        fetchDictionary("trade_type");
        fetchDictionary("car_repair_project");
        fetchDictionary("car_brand_type");
        getContext().startService(new Intent(getContext(), PDFListService.class));
    }

    private static void fetchDictionary(final String typeId) {
        RequestParams params = new RequestParams("https://api.example/msg");
        params.addBodyParameter("code", "00005");
        params.addBodyParameter("type_id", typeId);
        // Replies may come back in any order; typeId is captured by the callback so each reply
        // knows which cache to fill.
        new MyHttpUtils3().sendJavaNoLoading(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                Gson gson = new Gson();
                ResponseListBaseBean<JsonElement> bean = gson.fromJson(result, new TypeToken<ResponseListBaseBean<JsonElement>>() {
                }.getType());
                // A reply whose msg_code is not "0000", or that carries no data, is dropped and
                // the earlier cache stays.
                if (!"0000".equals(bean.getMsg_code()) || bean.getData() == null) {
                    return;
                }
                // The data is turned back into JSON so it can be parsed again into the concrete
                // list type, because the first parse only knows JsonElement.
                String json = gson.toJson(bean.getData());
                if (typeId.equals("province_area")) {
                    List<Province> provinces = gson.fromJson(json, new TypeToken<List<Province>>() {
                    }.getType());
                    preferences.setProvinceList(provinces);
                } else if (typeId.equals("h5")) {
                    List<H5> h5s = gson.fromJson(json, new TypeToken<List<H5>>() {
                    }.getType());
                    preferences.setH5List(h5s);
                } else {
                    // Any other type id is kept as raw JSON in a file named after it, for example
                    // "trade_type".
                    new StringFileUtils().saveFile(json, typeId);
                }
            }

            @Override
            public void onHandleFailure(String errorMsg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Clears the WebView cache, which all web views share.
     */
    public void clearWevViewCache() {
        new WebView(this).clearCache(true);
    }
}
