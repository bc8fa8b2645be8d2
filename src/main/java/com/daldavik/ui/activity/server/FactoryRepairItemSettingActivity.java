/*
 * Lets the user choose which repair projects apply, from a catalogue stored as JSON in a local
 * file named "car_repair_project", starting from the projects saved on the user's stored UserInfo.
 * onCreate seeds selectedList from those saved projects' item ids, then initCarRepairProject
 * parses the catalogue and fills a GridView whose cells are highlighted when their id is in
 * selectedList. Each tap toggles one id and calls refreshGrid, which rebuilds selectedStr and runs
 * initCarRepairProject again, re-reading the file and attaching a fresh adapter. The header's
 * right button calls commit, which posts the selection and closes the screen when the reply code
 * is "0000".
 */
package com.daldavik.ui.activity.server;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.StringFileUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.user.User;
import com.daldavik.model.user.UserInfo;
import com.daldavik.ui.activity.base.BaseActivity;
import com.daldavik.ui.activity.common.CarRepairProject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class FactoryRepairItemSettingActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    RelativeLayout ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_header_right)
    RelativeLayout ivHeaderRight;
    @BindView(R.id.product_share_btn)
    RelativeLayout productShareBtn;
    private Context mContext;
    MyHttpUtils3 myHttpUtils3;
    ToastUtil toastUtil;
    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    User user;
    UserInfo userInfo;
    /**
     * Replaced with a new anonymous adapter each time initCarRepairProject runs, so it always
     * belongs to the grid built most recently.
     */
    BaseAdapter adapter;

    /**
     * Comma-joined ids from selectedList, rebuilt only in refreshGrid, after a tap. For example,
     * ids "3" and "7" give "3,7".
     */
    String selectedStr = "";

    /**
     * Overwritten in onCreate by the list stored on UserInfo, which may be null; it is only read
     * once, to seed selectedList.
     */
    List<CarRepairProject> selectedCarRepairProjectList = new ArrayList<>();
    /**
     * Ids of the chosen projects, in tap order; the grid highlight, the tap toggle and the commit
     * payload all read this list, and the tap handler never lets it drop below one entry.
     */
    List<String> selectedList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_repair_item_setting);
        ButterKnife.bind(this);
        mContext = this;
        myHttpUtils3 = new MyHttpUtils3(mContext);
        toastUtil = new ToastUtil();
        // Pushes the top bar down by the status bar height so the header is not drawn underneath
        // it.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        marginLayoutParams.setMargins(0, statusBarHeight, 0, 0);
        user = MyApplication.preferences.getUser();
        userInfo = MyApplication.preferences.getUserInfo();

        selectedCarRepairProjectList = userInfo.getCar_repair_project();

        // Null and empty stored lists both leave selectedList empty, so initCarRepairProject picks
        // a default instead.
        if (selectedCarRepairProjectList != null && selectedCarRepairProjectList.size() > 0) {
            for (CarRepairProject carRepairProject : selectedCarRepairProjectList) {
                // Seeds with getItem_id of each stored project; these strings are later matched
                // against each catalogue entry's getId.
                selectedList.add(carRepairProject.getItem_id());
            }
        }

        // Passes this activity so the grid can be found with activity.findViewById; refreshGrid
        // passes the same activity on every later rebuild.
        initCarRepairProject(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.iv_header_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_header_right:
                commit();
                break;
        }
    }

    public void initCarRepairProject(Activity activity) {
        StringFileUtils stringFileUtils = new StringFileUtils();
        String car_repair_project_str = stringFileUtils.readFile("car_repair_project");
        // Parsed anew on every call, so each refresh rebuilds the list from the file rather than
        // reusing an earlier one.
        final List<CarRepairProject> carRepairProjectList = new Gson().fromJson(car_repair_project_str, new TypeToken<List<CarRepairProject>>() {
        }.getType());
        // Drops the catalogue entry named "全部" so it never appears as a selectable cell.
        for (int i = 0; i < carRepairProjectList.size(); i++) {
            if (carRepairProjectList.get(i).getName().equals("全部")) {
                carRepairProjectList.remove(i);

            }
        }
        // With nothing stored, the first remaining catalogue entry becomes the default, so there
        // is always one selection; for example, a catalogue starting with an entry of id "5" gives
        // selectedList ["5"].
        if (selectedList.size() == 0) {
            selectedList.clear();
            selectedList.add(carRepairProjectList.get(0).getId());
        }
        GridView gvItemsOfBusiness = activity.findViewById(R.id.gv_items_of_business);
        adapter = new BaseAdapter() {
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
            public View getView(final int i, View view, ViewGroup viewGroup) {
                LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                // Reuses the recycled cell and only inflates item_factory_apply_one when the grid
                // has none to offer.
                if (view == null) {
                    view = layoutInflater.inflate(R.layout.item_factory_apply_one, null);
                }
                TextView textView = view.findViewById(R.id.text);
                textView.setText(carRepairProjectList.get(i).getName());
                ImageView imageView = view.findViewById(R.id.image);
                // Membership in selectedList alone decides the look: orange text, a tinted
                // background and the selected icon, otherwise dark text, a grey background and the
                // normal icon.
                if (selectedList.contains(carRepairProjectList.get(i).getId())) {
                    textView.setTextColor(Color.parseColor("#FA7E00"));
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.corner_all_fcebd2_4));
                    imageView.setImageResource(R.drawable.icon_apply_in_one_select);
                } else {
                    textView.setTextColor(Color.parseColor("#111111"));
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.corner_all_f3f3f3_4));
                    imageView.setImageResource(R.drawable.icon_apply_in_one_normol);
                }
                return view;
            }


        };
        gvItemsOfBusiness.setAdapter(adapter);

        gvItemsOfBusiness.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Refuses to deselect the last remaining id; for example, with selectedList ["5"],
                // tapping the cell with id "5" only shows a toast and changes nothing.
                if (selectedList.size() == 1 && selectedList.get(0).equals(carRepairProjectList.get(i).getId())) {
                    ToastUtil toastUtil = new ToastUtil();
                    toastUtil.Toast("至少选择一个", mContext);
                    return;
                }
                // A tapped id that is already present is removed, and the early return keeps it
                // from being added back below.
                for (int j = 0; j < selectedList.size(); j++) {
                    if (selectedList.get(j).equals(carRepairProjectList.get(i).getId())) {
                        selectedList.remove(j);
                        refreshGrid(activity);
                        return;
                    }
                }
                // Otherwise the id is appended, so the order of ids in commit follows the order of
                // taps.
                selectedList.add(carRepairProjectList.get(i).getId());
                refreshGrid(activity);
            }
        });
    }

    /**
     * Rebuilds the joined string, then rebuilds the whole grid through initCarRepairProject rather
     * than notifying the existing adapter.
     */
    private void refreshGrid(Activity activity) {
        selectedStr = "";
        for (String str : selectedList) {
            if (selectedStr.equals("")) {
                selectedStr = str;
            } else {
                selectedStr = selectedStr + "," + str;
            }
        }
        initCarRepairProject(activity);
    }

    /**
     * Posts code "02056" with the token and the selected ids, comma-joined.
     */
    private void commit() {
        // Reads the user fresh from preferences; this local variable shadows the field set in
        // onCreate.
        User user = MyApplication.preferences.getUser();
        MyHttpUtils3 myHttpUtils3 = new MyHttpUtils3(mContext);
        String url = "https://service.example/worker/app";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("code", "02056");
        params.addBodyParameter("token", user.getApp_token());
        // Joins selectedList itself rather than selectedStr, so the stored or default selection is
        // sent even when the user commits without tapping any cell.
        params.addBodyParameter("car_repair_project", android.text.TextUtils.join(",", selectedList));
        myHttpUtils3.sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String json) {
                ResponseListBaseBean responseListBaseBean = new Gson().fromJson(json, new TypeToken<ResponseListBaseBean>() {
                }.getType());
                // Only "0000" shows the success toast and closes the screen; any other code shows
                // the server's message and keeps the screen open so the user can retry.
                if (responseListBaseBean.getMsg_code().equals("0000")) {
                    new ToastUtil().Toast("设置成功", mContext);
                    finish();
                } else {
                    toastUtil.Toast(responseListBaseBean.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
