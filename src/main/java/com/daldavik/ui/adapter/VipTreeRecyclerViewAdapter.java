/*
 * Builds a two-level member tree in a RecyclerView: row 0 is a fixed top entry and each later row
 * n shows groupList[n-1] with a nested list of that group's members. The member list, group list
 * and push counts are read from MyApplication.preferences when the adapter is built; refreshData
 * and updatePushMessageCount reload them without notifying, so the caller must also trigger a
 * redraw. Each group row builds a VipTreeRecyclerViewGroupAdapter that filters the members down to
 * that group. Tapping a group title flips the group's expanded flag and writes the whole group
 * list back to preferences, so the expanded state is kept across rebinds.
 */
package com.daldavik.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.daldavik.model.common.PushMessageCount;
import com.daldavik.model.vip.Group;
import com.daldavik.model.vip.VipInfo;
import com.daldavik.ui.activity.vip.VipApplyListActivity;
import com.daldavik.ui.view.MyListView;

import java.util.List;

public class VipTreeRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * All members, passed unfiltered to every nested group adapter, which picks out its own group.
     */
    private List<VipInfo> vipInfoList;
    /**
     * Backs rows 1..size; row n maps to index n-1, and the Group objects also carry each group's
     * expanded flag.
     */
    private List<Group> groupList;
    private Context mContext;
    /**
     * View type code that getItemViewType returns for position 0.
     */
    private final int TOP_VIEW=1;
    private final int GROUP_VIEW=2;
    /**
     * Snapshot of the push counts; stays stale until updatePushMessageCount is called.
     */
    private PushMessageCount pushMessageCount;

    public VipTreeRecyclerViewAdapter(Context context){
        vipInfoList=MyApplication.preferences.getVipList();
        groupList=MyApplication.preferences.getGroupList();
        mContext=context;
        pushMessageCount=MyApplication.preferences.getPushMessageCount();
    }
    /**
     * Reloads only the member and group lists, not pushMessageCount, and does not call
     * notifyDataSetChanged itself.
     */
    public void refreshData(){
        vipInfoList=MyApplication.preferences.getVipList();
        groupList=MyApplication.preferences.getGroupList();
    }

    /**
     * Receives the Group whose title row was long-pressed.
     */
    public interface GroupLongClickListener{
        void onClick(Group group);
    }
    private GroupLongClickListener groupLongClickListener;

    public void setGroupLongClickListener(GroupLongClickListener groupLongClickListener) {
        this.groupLongClickListener = groupLongClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stays null only for an unknown viewType, but getItemViewType returns only TOP_VIEW or
        // GROUP_VIEW, so one of the cases below always runs.
        RecyclerView.ViewHolder holder=null;
        View  view=null;
        switch (viewType){
            case TOP_VIEW:
                 // Inflating with a null root means the layout's root layout_ attributes are not
                 // resolved against the parent.
                 view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_vip_tree_top,null,false);
                 holder=new TopViewHolder(view);
                break;
            case GROUP_VIEW:
                view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_vip_tree_group,null,false);
                holder=new GroupViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof TopViewHolder){
            TopViewHolder topViewHolder=(TopViewHolder)holder;
            // The top row hides the level and car fields that member rows show.
            topViewHolder.vip_level.setVisibility(View.GONE);
            topViewHolder.car_type_no.setVisibility(View.GONE);
            // The top row shows as "新会员" only when the user's sub_power_2 is exactly "1"; any
            // other value, including empty, hides the whole item.
            if(!StringUtils.isEmpty(MyApplication.preferences.getUserInfo().getSub_power_2())&&MyApplication.preferences.getUserInfo().getSub_power_2().equals("1")){
                switch (position){
                    case 0:
                        topViewHolder.tv_name.setText("新会员");
                        Log.e("totalCount",(pushMessageCount!=null?pushMessageCount.getAss_req_count():null)+"");
                        topViewHolder.count.setVisibility(View.GONE);
                        if(pushMessageCount!=null){
                            String totalCount=pushMessageCount.getAss_req_count();
                            // The badge shows only for a non-empty count other than "0": "3" makes
                            // it visible and "0" leaves it hidden.
                            if(!StringUtils.isEmpty(totalCount)&&!totalCount.equals("0")){
                                topViewHolder.count.setVisibility(View.VISIBLE);
                            }
                            if(totalCount!=null&&totalCount.length()>2){
                                topViewHolder.count.setText("");
                            }else{
                                topViewHolder.count.setText("");
                            }
                        }
                        break;
                }
            }else{
                topViewHolder.item_layout.setVisibility(View.GONE);
            }
            // Corner radius of 30dp is converted to pixels for the fixed header icon.
            RoundedCorners roundedCorners= new RoundedCorners(ScreenUtils.dp2px(mContext, 30));
            RequestOptions options= new RequestOptions().transforms(new CenterCrop(),roundedCorners).placeholder(R.color.white).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mContext).load(R.drawable.tongxunlu_icon_xindepengyou).apply(options).into(topViewHolder.iv_header);
            topViewHolder.item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click uses the position captured at bind time and checks sub_power_2
                    // again, so a permission change after binding still blocks the launch.
                    switch (position){
                        case 0:
                            if(!StringUtils.isEmpty(MyApplication.preferences.getUserInfo().getSub_power_2())&&MyApplication.preferences.getUserInfo().getSub_power_2().equals("1")){
                                mContext.startActivity(new Intent(mContext, VipApplyListActivity.class));
                            }
                            break;
                    }
                }
            });
        }else if(holder instanceof GroupViewHolder){
            final GroupViewHolder groupViewHolder=(GroupViewHolder)holder;
            VipTreeRecyclerViewGroupAdapter adapter;
            // Subtracting 1 skips the top row: position 3 binds groupList[2].
            groupViewHolder.groupName.setText(groupList.get(position-1).getGroup_name());
            // The stored isVisiable flag decides both the arrow icon and whether the nested member
            // list is shown.
            if(groupList.get(position-1).isVisiable()){
                groupViewHolder.group_icon.setImageResource(R.drawable.icon_group_open);
                groupViewHolder.vipList.setVisibility(View.VISIBLE);
            }else{
                groupViewHolder.group_icon.setImageResource(R.drawable.icon_group_close);
                groupViewHolder.vipList.setVisibility(View.GONE);
            }
            groupViewHolder.groupTitleLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if(groupLongClickListener!=null){
                        // The group named "我的会员" never reaches the long-press callback; every
                        // branch returns false, so the long press is never consumed.
                        if(groupList.get(position-1).getGroup_name().equals("我的会员")){
                            return false;
                        }
                        groupLongClickListener.onClick(groupList.get(position-1));
                    }
                    return false;
                }
            });
            groupViewHolder.groupTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Flips the flag and updates the views in place without rebinding; the whole
                    // list is then saved so the new state persists.
                    if(groupList.get(position-1).isVisiable()){
                        groupViewHolder.group_icon.setImageResource(R.drawable.icon_group_close);
                        groupList.get(position-1).setVisiable(false);
                        groupViewHolder.vipList.setVisibility(View.GONE);
                    }else{
                        groupViewHolder.group_icon.setImageResource(R.drawable.icon_group_open);
                        groupList.get(position-1).setVisiable(true);
                        groupViewHolder.vipList.setVisibility(View.VISIBLE);
                    }
                    MyApplication.preferences.setGroupList(groupList);
                }
            });
            // A new nested adapter is built on every bind and filters vipInfoList to this group's
            // members.
            adapter=new VipTreeRecyclerViewGroupAdapter(mContext,groupList.get(position-1),vipInfoList);
            groupViewHolder.vipList.setAdapter(adapter);
            groupViewHolder.vipList.setFocusable(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the top entry, so a null or empty group list still yields just the top
        // row.
        return groupList!=null?groupList.size()+1:1;
    }

    public void updatePushMessageCount(){
        pushMessageCount=MyApplication.preferences.getPushMessageCount();
    }

    /**
     * Views of the top row, looked up once when the holder is created.
     */
    public class TopViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_header;
        public final TextView tv_name;
        public final LinearLayout item_layout;
        public final TextView tv_phone;
        public final TextView car_type_no;
        public final TextView vip_level;
        public final TextView count;

        public TopViewHolder(View view) {
            super(view);
            this.iv_header = (ImageView) view.findViewById(R.id.iv_header);
            this.tv_name = (TextView) view.findViewById(R.id.tv_name);
            this.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            this.car_type_no = (TextView) view.findViewById(R.id.car_type_no);
            this.vip_level = (TextView) view.findViewById(R.id.vip_level);
            this.item_layout =(LinearLayout) view.findViewById(R.id.item_layout);
            this.count=(TextView)view.findViewById(R.id.count);
        }
    }
    /**
     * Views of one group row: title bar, name, expand icon and the nested member list.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        LinearLayout groupTitleLayout;
        TextView groupName;
        ImageView group_icon;
        MyListView vipList;
        public GroupViewHolder(View view){
            super(view);
            this.vipList=(MyListView) view.findViewById(R.id.group_vip_list);
            this.groupTitleLayout=(LinearLayout) view.findViewById(R.id.group_title_layout);
            this.groupName=(TextView)view.findViewById(R.id.group_name);
            this.group_icon=(ImageView)view.findViewById(R.id.group_icon);
        }
    }
    /**
     * Only position 0 is the top row; every other position is a group row.
     */
    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return TOP_VIEW;
        }else{
            return GROUP_VIEW;
        }
    }
}
