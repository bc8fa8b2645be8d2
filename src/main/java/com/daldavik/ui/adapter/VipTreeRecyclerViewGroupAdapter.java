/*
 * Lists the members of one group in a ListView: the constructor filters the given member list into
 * mList by group id, and getView fills each row with avatar, name, car details, phone and a level
 * label. Tapping a row opens VipDetailActivity for that member. A group whose id is "0" collects
 * every member with no group id or a group id of "0".
 */
package com.daldavik.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.daldavik.R;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.model.vip.Group;
import com.daldavik.model.vip.VipInfo;
import com.daldavik.ui.activity.vip.VipDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class VipTreeRecyclerViewGroupAdapter extends BaseAdapter {
    /**
     * Members of this group only, filled once by the constructor.
     */
    private List<VipInfo> mList = new ArrayList<>();
    private Context mContext;
    private Group group;
    private int type = 0;
    private int TYPE_CLOSE = 1;
    private int TYPE_OPEN = 2;

    /**
     * For group "5", only members whose group_id is "5" are kept and members with a null or empty
     * id are skipped; for group "0", members with a null, empty or "0" id are kept and one with
     * "5" is skipped. The group id must not be null, since it is compared with equals.
     */
    public VipTreeRecyclerViewGroupAdapter(Context context,Group group,List<VipInfo> vipInfos){
        this.mContext=context;
        this.group=group;
        if(mList==null){
            mList=new ArrayList<>();
        }
        mList.clear();
        VipInfo vipInfo;
        if(!group.getGroup_id().equals("0")){
            for(int i=0;i<vipInfos.size();i++){
                vipInfo=vipInfos.get(i);
                String id=vipInfo.getGroup_id();
                if(!StringUtils.isEmpty(id)){
                    if(id.equals(group.getGroup_id())){
                        mList.add(vipInfo);
                    }}
            }
        }else{
            for(int i=0;i<vipInfos.size();i++){
                vipInfo=vipInfos.get(i);
                String id=vipInfo.getGroup_id();
                if(!StringUtils.isEmpty(id)&&!id.equals("0")){
                    continue;
                }
                mList.add(vipInfo);
            }
        }
    }
    @Override
    public int getCount() {
        // An empty list gives a count of 0.
        return (mList !=null&& mList.size()>0)? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index itself, not the VipInfo at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HistoryHolder holder;
        View view;
        // A recycled row is reused only when its tag is a HistoryHolder; otherwise a fresh row is
        // inflated.
        if(convertView!=null&&convertView.getTag() instanceof HistoryHolder){
            view=convertView;
        }else {
            holder =new HistoryHolder();
            view= LayoutInflater.from(mContext).inflate(R.layout.item_fragment_vip_tree,null);
        }
        // The child views are looked up by id again on every call.
        ImageView iv_header=(ImageView)view.findViewById(R.id.iv_header);
        TextView tv_name=(TextView)view.findViewById(R.id.tv_name);
        TextView tv_phone=(TextView)view.findViewById(R.id.tv_phone);
        TextView car_type_no=(TextView)view.findViewById(R.id.car_type_no);
        TextView vip_level=(TextView)view.findViewById(R.id.vip_level);
        LinearLayout item_layout=(LinearLayout)view.findViewById(R.id.item_layout);
        final VipInfo vipInfo=mList.get(position);
        // Visibility is reset first because the car branch below may hide car_type_no.
        vip_level.setVisibility(View.VISIBLE);
        car_type_no.setVisibility(View.VISIBLE);
        // Avatar corners use a 20dp radius converted to pixels.
        RoundedCorners roundedCorners= new RoundedCorners(ScreenUtils.dp2px(mContext, 20));
        RequestOptions options= new RequestOptions().transforms(new CenterCrop(),roundedCorners).placeholder(R.color.white).diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(vipInfo.getUser_img_url()).apply(options).into(iv_header);
        // Shows the nickname when present and falls back to the user name.
        if(!StringUtils.isEmpty(vipInfo.getName_nick())){
            tv_name.setText(vipInfo.getName_nick());
        }else{
            tv_name.setText(vipInfo.getUser_name());
        }
        // Brand "A" with code "B1" shows "A  B1"; with no brand only the code shows; with neither
        // the line is hidden.
        if(!StringUtils.isEmpty(vipInfo.getCar_brand_name())){
            car_type_no.setText(vipInfo.getCar_brand_name()+"  "+vipInfo.getUser_car_code());
            car_type_no.setVisibility(View.VISIBLE);
        }else if(!StringUtils.isEmpty(vipInfo.getUser_car_code())){
            car_type_no.setText(vipInfo.getUser_car_code());
            car_type_no.setVisibility(View.VISIBLE);
        }else{
            car_type_no.setVisibility(View.GONE);
        }
        tv_phone.setText(vipInfo.getUser_phone());
        item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the member's accId and inst_ass_id as extras to the detail screen.
                mContext.startActivity(new Intent(mContext, VipDetailActivity.class).putExtra("accId",vipInfo.getAccid()).putExtra("inst_ass_id",vipInfo.getInst_ass_id()));
            }
        });
        // A null or non-numeric level makes Integer.valueOf throw NumberFormatException; levels
        // outside 1..5 leave vip_level with whatever text it already had.
        int level=Integer.valueOf(vipInfo.getUser_level());
        switch (level){
            case 1:
                vip_level.setText("普通会员");
                break;
            case 2:
                vip_level.setText("高级会员");
                break;
            case 3:
                vip_level.setText("Vip会员");
                break;
            case 4:
                vip_level.setText("高级Vip会员");
                break;
            case 5:
                vip_level.setText("至尊Vip会员");
                break;
        }
        return view;
    }

    /**
     * The type that getView checks the recycled row's tag against.
     */
    public class HistoryHolder {
        LinearLayout item_value_layout;
        TextView item_value,item_car_num,item_address,item_type,item_time,item_value_title,button;
    }
}
