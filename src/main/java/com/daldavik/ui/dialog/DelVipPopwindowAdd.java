/*
 * Shows a one-item popup menu anchored to a view, and a tap on that item sends a delete request
 * for the member id given to the constructor. MyHttpUtils3 sends the request without a loading
 * indicator. It carries a fixed request code, the signed-in user's app token and the member id. If
 * the response's msg_code is "0000", a success toast shows, a REFRESH_LIST VipTreeFragmentEvent is
 * posted on the default EventBus, and the hosting activity finishes. Any other code, or a
 * transport failure, shows a toast with that code or message.
 */
package com.daldavik.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.event.VipTreeFragmentEvent;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.vip.VipInfoDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import org.xutils.http.RequestParams;

public class DelVipPopwindowAdd {
    Activity mActivity;
    View mView;
    String instAssId;

    public DelVipPopwindowAdd(Activity activity, View view, String instAssId) {
        mActivity = activity;
        mView = view;
        this.instAssId = instAssId;
    }

    public void show() {
        // The icon and title arrays are parallel and hold one entry each, so the menu's only row
        // is position 0.
        int[] cimg = {R.drawable.del};
        String[] cmTitle = {"删除会员"};
        MenuPopwindow pw = new MenuPopwindow(mActivity, cimg, cmTitle);

        // 设置菜单列表对话框项目单击监听器
        pw.setOnItemClick(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
                if (position == 0) {
                    //删除过程
                    RequestParams requestParams = new RequestParams("https://service.example/worker/app/associator");
                    requestParams.addBodyParameter("code", "02047");
                    // The token is read from the stored user at tap time, so a user must be
                    // present in MyApplication.preferences.
                    requestParams.addBodyParameter("token", MyApplication.preferences.getUser().getApp_token());
                    requestParams.addBodyParameter("inst_ass_id", instAssId);
                    new MyHttpUtils3(mActivity).sendJavaNoLoading(requestParams, new MyHttpUtils3.HttpJavaCallBack() {
                        @Override
                        public void onHandleSuccess(String result) {
                            Gson gson = new Gson();
                            // The body is parsed as a list response of VipInfoDetail, but only
                            // msg_code is read.
                            ResponseListBaseBean<VipInfoDetail> responseBaseList = gson.fromJson(result, new TypeToken<ResponseListBaseBean<VipInfoDetail>>() {
                            }.getType());
                            String msg_code = responseBaseList.getMsg_code();
                            if (msg_code.equals("0000")) {
                                Toast.makeText(mActivity, "删除成功", Toast.LENGTH_SHORT).show();
                                VipTreeFragmentEvent event = new VipTreeFragmentEvent();
                                event.setEvent(VipTreeFragmentEvent.Event.REFRESH_LIST);
                                // The event is posted before finish(), so subscribers to
                                // VipTreeFragmentEvent can reload their list. finish() then closes
                                // the activity that showed the menu.
                                EventBus.getDefault().post(event);
                                mActivity.finish();
                            } else {
                                Toast.makeText(mActivity, "删除失败：" + msg_code, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onHandleFailure(String message) {
                            Toast.makeText(mActivity, "删除失败：" + message, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                    // The menu is dismissed as soon as the request is handed off. Dismissal does
                    // not wait for the callbacks above.
                    pw.dismiss();
                }
            }
        });
        // The click listener is set before the popup is shown at mView.
        pw.showPopupWindow(mView);
    }
}
