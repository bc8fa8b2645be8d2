/*
 * Pages through one worker's message history fetched from the server and shows it with a row
 * layout for each message class. The base class calls loadData with a page number; each successful
 * page is appended to the inherited dataList, mAdapter is refreshed, and an empty page sets the
 * inherited isEnd. The sender, target and time range sent with each request come from the
 * launching intent's extras. bindListAdapter maps each message's class name to a view type, and
 * each view type to a view holder and a layout.
 */
package com.daldavik.ui.activity.rong;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.message.WorkerMsg;
import com.daldavik.ui.activity.base.BaseLoadListActivity;
import com.daldavik.ui.viewholder.HwImageViewHolder;
import com.daldavik.ui.viewholder.HwLocationViewHolder;
import com.daldavik.ui.viewholder.HwVoiceViewHolder;
import com.daldavik.ui.viewholder.RcTextViewHolder;
import com.daldavik.ui.viewholder.UnknowViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.skocken.efficientadapter.lib.adapter.EfficientRecyclerAdapter;
import com.skocken.efficientadapter.lib.viewholder.EfficientViewHolder;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 说明：员工历史消息
 */
public class WorkerMessageActivity extends BaseLoadListActivity {
    private String fromUserId;

    @Override
    protected void initView() {
        super.initView();
        fromUserId = getIntent().getStringExtra("form_user_id");
    }

    @Override
    protected String getTitleBar() {
        return "员工历史消息";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_worker_message;
    }

    @Override
    protected RecyclerView.LayoutManager getLinearLayoutManager() {
        // With reverse layout, position 0 sits at the bottom and each later entry, including
        // appended pages, is drawn above it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        layoutManager.setStackFromEnd(true);
        return layoutManager;
    }

    @Override
    protected void loadData(int pageNum) {
        // The request carries code 02024, the user's token, the four filter extras passed through
        // unchanged, and the page number.
        RequestParams requestParams = new RequestParams("https://api.example/worker/app");
        requestParams.addBodyParameter("code", "02024");
        requestParams.addBodyParameter("token", MyApplication.preferences.getUser().getApp_token());
        requestParams.addBodyParameter("form_user_id", getIntent().getStringExtra("form_user_id"));
        requestParams.addBodyParameter("target_id", getIntent().getStringExtra("target_id"));
        requestParams.addBodyParameter("begin_time", getIntent().getStringExtra("begin_time"));
        requestParams.addBodyParameter("end_time", getIntent().getStringExtra("end_time"));
        // The page number comes from the base class's paging.
        requestParams.addBodyParameter("page_num", pageNum);
        MyHttpUtils3 mHttpUtils = new MyHttpUtils3(this);
        mHttpUtils.sendJavaNoLoading(requestParams, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                Gson gson = new Gson();
                Type type = new TypeToken<ResponseListBaseBean<WorkerMsg>>() {
                }.getType();
                ResponseListBaseBean<WorkerMsg> responseBaseBean = gson.fromJson(result, type);
                // Codes other than "0000" change nothing, and they do not set isEnd either.
                if (responseBaseBean.getMsg_code().equals("0000")) {
                    List<WorkerMsg> workerMsgList = responseBaseBean.getData();
                    // The title is set to the user name from each successful response, even when
                    // that page is empty.
                    TextView textView=findViewById(R.id.title_text);
                    textView.setText(responseBaseBean.getUser_name());
                    if (workerMsgList != null && workerMsgList.size() > 0) {
                        // Only the last message of each page gets a display time: its timestamp is
                        // read as epoch milliseconds and formatted in the device's time zone as
                        // year-month-day hour:minute.
                        Date date = new Date(workerMsgList.get(workerMsgList.size() - 1).getTimestamp());
                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        workerMsgList.get(workerMsgList.size() - 1).setTime(df.format(date));
                        for (WorkerMsg workerMsg : workerMsgList) {
                            // A message is marked as sent only when its sender id begins with
                            // "worker": "worker12" is sent, while "user12" and "12worker" are
                            // received.
                            if (workerMsg.getFromUserId().indexOf("worker") == 0) {
                                workerMsg.setSend(true);
                            } else {
                                workerMsg.setSend(false);
                            }
                        }
                        // The new page is added after the existing rows, then the whole list is
                        // redrawn.
                        dataList.addAll(workerMsgList);
                        mAdapter.notifyDataSetChanged();
                    } else if (workerMsgList == null || workerMsgList.size() < 1) {
                        isEnd = true;
                    }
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

    @Override
    protected EfficientRecyclerAdapter bindListAdapter(List dataList) {
        return new EfficientRecyclerAdapter<WorkerMsg>(dataList) {
            // These view type values must match the cases in both switches below.
            static final int TxtMsg = 0;
            static final int ImgMsg = 1;
            static final int VcMsg = 2;
            static final int LBSMsg = 3;
            static final int UNKOWNMsg = 4;

            @Override
            public int getItemViewType(int position) {
                // Each row's type is chosen from the message's class name, checked in order.
                WorkerMsg message = (WorkerMsg) dataList.get(position);
                // Only these four class names get their own type; any other class name falls
                // through to UNKOWNMsg.
                if (StringUtils.equals(message.getClassname(), "RC:TxtMsg")) {
                    return TxtMsg;
                } else if (StringUtils.equals(message.getClassname(), "RC:ImgMsg")) {
                    return ImgMsg;
                } else if (StringUtils.equals(message.getClassname(), "RC:VcMsg")) {
                    return VcMsg;
                } else if (StringUtils.equals(message.getClassname(), "RC:LBSMsg")) {
                    return LBSMsg;
                } else {
                    return UNKOWNMsg;
                }
            }

            @Override
            public Class<? extends EfficientViewHolder> getViewHolderClass(int viewType) {
                // Unknown types are shown by UnknowViewHolder.
                switch (viewType) {
                    case TxtMsg:
                        return RcTextViewHolder.class;
                    case ImgMsg:
                        return HwImageViewHolder.class;
                    case VcMsg:
                        return HwVoiceViewHolder.class;
                    case LBSMsg:
                        return HwLocationViewHolder.class;
                    default:
                        return UnknowViewHolder.class;

                }
            }

            @Override
            public int getLayoutResId(int viewType) {
                // Unknown types reuse the text message layout, so UnknowViewHolder must work with
                // that layout's views.
                switch (viewType) {
                    case TxtMsg:
                        return R.layout.hw_item_message;
                    case ImgMsg:
                        return R.layout.hw_item_message_image;
                    case VcMsg:
                        return R.layout.hw_item_message_voice;
                    case LBSMsg:
                        return R.layout.hw_item_message_location;


                    default:
                        return R.layout.hw_item_message;

                }
            }
        };
    }

}
