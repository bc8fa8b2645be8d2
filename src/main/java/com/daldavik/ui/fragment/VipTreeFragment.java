/*
 * Server results never go straight to the adapter. loadVipList and loadGroupList write them into
 * MyApplication.preferences, and refreshTree makes the adapter redraw from there, so onResume and
 * every load show the same data. Adding, renaming and deleting a group build a request with
 * groupRequest and send it through sendGroupRequest, which reloads both lists on success. The
 * fragment is registered on EventBus from onCreate to onDestroy, but the event handler reloads
 * only while the view exists.
 */
package com.daldavik.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldavik.MyApplication;
import com.daldavik.R;
import com.daldavik.common.event.VipTreeFragmentEvent;
import com.daldavik.common.utils.ScreenUtils;
import com.daldavik.common.utils.StringUtils;
import com.daldavik.common.utils.ToastUtil;
import com.daldavik.common.utils.network.MyHttpUtils3;
import com.daldavik.model.base.ResponseListBaseBean;
import com.daldavik.model.user.User;
import com.daldavik.model.user.UserInfo;
import com.daldavik.model.vip.Group;
import com.daldavik.ui.adapter.VipTreeRecyclerViewAdapter;
import com.daldavik.ui.dialog.EditContentDialog;
import com.daldavik.ui.dialog.GroupEditDialog;
import com.daldavik.ui.dialog.MenuPopwindowVipFragmentAdd;
import com.daldavik.ui.dialog.MessageAlertDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 会员: the member tab. Shows the members by group (VipTreeRecyclerViewAdapter) from the cached
 * member and group lists, and reloads both from the server when created and on each
 * VipTreeFragmentEvent REFRESH_LIST. With the member-group permission (sub_power_2 "1") the "+"
 * menu adds a group, and a long press on a group renames or deletes it.
 */
public class VipTreeFragment extends BaseFragment {

    /**
     * Set in onCreateView; the requests and dialogs use it, so none of them may run before the
     * view is created.
     */
    private Context mContext;
    private VipTreeRecyclerViewAdapter adapter;
    private ToastUtil toastUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, so that changes made on other screens reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip_tree, container, false);
        mContext = getActivity();
        toastUtil = new ToastUtil();
        // Pushes the header down by the status bar height; the cast needs the header's parent to
        // supply margin layout params.
        View topRl = view.findViewById(R.id.top_rl);
        ((ViewGroup.MarginLayoutParams) topRl.getLayoutParams()).setMargins(0, ScreenUtils.getStatusBarHeight(mContext), 0, 0);

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.vip_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            // The rows are inflated without a parent: let them fill the width.
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        adapter = new VipTreeRecyclerViewAdapter(mContext);
        // A long press on a group opens the rename/delete choice only for users with the group
        // permission; for others it does nothing.
        adapter.setGroupLongClickListener(new VipTreeRecyclerViewAdapter.GroupLongClickListener() {
            @Override
            public void onClick(Group group) {
                if (hasGroupPower()) {
                    showGroupEdit(group);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        final View add = view.findViewById(R.id.iv_header_right);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap. Its one item adds a group through
                // editGroupName(null), which means no existing group.
                new MenuPopwindowVipFragmentAdd(getActivity(), add, new MenuPopwindowVipFragmentAdd.Listener() {
                    @Override
                    public void addGroup() {
                        editGroupName(null);
                    }
                }).show();
            }
        });

        // Both requests go out together and each calls refreshTree when it returns, so the tree
        // may redraw twice, in either order.
        loadVipList();
        loadGroupList();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Other screens change the cached lists (a member's group, details) and the badge count.
        refreshTree();
    }

    @Override
    public void onDestroy() {
        // Pairs with register in onCreate, so events stop only when the fragment itself is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls methods with this name on the main thread. Only REFRESH_LIST acts, and only
     * while the view exists, because the loads rely on mContext from onCreateView.
     */
    public void onEventMainThread(VipTreeFragmentEvent event) {
        if (event.getEvent() == VipTreeFragmentEvent.Event.REFRESH_LIST && getView() != null) {
            loadVipList();
            loadGroupList();
        }
    }

    private void refreshTree() {
        // adapter is null before onCreateView, so an early call does nothing.
        if (adapter != null) {
            adapter.refreshData();
            adapter.updatePushMessageCount();
            adapter.notifyDataSetChanged();
        }
    }

    private boolean hasGroupPower() {
        // Only the exact string "1" grants the permission; a missing user info or any other value
        // denies it.
        UserInfo userInfo = MyApplication.preferences.getUserInfo();
        return userInfo != null && "1".equals(userInfo.getSub_power_2());
    }

    /**
     * The members come with the signed-in user (02002, req_type "5", as at start-up): its ass_list.
     */
    private void loadVipList() {
        User user = MyApplication.preferences.getUser();
        RequestParams params = new RequestParams("https://api.example/worker/app/first");
        params.addBodyParameter("code", "02002");
        params.addBodyParameter("req_type", "5");
        params.addBodyParameter("token", user.getApp_token());
        params.addBodyParameter("inst_id", user.getInst_id());
        new MyHttpUtils3(mContext).sendJavaNoLoading(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                ResponseListBaseBean<User> bean = new Gson().fromJson(result, new TypeToken<ResponseListBaseBean<User>>() {
                }.getType());
                if ("0000".equals(bean.getMsg_code()) && bean.getData() != null && bean.getData().size() > 0) {
                    MyApplication.preferences.setVipList(bean.getData().get(0).getAss_list());
                    refreshTree();
                }
            }

            @Override
            public void onHandleFailure(String errorMsg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 02039: the shop's member groups, "我的会员" (group_id "0") among them. Each group keeps the
     * open or closed state it had in the cache.
     */
    private void loadGroupList() {
        RequestParams params = new RequestParams("https://api.example/worker/app/associator");
        params.addBodyParameter("code", "02039");
        params.addBodyParameter("token", MyApplication.preferences.getUser().getApp_token());
        new MyHttpUtils3(mContext).sendJavaNoLoading(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                ResponseListBaseBean<Group> bean = new Gson().fromJson(result, new TypeToken<ResponseListBaseBean<Group>>() {
                }.getType());
                // Any other code, or null data, leaves the cached groups and the tree untouched.
                if (!"0000".equals(bean.getMsg_code()) || bean.getData() == null) {
                    return;
                }
                List<Group> groups = bean.getData();
                // For example, if cached group "7" is closed and the server returns "7" and "9",
                // then "7" stays closed and "9" keeps the state it was sent with. Because the
                // returned list then replaces the cache, groups the server no longer sends
                // disappear.
                for (Group cached : MyApplication.preferences.getGroupList()) {
                    for (Group group : groups) {
                        if (group.getGroup_id().equals(cached.getGroup_id())) {
                            group.setVisiable(cached.isVisiable());
                        }
                    }
                }
                MyApplication.preferences.setGroupList(groups);
                refreshTree();
            }

            @Override
            public void onHandleFailure(String errorMsg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void showGroupEdit(final Group group) {
        // Rename reuses editGroupName with this group. Delete first asks for confirmation, then
        // sends 02042 with the group's id; there is no edit dialog to close afterwards.
        new GroupEditDialog(mContext, new GroupEditDialog.Listener() {
            @Override
            public void modifyGroup() {
                editGroupName(group);
            }

            @Override
            public void deleteGroup() {
                new MessageAlertDialog(mContext).setTitle("确定删除群组“" + group.getGroup_name() + "”吗？")
                        .setContent("组内会员将回到“我的会员”")
                        .setImageHeader(R.drawable.tips_icon_tanhao)
                        .setLeftButton("取消", null)
                        .setRightButton("确定", new MessageAlertDialog.onDialogClickListener() {
                            @Override
                            public void onClick() {
                                RequestParams params = groupRequest("02042");
                                params.addBodyParameter("group_id", group.getGroup_id());
                                sendGroupRequest(params, "删除成功", null);
                            }
                        }).show();
            }
        }).showPopWindow();
    }

    /**
     * Asks for a group name: a new group (02040) when group is null, else the group's new name
     * (02041).
     */
    private void editGroupName(final Group group) {
        // Kept final so that the button handler can pass it to sendGroupRequest, which dismisses
        // it only on success.
        final EditContentDialog dialog = new EditContentDialog(mContext);
        dialog.setTitle(group == null ? "添加会员组" : "修改群组")
                .setContent(group == null ? "" : group.getGroup_name())
                .setLeftButton("取消", null)
                .setRightButton("确定", new EditContentDialog.onDialogClickListener() {
                    @Override
                    public void onClick(String content) {
                        // Trimmed, so "  A " is saved as "A". A blank name shows a toast and
                        // returns, and the dialog stays open for another try.
                        String name = content.trim();
                        if (StringUtils.isEmpty(name)) {
                            toastUtil.Toast("请输入群组名称", mContext);
                            return;
                        }
                        RequestParams params;
                        if (group == null) {
                            params = groupRequest("02040");
                        } else {
                            params = groupRequest("02041");
                            // Only a rename needs group_id; both requests carry group_name.
                            params.addBodyParameter("group_id", group.getGroup_id());
                        }
                        params.addBodyParameter("group_name", name);
                        sendGroupRequest(params, group == null ? "添加成功" : "修改成功", dialog);
                    }
                });
        dialog.show();
    }

    /**
     * The common start of every group request: the associator endpoint, the given code and the
     * user's token. Callers add the remaining fields.
     */
    private RequestParams groupRequest(String code) {
        RequestParams params = new RequestParams("https://api.example/worker/app/associator");
        params.addBodyParameter("code", code);
        params.addBodyParameter("token", MyApplication.preferences.getUser().getApp_token());
        return params;
    }

    /**
     * On "0000" shows done, closes the dialog (if any) and reloads the groups and members (a
     * deleted group's members move); else shows the server's message.
     */
    private void sendGroupRequest(RequestParams params, final String done, final EditContentDialog dialog) {
        // The reply is parsed as a raw ResponseListBaseBean, because only msg_code and msg are
        // read. On a failure or a non-"0000" code the dialog stays open with the message shown, so
        // the user can try again.
        new MyHttpUtils3(mContext).sendJava(params, new MyHttpUtils3.HttpJavaCallBack() {
            @Override
            public void onHandleSuccess(String result) {
                ResponseListBaseBean bean = new Gson().fromJson(result, ResponseListBaseBean.class);
                if ("0000".equals(bean.getMsg_code())) {
                    toastUtil.Toast(done, mContext);
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    loadGroupList();
                    loadVipList();
                } else {
                    toastUtil.Toast(bean.getMsg(), mContext);
                }
            }

            @Override
            public void onHandleFailure(String errorMsg) {
                toastUtil.Toast(errorMsg, mContext);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
