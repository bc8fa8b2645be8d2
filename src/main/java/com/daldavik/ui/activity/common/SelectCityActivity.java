/*
 * Lets the user tick cities grouped by province and returns them to the caller. initCity requests
 * the province and city tree, then flattens the reply into the inherited dataList of CityBean;
 * each province's first city carries the province name as its header, and cities named in the
 * "citys" extra start ticked. The confirm button walks dataList and returns the ticked cities both
 * as a comma list of names and as a JSON array with city and province ids and names.
 */
package com.daldavik.ui.activity.common;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.daldavik.R;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.common.ProvinceCity;
import com.daldavik.ui.activity.base.BaseListActivity;
import com.daldavik.ui.viewholder.CityViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;

import java.util.List;

import org.xutils.http.RequestParams;

public class SelectCityActivity extends BaseListActivity {


    @Override
    protected void initView() {
        super.initView();
        // The request is asynchronous; the list stays empty until the reply arrives.
        initCity();
        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both results follow dataList order, so ticking two cities A and B in one
                // province gives "A,B" and a two-element array.
                JSONArray paycity = new JSONArray();
                StringBuffer sb = new StringBuffer();
                for(ProvinceCity.CityBean bean:(List<ProvinceCity.CityBean>) dataList){
                    if(bean.isSelect()){
                        if(sb.length()>0){
                            sb.append(",");
                        }
                        sb.append(bean.getCode_name());

                        JSONObject object = new JSONObject();
                        object.put("cityid",bean.getCode_id());
                        object.put("cityname",bean.getCode_name());
                        object.put("province_id",bean.getProvince_id());
                        object.put("province_name",bean.getProvince_name());
                        paycity.add(object);
                    }
                }
                // With nothing ticked, RESULT_OK still returns an empty string and "[]".
                Intent intent = new Intent();
                intent.putExtra("citys",sb.toString());
                intent.putExtra("paycity",paycity.toJSONString());
                setResult(RESULT_OK,intent);
                finish();

            }
        });
        findViewById(R.id.clear_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears ticks only; the cities stay in the list.
                for(ProvinceCity.CityBean bean:(List<ProvinceCity.CityBean>) dataList){
                    bean.setSelect(false);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void initCity() {
        // The body names a code and a type_id; the reply is parsed as a ResponseListBaseBean of
        // ProvinceCity items.
        RequestParams params = new RequestParams("https://api.example/msg");
        params.addBodyParameter("code", "00005");
        params.addBodyParameter("type_id", "province_city");
        MyHttpUtils3 myHttpUtils3 = new MyHttpUtils3();
        myHttpUtils3.sendJavaNoLoading(params, new MyHttpUtils3.HttpJavaCallBack() {

            @Override
            public void onHandleSuccess(String result) {
                ResponseListBaseBean<ProvinceCity> bean = new Gson().fromJson(result,
                        new TypeToken<ResponseListBaseBean<ProvinceCity>>() {
                        }.getType());
                // Only msg_code "0000" counts as success. Any other code leaves the list empty
                // with no message, as does the empty failure callback.
                if (bean.getMsg_code().equals("0000")) {
                    List<ProvinceCity> data = bean.getData();
                    // Preselected names come from the extra, e.g. "A,B" splits into two names; an
                    // empty extra preselects nothing.
                    String[] citys = new String[0];
                    if(getIntent().getStringExtra("citys").length()>0){
                        citys = getIntent().getStringExtra("citys").split(",");
                    }
                    for(ProvinceCity provinceCity:data){
                        // Provinces with no cities are skipped, so they get no header row.
                        if(provinceCity.getCity().size()>0){
                            provinceCity.getCity().get(0).setHeadName(provinceCity.getCode_name());
                            for(ProvinceCity.CityBean cityBean:provinceCity.getCity()){
                                for(String name:citys){
                                    // Matching is by name only, so same-named cities in different
                                    // provinces are all ticked.
                                    if(StringUtils.equals(name,cityBean.getCode_name())){
                                        cityBean.setSelect(true);
                                        break;
                                    }
                                }
                                // Each city gets its province id and name so confirm can report
                                // them without looking back at the province.
                                cityBean.setProvince_id(provinceCity.getCode_id());
                                cityBean.setProvince_name(provinceCity.getCode_name());
                            }

                            dataList.addAll(provinceCity.getCity());
                        }
                    }
                    mAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onHandleFailure(String result) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_city;
    }

    @Override
    protected EfficientRecyclerAdapter bindListAdapter(List list) {
        // Each row uses list_item_city bound through CityViewHolder.
        return new EfficientRecyclerAdapter(R.layout.list_item_city, CityViewHolder.class, list);
    }

}
