/*
 * Holds the signed-in user's profile as plain fields with getters and setters that do no checking
 * or conversion. The profile covers ids, account and shop details, counters, tokens for outside
 * services, and lists of recommended VIP entries and web pages. Most string fields start as ""
 * while inst_sel, my_lore, robot_server and the three lists start as null, so callers must handle
 * both empty and null when data was never filled in. Two lookups, getH5ById and getH5Url, search
 * the h5 list by id and return the first matching entry or its url.
 */
package com.daldavik.model.user;

import com.daldavik.common.utils.StringUtils;
import com.daldavik.model.vip.VipInfo;

import java.util.List;

/**
 * Numeric-looking values such as counts, scores, sex and state are kept as strings, so any
 * arithmetic or ordering on them must parse them first.
 */
public class User {
    /**
     * 自己的id
     */
    private String of_user_id = "";
    /**
     * 是否是总店管理员(1:是0 否)boss。0对应“员工”，1对应“管理员”
     */
    private String boss = "";
    private String role = "";// 是否是老板（1，老板，0,员工）
    /**
     * 门店logo图片地址
     */
    private String inst_photo_url = "";
    /**
     * 授权token
     */
    private String app_token = "";
    /**
     * vip小头像
     */
    private String user_img_url_small = "";
    /**
     * 添加卡片数量(我的界面)
     */
    private String count_card = "";
    /**
     * 用户名(我的界面)
     */
    private String user_name = "";
    /**
     * 被浏览次数(我的界面)
     */
    private String count_look = "";
    /**
     * 用户图片地址(我的界面)
     */
    private String user_img_url = "";
    /**
     * 关注人数(我的界面)
     */
    private String count_follow = "";
    /**
     * 审核状态（0全部，1未审核，2已审核3，未通过）(我的界面)
     */
    private String user_state = "";
    /**
     * vip到期时间(我的界面)(自动转换时间戳由应用层转换)
     */
    private String user_ass_time = "";
    /**
     * 性别0是女，1是男(我的界面)
     */
    private String user_sex = "";
    /**
     * 收藏数量(我的界面)
     */
    private String count_collect = "";
    /**
     * 用户资历分值(我的界面)
     */
    private String user_score = "";
    /**
     * 微信OPEN ID(我的界面)
     */
    private String app_wx_id = "";
    /**
     * 网易云信账号(我的界面)
     */
    private String accid = "";
    /**
     * 用户手机号码(即登录账号)
     */
    private String user_phone = "";
    /**
     * 子账户ID
     */
    private String sub_user_id = "";
    /**
     * 门店ID
     */
    private String inst_id = "";
    /**
     * 用户email
     */
    private String user_email = "";
    /**
     * 用户为店长是，该字段用户门店名称
     */
    private String sub_shop_manage = "";
    /**
     * 0是员工，1是老板
     */
    private String inst_sel;

    private String inst_shop = "";
    /**
     * 用户为老板时，该字段用于门店头像
     */
    private String inst_logo_url = "";
    /**
     * 用户绑定的服务机构的机构电话(没有为空字符串)
     */
    private String server_phone = "";
    /**
     * 生日日期
     */
    private String user_birthday = "";
    /**
     * 融云token
     */
    private String token_rong = "";


    /**
     * 用户公司名称  我的页面使用
     **/
    private String inst_name = "";


    /**
     * 用户修改后的plus手机号，没有则为空
     **/
    private String user_phone_show = "";
    /**
     * 用户plus手机号的短连接
     **/
    private String my_lore;
    /**
     * 智能鉴定机器人服务
     **/
    private String robot_server;

    /**
     * 我的推荐列表
     */
    private List<VipInfo> ass_list;
    /**
     * Html5Bean and H5Bean have the same three fields but are separate types, and the id lookups
     * below search only h5, never html5.
     */
    private List<Html5Bean> html5;
    private List<H5Bean> h5;


    public String getSub_shop_manage() {
        return sub_shop_manage;
    }

    public void setSub_shop_manage(String sub_shop_manage) {
        this.sub_shop_manage = sub_shop_manage;
    }

    public String getInst_shop() {
        return inst_shop;
    }

    public void setInst_shop(String inst_shop) {
        this.inst_shop = inst_shop;
    }

    /**
     * Starts as null rather than "", so a profile that never received this value returns null
     * here.
     */
    public String getInst_sel() {
        return inst_sel;
    }

    public void setInst_sel(String inst_sel) {
        this.inst_sel = inst_sel;
    }

    /**
     * my_lore and robot_server also start as null, unlike most string fields in this class.
     */
    public String getMy_lore() {
        return my_lore;
    }

    public void setMy_lore(String my_lore) {
        this.my_lore = my_lore;
    }

    public String getRobot_server() {
        return robot_server;
    }

    public void setRobot_server(String robot_server) {
        this.robot_server = robot_server;
    }

    /**
     * Returns the same list instance the setter received, so changes made through either reference
     * are shared.
     */
    public List<VipInfo> getAss_list() {
        return ass_list;
    }

    public void setAss_list(List<VipInfo> ass_list) {
        this.ass_list = ass_list;
    }

    public String getOf_user_id() {
        return of_user_id;
    }

    public void setOf_user_id(String of_user_id) {
        this.of_user_id = of_user_id;
    }

    public String getBoss() {
        return boss;
    }

    public void setBoss(String boss) {
        this.boss = boss;
    }

    /**
     * role and boss are independent fields, and setting one never changes the other, so code
     * reading either must know which one the server filled.
     */
    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getInst_photo_url() {
        return inst_photo_url;
    }

    public void setInst_photo_url(String inst_photo_url) {
        this.inst_photo_url = inst_photo_url;
    }

    public String getApp_token() {
        return app_token;
    }

    public void setApp_token(String app_token) {
        this.app_token = app_token;
    }

    public String getUser_img_url_small() {
        return user_img_url_small;
    }

    public void setUser_img_url_small(String user_img_url_small) {
        this.user_img_url_small = user_img_url_small;
    }

    public String getCount_card() {
        return count_card;
    }

    public void setCount_card(String count_card) {
        this.count_card = count_card;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCount_look() {
        return count_look;
    }

    public void setCount_look(String count_look) {
        this.count_look = count_look;
    }

    public String getUser_img_url() {
        return user_img_url;
    }

    public void setUser_img_url(String user_img_url) {
        this.user_img_url = user_img_url;
    }

    public String getCount_follow() {
        return count_follow;
    }

    public void setCount_follow(String count_follow) {
        this.count_follow = count_follow;
    }

    public String getUser_state() {
        return user_state;
    }

    public void setUser_state(String user_state) {
        this.user_state = user_state;
    }

    /**
     * Returned exactly as stored; no time-stamp conversion happens in this class.
     */
    public String getUser_ass_time() {
        return user_ass_time;
    }

    public void setUser_ass_time(String user_ass_time) {
        this.user_ass_time = user_ass_time;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getCount_collect() {
        return count_collect;
    }

    public void setCount_collect(String count_collect) {
        this.count_collect = count_collect;
    }

    public String getUser_score() {
        return user_score;
    }

    public void setUser_score(String user_score) {
        this.user_score = user_score;
    }

    public String getApp_wx_id() {
        return app_wx_id;
    }

    public void setApp_wx_id(String app_wx_id) {
        this.app_wx_id = app_wx_id;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getSub_user_id() {
        return sub_user_id;
    }

    public void setSub_user_id(String sub_user_id) {
        this.sub_user_id = sub_user_id;
    }

    public String getInst_id() {
        return inst_id;
    }

    public void setInst_id(String inst_id) {
        this.inst_id = inst_id;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getInst_logo_url() {
        return inst_logo_url;
    }

    public void setInst_logo_url(String inst_logo_url) {
        this.inst_logo_url = inst_logo_url;
    }

    public String getServer_phone() {
        return server_phone;
    }

    public void setServer_phone(String server_phone) {
        this.server_phone = server_phone;
    }

    public String getUser_birthday() {
        return user_birthday;
    }

    public void setUser_birthday(String user_birthday) {
        this.user_birthday = user_birthday;
    }

    public String getToken_rong() {
        return token_rong;
    }

    public void setToken_rong(String token_rong) {
        this.token_rong = token_rong;
    }

    public String getInst_name() {
        return inst_name;
    }

    public void setInst_name(String inst_name) {
        this.inst_name = inst_name;
    }

    public String getUser_phone_show() {
        return user_phone_show;
    }

    /**
     * Kept separate from user_phone, and setting one does not change the other.
     */
    public void setUser_phone_show(String user_phone_show) {
        this.user_phone_show = user_phone_show;
    }

    public List<Html5Bean> getHtml5() {
        return html5;
    }

    public void setHtml5(List<Html5Bean> html5) {
        this.html5 = html5;
    }

    public List<H5Bean> getH5() {
        return h5;
    }

    /**
     * 根据id获取H5Bean，没有则返回null
     */
    public H5Bean getH5ById(int id) {
        // h5 must be non-null here because the loop reads the field directly. The int id is turned
        // into text, so id 7 matches an entry whose id is "7" but not one whose id is "07".
        for (H5Bean bean : h5) {
            if (StringUtils.equals(String.valueOf(id), bean.getId())) {
                return bean;
            }
        }
        // A missing id yields null here, whereas getH5Url yields an empty string.
        return null;
    }

    /**
     * Returns the url of the first h5 entry whose id equals the given string, or "" when none
     * matches. It takes the id as a String, so with entries "1" and "3", asking for "3" returns
     * the second entry's url and a numeric key must be converted by the caller.
     */
    public String getH5Url(String id) {
        for (H5Bean h5Bean : getH5()) {
            if (h5Bean.getId().equals(id)) {
                return h5Bean.getUrl();
            }
        }
        return "";
    }

    /**
     * Replaces the list wholesale, so later lookups search the new list. Passing null leaves both
     * lookups iterating a null list, which throws NullPointerException.
     */
    public void setH5(List<H5Bean> h5) {
        this.h5 = h5;
    }

    /**
     * Holder for one named web-page link. No lookup in User searches entries of this type.
     */
    public static class Html5Bean {
        private String name;
        private String url;
        private String id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Same shape as Html5Bean; entries of this type in h5 are the ones that getH5ById returns and
     * getH5Url reads the url from.
     */
    public static class H5Bean {
        private String name;
        private String url;
        private String id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
