/*
 * Builds the selectable grid of repair projects for the business items section and keeps the
 * selection in the comma-separated car_repair_project string of the shared FactoryInApply.
 * initCarRepairProject reads the project list from a local JSON file, drops the entry named 全部,
 * splits the stored string into selectedList and binds a new adapter. Tapping a cell toggles its
 * id, but the grid refuses to remove the last selected one. refreshGrid joins the ids back into
 * the stored string and then rebuilds everything by calling initCarRepairProject again.
 */
package com.daldavik.ui.activity.server.apply;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.StringFileUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.ui.activity.common.CarRepairProject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FactoryInOneActivityView {
    Context mContext;
    BaseAdapter adapter;
    int screenWidth;

    /**
     * Ids of the selected projects, rebuilt from the stored string on each initCarRepairProject
     * call; tap handlers change it before it is written back.
     */
    List<String> selectedList=new ArrayList<>();

    public FactoryInOneActivityView(Context mContext){
        this.mContext=mContext;
        screenWidth= ScreenUtils.getScreenWidth(mContext);

    }

    public void initCarRepairProject(Activity mainView) {
        String result = new StringFileUtils().readFile("car_repair_project");
        Gson gson = new Gson();
        final List<CarRepairProject> carRepairProjectList=gson.fromJson(result, new TypeToken<List<CarRepairProject>>() {}.getType());
        // Removes the entry named 全部 so it is not offered as a choice in the grid.
        for(int i=0;i<carRepairProjectList.size();i++){
            if(carRepairProjectList.get(i).getName().equals("全部")){
                carRepairProjectList.remove(i);
            }
        }

        // Must be non-null, since split is called on it; for example "3,7" becomes ["3", "7"].
        String car_repair_project=MyApplication.preferences.getFactoryInApply().getCar_repair_project();

        selectedList.clear();
        selectedList.addAll(Arrays.asList(car_repair_project.split(",")));

        GridView gridView=mainView.findViewById(R.id.gv_items_of_business);//获取gridview

        adapter = new BaseAdapter(){

            @Override
            public int getCount() {
                return carRepairProjectList.size();
            }

            @Override
            public Object getItem(int i) {
                return i;
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int position, View mView, ViewGroup mViewGroup) {
                LayoutInflater mInflater = LayoutInflater.from(mContext);

                // Reuses the recycled cell view and inflates a new one only when none is passed
                // in.
                if (mView == null) {
                    mView = mInflater.inflate(R.layout.item_factory_apply_one,null);
                }

                TextView  textView  = (TextView)mView.findViewById(R.id.text);

                textView.setText(carRepairProjectList.get(position).getName());//项目名称

                ImageView imageView=(ImageView) mView.findViewById(R.id.image);

                // Selected ids get orange text, a tinted background and the selected icon; all
                // others get dark text, a grey background and the normal icon.
                if(selectedList.contains(carRepairProjectList.get(position).getId())){
                    textView.setTextColor(Color.parseColor("#FA7E00"));
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.corner_all_fcebd2_4));

                    imageView.setImageResource(R.drawable.icon_apply_in_one_select);
                }else{
                    textView.setTextColor(Color.parseColor("#111111"));
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.corner_all_f3f3f3_4));

                    imageView.setImageResource(R.drawable.icon_apply_in_one_normol);
                }
                return mView;
            }
        };

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // If the tapped project is the only one selected, it stays selected and a toast is
                // shown, so at least one id always remains. Otherwise a tapped id that is already
                // in the list is removed, and a new one is appended.
                if(selectedList.size()==1&&selectedList.get(0).equals(carRepairProjectList.get(i).getId())){
                    new ToastUtil().Toast("至少选择一个", mContext);
                }else{
                    for (int index=0;index<selectedList.size();index++){
                        if(selectedList.get(index).equals(carRepairProjectList.get(i).getId())){
                            selectedList.remove(index);

                            refreshGrid(mainView);
                            return;
                        }
                    }
                    selectedList.add(carRepairProjectList.get(i).getId());
                    refreshGrid(mainView);
                }

            }
        });
    }

    /**
     * Joins the ids in list order, e.g. ["3", "7", "9"] becomes "3,7,9", and stores the result. It
     * then rebuilds the grid from scratch, re-reading the file and creating a new adapter, instead
     * of only refreshing the cells.
     */
    private void refreshGrid(Activity activity){
        String car_repair_project="";
        for (String temp:selectedList) {
            if(car_repair_project.equals("")){
                car_repair_project=temp;
            }else{
                car_repair_project=car_repair_project+","+temp;
            }
        }
        MyApplication.preferences.getFactoryInApply().setCar_repair_project(car_repair_project);

        initCarRepairProject(activity);
    }
}
