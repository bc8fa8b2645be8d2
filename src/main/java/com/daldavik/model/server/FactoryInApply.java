/*
 * Holds an application form's values as strings that default to empty: contact and SMS
 * verification values, region and address, the operator's identity-card details, business-licence
 * details and shop images. Every public setter stores its value and then calls setApply, which
 * passes this object to MyApplication.preferences.setFactoryInApply, so each single-field edit is
 * handed on at once rather than at an explicit save. Getters return fields unchanged except
 * getTrade_type_name, which can look up a name for trade_type in a JSON list read through
 * StringFileUtils under "trade_type".
 */
package com.daldavik.model.server;

import com.daldavik.MyApplication;
import com.daldavik.common.utils.StringFileUtils;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.model.base.BaseBean;
import com.daldavik.model.common.TradeType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The fields have package access, so code in the same package can assign them directly. Doing so
 * skips setApply, and preferences keeps the old values until some setter or setApply runs.
 */
public class FactoryInApply  extends BaseBean{

	String sms_id="";
	String sms_code="";
	String ask_worker_name="";

	/**
	 * Each region level is kept as an id and a name that are set separately, and nothing here
	 * keeps a pair consistent with each other.
	 */
	String province_id="";
	String province_name="";
	String city_id="";
	String city_name="";
	String area_id="";
	String area_name="";
	String addr="";

	String manager_name="";//经营者姓名
	String manager_sex="";//经营者性别 0女 1男
	String manager_area="";//0本地人 1外地人
	String manager_card_num="";//经营者身份证号码
	String manager_card_end_time="";//身份证到期时间
	String manager_card_img_z_url="";//身份证正面https图片地址
	String manager_card_img_f_url="";//身份证反面图片地址

	String license_name="";//营业执照名称
	String license_credit_code="";//营业执照信用代码
	String license_type="";//营业执照类型（个体/有限公司等）
	String license_addr="";//营业地址
	String license_owner_name="";//法人姓名
	String license_money="";//注册资金（不带人民币符号和元）
	String license_begin_time="";//营业开始时间
	String license_end_time="";//营业到期时间
	String license_scope="";//营业范围
	String license_img_url="";//营业执照图片https地址

	String manager_phone="";
	String ask_id="";
	String trade_type="";

	/**
	 * When non-empty, this value takes precedence in getTrade_type_name over any lookup by
	 * trade_type.
	 */
	String trade_type_name= "";
	String inst_logo_url="";
	/**
	 * Unlike the other fields, these two start non-empty, as "0" and "1", so a form that never
	 * calls their setters still carries those values.
	 */
	String trade_type_bigcar="0";
	String trade_type_smallcar="1";
	String car_repair_project="";

	String inst_face_url="";
	String inst_other_url="";

	/**
	 * Returns the stored trade_type_name when it is non-empty. Otherwise it resolves trade_type by
	 * scanning the parsed TradeType list for the first entry whose id equals it, for example
	 * trade_type "3" against ids "1" and "3" returns the second entry's name. The looked-up name
	 * is not stored back, so every call made while trade_type_name is empty rereads and reparses
	 * the list.
	 */
	public String getTrade_type_name() {
		if(StringUtils.isEmpty(trade_type_name)){
			if(!StringUtils.isEmpty(trade_type)){
				StringFileUtils sf= new StringFileUtils();
                // The text is parsed as a JSON array, and the anonymous TypeToken subclass keeps
                // the generic List<TradeType> type so Gson builds TradeType elements instead of
                // plain maps.
                String str = sf.readFile("trade_type");
				Gson gson = new Gson();
				List<TradeType> list = gson.fromJson(str, new TypeToken<List<TradeType>>() {
				}.getType());
				for(TradeType tt : list){
					if(tt.getId().equals(trade_type)){
					    return tt.getName();
					}
				}
			}
			// Reached both when trade_type is empty and when the loop finds no entry with a
			// matching id.
			return "";
		}else {
			return  trade_type_name;
		}
	}

	public String getInst_face_url() {
		return inst_face_url;
	}

	public void setInst_face_url(String inst_face_url) {
		this.inst_face_url = inst_face_url;
        // The assignment comes first so the object that setApply passes on already holds the new
        // value.
        setApply();
	}

	public String getInst_other_url() {
		return inst_other_url;
	}

	public void setInst_other_url(String inst_other_url) {
		this.inst_other_url = inst_other_url;
        setApply();
	}

	public void setTrade_type_name(String trade_type_name) {
		this.trade_type_name = trade_type_name;
        setApply();
	}

	public String getInst_logo_url() {
		return inst_logo_url;
	}

	public void setInst_logo_url(String inst_logo_url) {
		this.inst_logo_url = inst_logo_url;
        setApply();
	}

	public String getTrade_type() {
		return trade_type;
	}

	/**
	 * Changing trade_type leaves trade_type_name as it is, so a name stored earlier is still
	 * returned by getTrade_type_name instead of the new type's name.
	 */
	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
        setApply();
	}

	public String getAsk_id() {
		return ask_id;
	}

	public void setAsk_id(String ask_id) {
		this.ask_id = ask_id;
        setApply();
	}

	public String getManager_phone() {
		return manager_phone;
	}

	public void setManager_phone(String manager_phone) {
		this.manager_phone = manager_phone;
        setApply();
	}

	public String getSms_id() {
		return sms_id;
	}

	public void setSms_id(String sms_id) {
		this.sms_id = sms_id;
        setApply();
	}

	public String getSms_code() {
		return sms_code;
	}

	public void setSms_code(String sms_code) {
		this.sms_code = sms_code;
        setApply();
	}

	public String getAsk_worker_name() {
		return ask_worker_name;
	}

	public void setAsk_worker_name(String ask_worker_name) {
		this.ask_worker_name = ask_worker_name;
        setApply();
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
        setApply();
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
        setApply();
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
        setApply();
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
        setApply();
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
        setApply();
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
        setApply();
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
        setApply();
	}

	public String getTrade_type_bigcar() {
		return trade_type_bigcar;
	}

	public void setTrade_type_bigcar(String trade_type_bigcar) {
		this.trade_type_bigcar = trade_type_bigcar;
        setApply();
	}

	public String getTrade_type_smallcar() {
		return trade_type_smallcar;
	}

	public void setTrade_type_smallcar(String trade_type_smallcar) {
		this.trade_type_smallcar = trade_type_smallcar;
        setApply();
	}

	public String getCar_repair_project() {
		return car_repair_project;
	}

	public void setCar_repair_project(String car_repair_project) {
		this.car_repair_project = car_repair_project;
        setApply();
	}

    public String getManager_name() {
        return manager_name;
    }

    public void setManager_name(String manager_name) {
        this.manager_name = manager_name;
        setApply();
    }

    public String getManager_sex() {
        return manager_sex;
    }

    public void setManager_sex(String manager_sex) {
        this.manager_sex = manager_sex;
        setApply();
    }

    public String getManager_area() {
        return manager_area;
    }

    public void setManager_area(String manager_area) {
        this.manager_area = manager_area;
        setApply();
    }

    public String getManager_card_num() {
        return manager_card_num;
    }

    public void setManager_card_num(String manager_card_num) {
        this.manager_card_num = manager_card_num;
        setApply();
    }

    public String getManager_card_end_time() {
        return manager_card_end_time;
    }

    public void setManager_card_end_time(String manager_card_end_time) {
        this.manager_card_end_time = manager_card_end_time;
        setApply();
    }

    public String getManager_card_img_z_url() {
        return manager_card_img_z_url;
    }

    public void setManager_card_img_z_url(String manager_card_img_z_url) {
        this.manager_card_img_z_url = manager_card_img_z_url;
        setApply();
    }

    public String getManager_card_img_f_url() {
        return manager_card_img_f_url;
    }

    public void setManager_card_img_f_url(String manager_card_img_f_url) {
        this.manager_card_img_f_url = manager_card_img_f_url;
        setApply();
    }

    public String getLicense_name() {
        return license_name;
    }

    public void setLicense_name(String license_name) {
        this.license_name = license_name;
        setApply();
    }

    public String getLicense_credit_code() {
        return license_credit_code;
    }

    public void setLicense_credit_code(String license_credit_code) {
        this.license_credit_code = license_credit_code;
        setApply();
    }

    public String getLicense_type() {
        return license_type;
    }

    public void setLicense_type(String license_type) {
        this.license_type = license_type;
        setApply();
    }

    public String getLicense_addr() {
        return license_addr;
    }

    public void setLicense_addr(String license_addr) {
        this.license_addr = license_addr;
        setApply();
    }

    public String getLicense_owner_name() {
        return license_owner_name;
    }

    public void setLicense_owner_name(String license_owner_name) {
        this.license_owner_name = license_owner_name;
        setApply();
    }

    public String getLicense_money() {
        return license_money;
    }

    public void setLicense_money(String license_money) {
        this.license_money = license_money;
        setApply();
    }

    public String getLicense_begin_time() {
        return license_begin_time;
    }

    public void setLicense_begin_time(String license_begin_time) {
        this.license_begin_time = license_begin_time;
        setApply();
    }

    public String getLicense_end_time() {
        return license_end_time;
    }

    public void setLicense_end_time(String license_end_time) {
        this.license_end_time = license_end_time;
        setApply();
    }

    public String getLicense_scope() {
        return license_scope;
    }

    public void setLicense_scope(String license_scope) {
        this.license_scope = license_scope;
        setApply();
    }

    public String getLicense_img_url() {
        return license_img_url;
    }

    public void setLicense_img_url(String license_img_url) {
        this.license_img_url = license_img_url;
        setApply();
    }

    /**
     * Passes this same object to preferences.setFactoryInApply. Every setter ends here, so filling
     * a form field by field calls it once per field. It is public, so callers can also push the
     * form after assigning fields directly.
     */
    public void setApply(){
        MyApplication.preferences.setFactoryInApply(this);
    }
}
