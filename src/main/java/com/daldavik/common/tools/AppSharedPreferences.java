/*
 * Persists app state in one private SharedPreferences store. Plain strings and flags are stored
 * directly, and model objects are stored as Gson JSON text; most setters write "" for null so the
 * matching getter can report nothing stored. Province and H5 lists go instead through
 * StringFileUtils under fixed file names. Getters differ on an empty slot: some return null,
 * others a new empty object or list. The factory-in-apply record lives under one of two keys
 * chosen by the edit flag, so setApplyIsEdit must run before that record is saved or loaded.
 */
package com.daldavik.common.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.daldavik.common.utils.Str;
import com.daldavik.common.utils.StringFileUtils;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.model.common.DeviceInfo;
import com.daldavik.model.common.H5;
import com.daldavik.model.common.H5ID;
import com.daldavik.model.common.Province;
import com.daldavik.model.common.PushMessageCount;
import com.daldavik.model.server.FactoryInApply;
import com.daldavik.model.user.User;
import com.daldavik.model.user.UserInfo;
import com.daldavik.model.vip.Group;
import com.daldavik.model.vip.VipInfo;
import com.daldavik.model.vip.VipInfoDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AppSharedPreferences {
    /**
     * Name of the preferences file. Every key below lives in it, so renaming it leaves previously
     * saved values unreachable.
     */
    private final static String DB_NAME = "daldavik";

    private final static String PUSH_MESSAGE_COUNT = "";
    // 发起申请的手机号
    private final static String APPLYING_PHONE = "applying_phone";
    // 已经申请的那个用户的手机号
    private final static String APPLYED_PHONE = "applyed_phone";
    // 已经登录的账号
    private final static String LOGIN_PHONE = "login_phone";
    // UUID
    private final static String UUID = "uuid";
    // 登录用户缓存
    private final static String USER = "user";
    // 多账号缓存
    private final static String USER_LIST = "user_list";
    /**
     * Kept separate from USER: User and UserInfo are serialized to different keys and cleared
     * independently.
     */
    private final static String USER_INFO = "userInfo";
    private final static String H5_ID = "H5_ID";
    //工厂入库申请记录
    private final static String FACTORY_IN_APPLY = "FACTORY_IN_APPLY";
    //工厂入库申请记录(编辑)
    private final static String FACTORY_IN_APPLY_EDIT = "FACTORY_IN_APPLY_EDIT";
    //工厂入库申请是否为编辑
    private final static String FACTORY_IN_TYPE = "FACTORY_IN_TYPE";
    private final static String BEHAVIOR = "behavior";
    private final static String VIP_LIST = "vipList";
    private final static String GROUP_LIST = "groupList";
    //区域列表
    private final static String PROVINCE_LIST = "PROVINCE_LIST";
    // 搜索记录
    private final static String SEARCH_HISTORY = "searchHistory";
    private final static String ANDROID_PAY_TYPE = "payType";
    //设备信息
    private final static String DEVICE_INFO = "device_info";
    //启动页是否已经跳过
    private final static String IS_FIRST = "isFirst";

    /**
     * Single handle obtained in the constructor. Every method except the province and H5 list ones
     * reads and writes through it.
     */
    private SharedPreferences sharedPreferences;

    public AppSharedPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(DB_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * Resets the cached phones, VIP list, H5 id, account list, user info and edit flag. It leaves
     * the User, login phone, UUID, device info and group list in place. setFactoryInApply(null)
     * runs while the edit flag still holds its old value, so only the slot that flag selects is
     * emptied before the flag is reset to non-edit.
     */
    public void clearCache() {
        setApplyingPhone(null);
        setVipList(null);
        setFactoryInApply(null);
        setH5ID(null);
        setUserList(null);
        setApplyedPhone(null);
        setApplyIsEdit(false);
        setUserInfo(null);
    }
    /**
     * Does the same resets as clearCache and also clears the cached User. Again, the
     * factory-in-apply slot that is cleared is the one the flag chose before setApplyIsEdit(false)
     * runs.
     */
    public void loginInit() {
        setApplyingPhone(null);
        setVipList(null);
        setFactoryInApply(null);
        setH5ID(null);
        setApplyedPhone(null);
        setApplyIsEdit(false);
        setUser(null);
        setUserList(null);
        setUserInfo(null);
    }

    /***
     * 存取jsi数据
     **/
    public void setData(String tag, String s) {
        // Null and empty are both stored as "", so getData cannot tell a cleared tag from one
        // never set.
        s = TextUtils.isEmpty(s) ? "" : s;
        // The "jsiData" prefix keeps these tags apart from the fixed keys: tag "a" is stored under
        // "jsiDataa". commit() writes synchronously before returning.
        sharedPreferences.edit().putString("jsiData" + tag, s).commit();
    }
    public String getData(String tag) {
        return sharedPreferences.getString("jsiData" + tag, "");
    }

    public String getString(String key) {
        // The "string" prefix keeps this key apart from setInt with the same name. Returns "" when
        // nothing is stored.
        return sharedPreferences.getString("string" + key, "");
    }

    public void setString(String key, String value) {
        value = TextUtils.isEmpty(value) ? "" : value;
        sharedPreferences.edit().putString("string" + key, value).commit();
    }

    public int getInt(String key) {
        // Uses the "int" prefix and returns 0 when nothing is stored, which cannot be told apart
        // from a stored 0.
        return sharedPreferences.getInt("int" + key, 0);
    }

    public void setInt(String key, int i) {
        sharedPreferences.edit().putInt("int" + key, i).commit();
    }

    public void setUUID(String value) {
        value = TextUtils.isEmpty(value) ? "" : value;
        sharedPreferences.edit().putString(UUID, value).commit();
    }

    public String getApplyingPhone() {
        return sharedPreferences.getString(APPLYING_PHONE, "");
    }

    public void setApplyingPhone(String value) {
        value = TextUtils.isEmpty(value) ? "" : value;
        sharedPreferences.edit().putString(APPLYING_PHONE, value).commit();
    }

    public String getApplyedPhone() {
        return sharedPreferences.getString(APPLYED_PHONE, "");
    }

    public void setApplyedPhone(String value) {
        value = TextUtils.isEmpty(value) ? "" : value;
        sharedPreferences.edit().putString(APPLYED_PHONE, value).commit();
    }

    public String getLoginPhone() {
        return sharedPreferences.getString(LOGIN_PHONE, "");
    }

    public void setLoginPhone(String value) {
        value = TextUtils.isEmpty(value) ? "" : value;
        sharedPreferences.edit().putString(LOGIN_PHONE, value).commit();
    }

    public String getUUID() {
        return sharedPreferences.getString(UUID, "");
    }

    /**
     * A null user writes "", which getUser then reads as no user and returns null.
     */
    public void setUser(User user) {
        String value = "";
        if (null != user) {
            Gson gson = new Gson();
            value = gson.toJson(user);
        }
        sharedPreferences.edit().putString(USER, value).commit();
    }

    public User getUser() {
        String value = sharedPreferences.getString(USER, "");
        // A fresh Gson parses the text on every call, so two calls return separate User instances.
        // Returns null when Str.isEmpty reports the slot empty.
        if (!Str.isEmpty(value)) {
            Gson gson = new Gson();
            User result = gson.fromJson(value, User.class);
            return result;
        }

        return null;
    }

    public void setUserList(List<User> users) {
        String value = "";
        if (null != users) {
            Gson gson = new Gson();
            value = gson.toJson(users);
        }
        sharedPreferences.edit().putString(USER_LIST, value).commit();
    }

    /**
     * Returns null, not an empty list, when nothing is cached. The TypeToken carries the element
     * type, so entries come back as User objects.
     */
    public List<User> getUserList() {
        String value = sharedPreferences.getString(USER_LIST, "");
        if (!Str.isEmpty(value)) {
            Gson gson = new Gson();
            List<User> result = gson.fromJson(value,
                    new TypeToken<List<User>>() {
                    }.getType());

            return result;
        }

        return null;
    }

    public void setUserInfo(UserInfo userInfo) {
        String value = "";
        if (null != userInfo) {
            Gson gson = new Gson();
            value = gson.toJson(userInfo);
        }
        sharedPreferences.edit().putString(USER_INFO, value).commit();
    }

    public UserInfo getUserInfo() {
        String value = sharedPreferences.getString(USER_INFO, "");
        if (!Str.isEmpty(value)) {
            Gson gson = new Gson();
            UserInfo result = gson.fromJson(value, UserInfo.class);
            return result;
        }

        return null;
    }

    public void setH5ID(H5ID h5ID) {
        String value = "";
        if (null != h5ID) {
            Gson gson = new Gson();
            value = gson.toJson(h5ID);
        }
        sharedPreferences.edit().putString(H5_ID, value).commit();
    }

    public H5ID getH5ID() {
        String value = sharedPreferences.getString(H5_ID, "");
        if (!Str.isEmpty(value)) {
            Gson gson = new Gson();
            H5ID result = gson.fromJson(value, H5ID.class);
            return result;
        }

        return null;
    }

    public void setFactoryInApply(FactoryInApply apply) {
        // The key written depends on applyIsEdit() at call time. After setApplyIsEdit(true) the
        // record goes to FACTORY_IN_APPLY_EDIT, otherwise to FACTORY_IN_APPLY, so the two drafts
        // are kept apart.
        if (applyIsEdit()) {
            String value = "";
            if (null != apply) {
                Gson gson = new Gson();
                value = gson.toJson(apply);
            }
            sharedPreferences.edit().putString(FACTORY_IN_APPLY_EDIT, value).commit();
        } else {
            String value = "";
            if (null != apply) {
                Gson gson = new Gson();
                value = gson.toJson(apply);
            }
            sharedPreferences.edit().putString(FACTORY_IN_APPLY, value).commit();
        }
    }

    /**
     * Reads the same slot the edit flag selects for the setter. When that slot is empty it returns
     * a new FactoryInApply rather than null.
     */
    public FactoryInApply getFactoryInApply() {
        String value = "";
        if (applyIsEdit()) {
            value = sharedPreferences.getString(FACTORY_IN_APPLY_EDIT, "");
            if (!Str.isEmpty(value)) {
                Gson gson = new Gson();
                FactoryInApply result = gson.fromJson(value, FactoryInApply.class);
                return result;
            }
        } else {
            value = sharedPreferences.getString(FACTORY_IN_APPLY, "");
            if (!Str.isEmpty(value)) {
                Gson gson = new Gson();
                FactoryInApply result = gson.fromJson(value, FactoryInApply.class);
                return result;
            }
        }

        return new FactoryInApply();
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        String value = "";
        if (null != deviceInfo) {
            Gson gson = new Gson();
            value = gson.toJson(deviceInfo);
        }
        sharedPreferences.edit().putString(DEVICE_INFO, value).commit();
    }
    /**
     * Never returns null for an empty slot; it builds a new DeviceInfo instead.
     */
    public DeviceInfo getDeviceInfo() {
        String value = sharedPreferences.getString(DEVICE_INFO, "");
        if (!Str.isEmpty(value)) {
            Gson gson = new Gson();
            DeviceInfo result = gson.fromJson(value, DeviceInfo.class);
            return result;
        }
        return new DeviceInfo();
    }

    /**
     * Likewise returns a new PushMessageCount when nothing is stored.
     */
    public PushMessageCount getPushMessageCount() {
        String value = sharedPreferences.getString(PUSH_MESSAGE_COUNT, "");
        if (!Str.isEmpty(value)) {
            Gson gson = new Gson();
            PushMessageCount result = gson.fromJson(value, PushMessageCount.class);
            return result;
        }
        return new PushMessageCount();
    }

    public void setPushMessageCount(PushMessageCount newCount) {
        String value = "";
        if (null != newCount) {
            Gson gson = new Gson();
            value = gson.toJson(newCount);
        }
        sharedPreferences.edit().putString(PUSH_MESSAGE_COUNT, value).commit();
    }

    public void setApplyIsEdit(boolean isEdit) {
        // The flag is kept as the string "1" for editing and "2" for not editing.
        sharedPreferences.edit().putString(FACTORY_IN_TYPE, (isEdit ? "1" : "2")).commit();
    }

    public boolean applyIsEdit() {
        // Defaults to "2", so a flag that was never set means not editing. Any stored value other
        // than "1" also gives false.
        String value = sharedPreferences.getString(FACTORY_IN_TYPE, "2");
        if (value.equals("1")) {
            return true;
        }
        return false;
    }

    /**
     * An empty list is stored as "", the same as null, and getVipList turns that back into an
     * empty ArrayList.
     */
    public void setVipList(List<VipInfo> currentList) {
        String value = "";
        if (null != currentList && currentList.size() > 0) {
            Gson gson = new Gson();
            value = gson.toJson(currentList);
        }
        sharedPreferences.edit().putString(VIP_LIST, value).commit();
    }

    // 更新记录操作,注意:会直接在缓存中更新这个值,用之前请保持缓存中有这条数据(列表操作)
    public void updateVipList(VipInfoDetail vipInfo) {
        List<VipInfo> vipInfoList = getVipList();

        if (null != vipInfoList && null != vipInfo) {
            for (int i = 0; i < vipInfoList.size(); i++) {
                if (vipInfoList.get(i).getOf_user_id().equals(vipInfo.getOf_user_id())) {

                    //需要更新的信息
                    vipInfoList.get(i).setName_nick(vipInfo.getName_nick());
                    // The small avatar URL is filled from the detail's full image URL.
                    vipInfoList.get(i).setUser_img_url_small(vipInfo.getUser_img_url());
                    vipInfoList.get(i).setUser_img_url(vipInfo.getUser_img_url());
                    vipInfoList.get(i).setUser_name(vipInfo.getUser_name());
                    vipInfoList.get(i).setUser_phone(vipInfo.getUser_phone());
                    vipInfoList.get(i).setUser_phone(vipInfo.getUser_phone());
                    vipInfoList.get(i).setCar_brand_name(vipInfo.getCar_brand_name());
                    vipInfoList.get(i).setUser_car_code(vipInfo.getUser_car_code());
                }
            }
            String value = "";
            if (null != vipInfoList && vipInfoList.size() > 0) {
                Gson gson = new Gson();
                value = gson.toJson(vipInfoList);
            }
            sharedPreferences.edit().putString(VIP_LIST, value).commit();
        }
    }

    /**
     * This overload copies only the group id and group name onto entries with a matching
     * of_user_id. Profile fields stay as cached.
     */
    public void updateVipList(VipInfo info) {
        List<VipInfo> vipInfoList = getVipList();
        if (null != vipInfoList && null != info) {
            for (int i = 0; i < vipInfoList.size(); ++i) {
                if (vipInfoList.get(i).getOf_user_id().equals(info.getOf_user_id())) {
                    //需要更新的信息
                    vipInfoList.get(i).setGroup_id(info.getGroup_id());
                    vipInfoList.get(i).setGroup_name(info.getGroup_name());
                }
            }
            String value = "";
            if (null != vipInfoList && vipInfoList.size() > 0) {
                Gson gson = new Gson();
                value = gson.toJson(vipInfoList);
            }
            sharedPreferences.edit().putString(VIP_LIST, value).commit();
        }
    }

    /**
     * Returns an empty ArrayList rather than null when nothing is cached. Each call builds a new
     * list, so changes to it persist only through setVipList or the update methods.
     */
    public List<VipInfo> getVipList() {
        String value = sharedPreferences.getString(VIP_LIST, "");
        if (!Str.isEmpty(value)) {
            Gson gson = new Gson();
            List<VipInfo> result = gson.fromJson(value, new TypeToken<List<VipInfo>>() {
            }.getType());
            return result;
        }
        return new ArrayList<VipInfo>();
    }

    public void setGroupList(List<Group> groups) {
        String value = "";
        if (null != groups && groups.size() > 0) {
            Gson gson = new Gson();
            value = gson.toJson(groups);
        }
        // apply() queues the disk write asynchronously, unlike the commit() used by most setters.
        // A read straight afterwards still sees the new value in memory.
        sharedPreferences.edit().putString(GROUP_LIST, value).apply();
    }

    public List<Group> getGroupList() {
        String value = sharedPreferences.getString(GROUP_LIST, "");
        if (!Str.isEmpty(value)) {
            Gson gson = new Gson();
            List<Group> result = gson.fromJson(value, new TypeToken<List<Group>>() {
            }.getType());
            return result;
        }

        // Returns an empty list, not null, when nothing is stored.
        return new ArrayList<>();
    }
    //        省市区列表
    public void setProvinceList(List<Province> provinces) {
        // Saved to a file named "province_list" through StringFileUtils, so clearCache and
        // loginInit do not reset it. An empty list saves "", which getProvinceList reads back as
        // null.
        String value = "";
        if (null != provinces && provinces.size() > 0) {
            Gson gson = new Gson();
            value = gson.toJson(provinces);
        }
        StringFileUtils fileUtils = new StringFileUtils();
        fileUtils.saveFile(value, "province_list");
    }

    public List<Province> getProvinceList() {
        StringFileUtils fileUtils = new StringFileUtils();
        String value = fileUtils.readFile("province_list");
        // Returns null when the file gives empty text.
        if (!Str.isEmpty(value)) {
            Gson gson = new Gson();
            List<Province> result = gson.fromJson(value, new TypeToken<List<Province>>() {
            }.getType());
            return result;
        }
        return null;
    }
    //H5
    public String getH5Url(int id) {
        // Scans the H5 list for the first entry whose id string equals the decimal form of id, and
        // returns its val1. For example, id 3 matches an entry with id "3". Returns "" when the
        // list is missing or empty or has no match. The file is re-read and re-parsed on every
        // call.
        List<H5> h5s = getH5List();
        if (h5s != null && h5s.size() > 0){
            for (H5 h5 : h5s) {
                if (h5.getId().equals(id + "")) {
                    return h5.getVal1();
                }
            }
        }
        return "";
    }

    public void setH5List(List<H5> h5s) {
        // Saved to the file "H5_LIST". An empty list is written as "" and read back as null.
        String value = "";
        if (null != h5s && h5s.size() > 0) {
            Gson gson = new Gson();
            value = gson.toJson(h5s);
        }
        StringFileUtils fileUtils = new StringFileUtils();
        fileUtils.saveFile(value, "H5_LIST");
    }

    public List<H5> getH5List() {
        StringFileUtils fileUtils = new StringFileUtils();
        String value = fileUtils.readFile("H5_LIST");
        if (!Str.isEmpty(value)) {
            Gson gson = new Gson();
            List<H5> result = gson.fromJson(value, new TypeToken<List<H5>>() {
            }.getType());
            return result;
        }
        return null;
    }

    public void setIsFirst() {
        // Stores "1". getIsFirst checks only for a non-empty value, so any stored text counts as
        // set.
        sharedPreferences.edit().putString(IS_FIRST, "1").apply();
    }
    public boolean getIsFirst() {
        // Returns true until setIsFirst has run, because only the "" default counts as first.
        String isFirst = sharedPreferences.getString(IS_FIRST, "");
        if (isFirst.equals("")) {
            return true;
        }
        return false;
    }
    private static final String BD_LATLNG = "latlng";
    public void setLnglat(String lng, String lat) {
        // Saved as one string "lng|lat", for example "120.1|30.2". If either part is empty nothing
        // is written and the previous pair stays.
        if (!StringUtils.isEmpty(lng) && !StringUtils.isEmpty(lat)) {
            sharedPreferences.edit().putString(BD_LATLNG, lng + "|" + lat).apply();
        }
    }
    /**
     * 已保存的经纬度
     * @return  null 表示没保存过
     */
    public String[] getLngLat() {
        String latlng = sharedPreferences.getString(BD_LATLNG, "");
        if (latlng.length() > 0) {
            // The pipe is escaped because split takes a regex. "120.1|30.2" gives
            // {"120.1","30.2"}, longitude first; an unset value gives null.
            return latlng.split("\\|");
        } else {
            return null;
        }
    }

}
