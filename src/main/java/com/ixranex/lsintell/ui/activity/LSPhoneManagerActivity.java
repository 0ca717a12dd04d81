/*
 * Lists the contacts stored for one device, identified by the deviceKey extra, and lets the user
 * rename, delete or add them. onCreate binds the views, sets up a two-item swipe menu and calls
 * getUserList, which fetches the list over LSNet and fills beanList. beanList is the list behind
 * the adapter: deletion, renaming and the result from LSPhoneModifyActivity each change it in
 * place and hand it back to the adapter rather than fetching it again. A swipe position indexes
 * straight into beanList. Each request shows the waiting dialog, and each response path dismisses
 * it.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.LSAddUserReq;
import com.ixranex.lsintell.data.LSGetUsersReq;
import com.ixranex.lsintell.data.LSGetUsersRes;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.ui.adapter.LSOpenRecordAdapter;
import com.ixranex.lsintell.utils.LSUtil;
import com.ixranex.lsintell.utils.QDAlertView;

import java.util.ArrayList;
import java.util.List;

public class LSPhoneManagerActivity extends LSBaseActivity {
    @BindView(R.id.view_open_title)
    View viewTitle;
    @BindView(R.id.lv_open_list)
    SwipeMenuListView lvList;
    @BindView(R.id.rl_open_title_layout)
    RelativeLayout rlTitleLayout;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;

    /**
     * Device identity passed in by the caller; it is sent with every request here and forwarded to
     * LSPhoneModifyActivity.
     */
    private String deviceKey;

    private LSOpenRecordAdapter adapter;

    /**
     * Contacts currently shown; it stays null until a load returns a list or a contact is added.
     */
    private List<LSGetUsersRes.RecordsBean.UBean> beanList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_manager);

        // Binding must happen before any annotated field below is read, or those fields are still
        // null.
        ButterKnife.bind(this);

        rlTitleLayout.setVisibility(View.GONE);
        initTitleView(viewTitle);
        titleName.setText("添加手机号");
        titleRightFun1.setVisibility(View.VISIBLE);
        titleRightFun1.setBackgroundResource(R.drawable.ic_add);

        deviceKey = getIntent().getStringExtra("deviceKey");

        // Every row gets the same menu, with edit added first so it has index 0 and delete has
        // index 1; onMenuItemClick relies on that order.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "edit" item
                SwipeMenuItem editItem = LSUtil.createMenuItem(mContext, LSUtil.dp2px(mContext, 90), "编辑", Color.parseColor("#1892F2"));
                menu.addMenuItem(editItem);

                // create "delete" item
                SwipeMenuItem deleteItem = LSUtil.createMenuItem(mContext, LSUtil.dp2px(mContext, 90), "删除", Color.RED);
                menu.addMenuItem(deleteItem);
            }
        };
        lvList.setMenuCreator(creator);

        adapter = new LSOpenRecordAdapter(mContext, false);
        lvList.setAdapter(adapter);
        lvList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 1 is the delete item, and any other index, which here can only be 0, opens
                // the rename dialog; for example, swiping row 2 and tapping delete sends the phone
                // of beanList entry 2.
                if(index==1){
                    String phone = beanList.get(position).getS2();
                    deleteUser(position,phone);
                }else{
                    // The input dialog starts with the current nickname (S3); on confirm it sends
                    // the phone (S2) as the key with the typed text as the new name, and cancel
                    // does nothing.
                    new QDAlertView.Builder()
                            .setContext(mContext)
                            .setStyle(QDAlertView.Style.Input)
                            .setTitle("联系人昵称")
                            .setContent(beanList.get(position).getS3())
                            .setInputListener(new QDAlertView.OnInputClickListener() {
                                @Override
                                public void onInputClick(boolean confirm, String inputContent) {
                                    if (confirm){
                                        updateNickName(beanList.get(position).getS2(),inputContent,position);
                                    }
                                }
                            })
                            .build()
                            .show();
                }

                return false;
            }
        });
        // The list is loaded once on creation, and later changes are applied locally.
        getUserList();
    }

    /**
     * Fetches the device's contacts with command code 8717, using the device key plus the
     * logged-in token and user id, then shows either the list or the empty image.
     */
    private void getUserList() {
        getWaitingDialog().show();
        // The body is assembled in createCmd: a request object serialized to JSON with fastjson
        // under the command code.
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8717);
                LSGetUsersReq req = new LSGetUsersReq();
                req.setDevicekey(deviceKey);
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                req.setUserid(LSLoginInfos.getOurInstance().getLoginData().getUserid());
                setContent(JSONObject.toJSONString(req));
            }
        };
        LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String response) {
                getWaitingDialog().dismiss();
                LSGetUsersRes res = JSONObject.parseObject(response, LSGetUsersRes.class);
                // The response list replaces beanList wholesale, so any earlier local changes are
                // dropped.
                beanList = res.getRecords().getU();
                // Null and empty are treated alike: the list is hidden and the empty image shown,
                // and only a non-empty list reaches the adapter.
                if (beanList==null||beanList.size()==0){
                    lvList.setVisibility(View.GONE);
                    ivEmpty.setVisibility(View.VISIBLE);
                }else{
                    lvList.setVisibility(View.VISIBLE);
                    ivEmpty.setVisibility(View.GONE);
                    adapter.setDataList(beanList);
                }
                return false;
            }

            @Override
            public boolean onResponseErr(String errCode, String errMsg) {
                getWaitingDialog().dismiss();
                // A failed load shows the empty image but leaves beanList as it was, which is null
                // on the first load.
                lvList.setVisibility(View.GONE);
                ivEmpty.setVisibility(View.VISIBLE);
                return false;
            }
        });
    }

    /**
     * Removes one contact by phone with command code 8716, reusing LSAddUserReq with only the
     * target mobile set beside the credentials; position is captured so the same row can be
     * dropped locally once the server accepts.
     */
    private void deleteUser(final int position, String phone) {
        getWaitingDialog().show();
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8716);
                LSAddUserReq req = new LSAddUserReq();
                req.setDevicekey(deviceKey);
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                req.setUserid(LSLoginInfos.getOurInstance().getLoginData().getUserid());
                req.setByusermobile(phone);
                setContent(JSONObject.toJSONString(req));
            }
        };
        LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String response) {
                getWaitingDialog().dismiss();
                // The row is removed by index, not by phone; with three contacts and position 1,
                // the list becomes the old items 0 and 2, and the empty image appears only once
                // the last one is gone.
                beanList.remove(position);
                adapter.setDataList(beanList);
                if(beanList.size()==0){
                    lvList.setVisibility(View.GONE);
                    ivEmpty.setVisibility(View.VISIBLE);
                }
                return false;
            }

            @Override
            public boolean onResponseErr(String errCode, String errMsg) {
                getWaitingDialog().dismiss();
                // Nothing was deleted, so the list stays as it was.
                lvList.setVisibility(beanList.size() == 0 ? View.GONE : View.VISIBLE);
                ivEmpty.setVisibility(beanList.size() == 0 ? View.VISIBLE : View.GONE);
                return false;
            }
        });
    }

    /**
     * Renames a contact with command code 8719, keyed by phone, and on success patches only the
     * nickname of the row at position.
     */
    private void updateNickName(final String phone, final String name, final int position) {
        getWaitingDialog().show();
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8719);
                LSAddUserReq req = new LSAddUserReq();
                req.setByusermobile(phone);
                req.setByusernick(name);
                req.setDevicekey(deviceKey);
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                req.setUserid(LSLoginInfos.getOurInstance().getLoginData().getUserid());
                setContent(JSONObject.toJSONString(req));
            }
        };
        LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String response) {
                getWaitingDialog().dismiss();
                beanList.get(position).setS3(name);
                adapter.setDataList(beanList);
                return false;
            }

            @Override
            public boolean onResponseErr(String errCode, String errMsg) {
                // On failure the list is left unchanged, so the old nickname stays on screen.
                getWaitingDialog().dismiss();
                return false;
            }
        });
    }

    /**
     * The add button in the title bar opens the add screen.
     */
    @OnClick(R.id.tv_title_right_fun1)
    public void onClick(View view) {
        toModifyActivity();
    }

    private void toModifyActivity() {
        Intent intent = new Intent(mContext, LSPhoneModifyActivity.class);
        intent.putExtra("deviceKey", deviceKey);
        // Request code 1000 is sent, but onActivityResult checks only resultCode.
        startActivityForResult(intent, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK result is taken as a new contact: the phone and nickName extras, set by
        // LSPhoneModifyActivity after its server call succeeds, become a new row appended at the
        // end without another fetch.
        if (RESULT_OK == resultCode) {
            String nickName = data.getStringExtra("nickName");
            String phone = data.getStringExtra("phone");
            LSGetUsersRes.RecordsBean.UBean bean = new LSGetUsersRes.RecordsBean.UBean();
            bean.setS2(phone);
            bean.setS3(nickName);
            // the list is null when the device had no contacts yet
            if (beanList == null) {
                beanList = new ArrayList<>();
            }
            beanList.add(bean);
            // Shown unconditionally because the list now has at least one entry.
            lvList.setVisibility(View.VISIBLE);
            ivEmpty.setVisibility(View.GONE);
            adapter.setDataList(beanList);
        }
    }
}
