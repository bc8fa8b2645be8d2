/*
 * Shows a list of PDF files read from a cached JSON string and hands the chosen file to other
 * screens over EventBus. On create, initData reads the "pdf_list" cache; if it holds data, Gson
 * parses it into fileInfoList and the list shows it, otherwise the loading dialog stays up. The
 * refresh button posts REFRESH_CACHE_PDF_LIST and then waits; the list reloads only when another
 * subscriber answers with REFRESH_CACHE_PDF_LIST_SUCCESS, which onEventMainThread handles by
 * reading the same cache again. Tapping a row posts SEND_FILE_INFO carrying that FileInfo and
 * closes the screen.
 */
package com.daldavik.ui.activity.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.config.SysConstant;
import com.daldavik.common.event.PDFListEvent;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.StringFileUtils;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.common.FileInfo;
import com.daldavik.model.user.User;
import com.daldavik.ui.activity.base.BaseActivity;
import com.daldavik.ui.dialog.LoadingDialog;
import com.daldavik.ui.dialog.MessageAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FilePDFListActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    RelativeLayout ivHeaderLeft;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_header_right)
    RelativeLayout ivHeaderRight;
    @BindView(R.id.product_share_btn)
    RelativeLayout productShareBtn;
    @BindView(R.id.top_rl)
    RelativeLayout topRl;
    @BindView(R.id.file_list)
    ListView fileList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_pdf_list);
        ButterKnife.bind(this);

        this.mContext = this;
        this.myHttpUtils3 = new MyHttpUtils3(mContext);
        toastUtil = new ToastUtil();

        // Moves the header row down by the status bar height so it is not drawn under the bar,
        // e.g. a 72 px status bar gives topRl a 72 px top margin; the existing params object is
        // changed in place.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) topRl.getLayoutParams();
        params.setMargins(0, statusBarHeight, 0, 0);

        this.user = MyApplication.preferences.getUser();
        loadingDialog = LoadingDialog.createDialog(mContext);
        // Registers with SysConstant.MESSAGE_EVENTBUS_PRIORITY so onEventMainThread receives
        // PDFListEvent posts; it is paired with the unregister in onDestroy, or the bus would keep
        // calling a finished activity.
        EventBus.getDefault().register(this, SysConstant.MESSAGE_EVENTBUS_PRIORITY);
        initData();
    }

    /**
     * Loads the list from the local "pdf_list" cache with no network call. A missing or empty
     * string shows the loading dialog and leaves the list empty until a refresh result arrives.
     * Otherwise the JSON array replaces fileInfoList as a whole.
     */
    private void initData() {
        StringFileUtils fileUtils = new StringFileUtils();
        String fileInfoStr = fileUtils.readFile("pdf_list");
        if (!StringUtils.isEmpty(fileInfoStr)) {
            Log.e("fileInfoList", fileInfoStr);
            dialogDiamiss(true);
            // The anonymous TypeToken subclass keeps the generic List<FileInfo> type at runtime,
            // so Gson builds FileInfo objects rather than plain maps.
            Type type = new TypeToken<List<FileInfo>>() {
            }.getType();
            fileInfoList = new Gson().fromJson(fileInfoStr, type);
            // This is the adapter field; it reads fileInfoList on every call, so it shows the
            // newly parsed list without being rebuilt.
            fileList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            Log.e("fileInfoList", "");
            dialogShow(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from being delivered while the
        // activity is torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * A single handler for both bound clicks that branches on the view id; the binding class
     * routes both views here.
     */
    @OnClick({R.id.iv_back, R.id.product_share_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.product_share_btn:

                // Asks for confirmation first because the dialog says a refresh takes tens of
                // seconds; the cancel button has no listener and only closes the dialog.
                new MessageAlertDialog(mContext)
                        .setTitle("重新刷新数据，大概需要几十秒")
                        .setImageHeader(R.drawable.tips_icon_tanhao)
                        .setLeftButton("取消", null)
                        .setRightButton("确定", new MessageAlertDialog.onDialogClickListener() {
                            @Override
                            public void onClick() {
                                // The loading dialog shown here is dismissed only in
                                // onEventMainThread, when the success event arrives.
                                dialogShow(true);
                                PDFListEvent event = new PDFListEvent();
                                event.setEvent(PDFListEvent.Event.REFRESH_CACHE_PDF_LIST);
                                EventBus.getDefault().post(event);
                            }
                        }).show();
                break;
        }
    }

    /**
     * Because of this method name, EventBus calls it on the main thread, so it can touch views
     * directly. Only REFRESH_CACHE_PDF_LIST_SUCCESS is handled. The REFRESH_CACHE_PDF_LIST and
     * SEND_FILE_INFO events that this activity posts also reach it and fall through the switch.
     */
    public void onEventMainThread(final PDFListEvent event) {
        switch (event.getEvent()) {
            case REFRESH_CACHE_PDF_LIST_SUCCESS:
                StringFileUtils fileUtils = new StringFileUtils();
                String fileInfoStr = fileUtils.readFile("pdf_list");
                if (!StringUtils.isEmpty(fileInfoStr)) {
                    Log.e("fileInfoList", fileInfoStr);
                    dialogDiamiss(true);
                    Type type = new TypeToken<List<FileInfo>>() {
                    }.getType();
                    fileInfoList = new Gson().fromJson(fileInfoStr, type);
                    // A new MyFileAdapter replaces the one set in initData; both read the same
                    // fileInfoList field.
                    MyFileAdapter adapter = new MyFileAdapter();
                    fileList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    // If the cache is still empty after a refresh, the dialog is closed and a
                    // toast says there are no PDF files on the phone; the old list stays on
                    // screen.
                    dialogDiamiss(true);
                    new ToastUtil().Toast("手机存储中暂无PDF文件", mContext);
                }
                break;
        }
    }


    /**
     * Adapter over the outer fileInfoList. getItem and getItemId both return the position, not the
     * FileInfo.
     */
    class MyFileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return fileInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are reused through convertView, so every child view is set again on each call
            // to clear stale values.
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_file_choice_list, null);
            }
            ImageView itemHeader;
            TextView itemName, itemPath;
            itemHeader = (ImageView) convertView.findViewById(R.id.header);
            itemName = (TextView) convertView.findViewById(R.id.file_name);
            itemPath = (TextView) convertView.findViewById(R.id.file_path);
            itemName.setText(fileInfoList.get(position).getFileName());
            itemPath.setText(fileInfoList.get(position).getFilePath());

            // Every row shows the same PDF icon, centre-cropped with corners rounded by 1 dp
            // converted to pixels (2 px at density 2); white shows until the load finishes.
            RoundedCorners roundedCorners = new RoundedCorners(ScreenUtils.dp2px(mContext, 1));
            RequestOptions options = new RequestOptions()
                    .transforms(new CenterCrop(), roundedCorners)
                    .placeholder(R.color.white)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(mContext)
                    .load(R.drawable.icon_file_type_pdf)
                    .apply(options)
                    .into(itemHeader);
            // The listener is replaced on each bind, so a reused row captures the current position
            // and sends the right file.
            convertView.findViewById(R.id.rl_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen FileInfo travels in the event's public fileInfo field, and the
                    // screen closes right after the post.
                    PDFListEvent event = new PDFListEvent();
                    event.fileInfo = fileInfoList.get(position);
                    event.setEvent(PDFListEvent.Event.SEND_FILE_INFO);
                    EventBus.getDefault().post(event);
                    finish();
                }
            });
            return convertView;
        }
    }

    ToastUtil toastUtil;
    User user;

    private Context mContext;

    MyHttpUtils3 myHttpUtils3;


    /**
     * Starts empty so getCount returns 0 before any cache is read; each load replaces the list and
     * never appends to it.
     */
    List<FileInfo> fileInfoList = new ArrayList<>();
    private LoadingDialog loadingDialog = null;
    /**
     * Safe to create before data exists because it reads fileInfoList only when the ListView asks
     * for rows.
     */
    MyFileAdapter adapter = new MyFileAdapter();


    /**
     * Both dialog helpers do nothing when the flag is false or no dialog was created. They cast
     * mContext to Activity, which holds because onCreate sets it to this.
     */
    private void dialogDiamiss(boolean flag) {
        if (loadingDialog != null && flag) {
            loadingDialog.dismissDialog((Activity) mContext);
        }
    }

    private void dialogShow(boolean flag) {
        if (loadingDialog != null && flag) {
            loadingDialog.showDialog((Activity) mContext);
        }
    }


}
