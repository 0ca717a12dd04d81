/*
 * Shows a home-management screen with two rows built from intent extras: the home name from
 * "homeName" and a read-only device count from "deviceCount". Tapping the name row opens a
 * QDAlertView input dialog. On confirm, updateHomeInfo sends request 8705 with the login token,
 * user id and new name, and updates the row only when the request succeeds. Both the title back
 * button and the system back press return the row's current text as "homeName" with RESULT_OK. The
 * caller therefore gets a name whether or not it changed.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.LSGetInfoReq;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.ui.viewholder.LSItemViewHolder;
import com.ixranex.lsintell.utils.QDAlertView;

public class LSSetHomeNameActivity extends LSBaseActivity {

    @BindView(R.id.view_hn_title)
    View viewTitle;
    @BindView(R.id.view_home_name)
    View viewName;
    @BindView(R.id.view_device_count)
    View viewDeviceCount;

    /**
     * Shown as-is; a missing extra shows 0 devices.
     */
    private int count;
    /**
     * Kept after initHomeName because both the success callback and onBackPressed read or write
     * the displayed name later.
     */
    private TextView tvNameInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_home_name);
        ButterKnife.bind(this);
        initTitleView(viewTitle);
        titleName.setText("家庭管理");
        count = getIntent().getIntExtra("deviceCount", 0);
        initHomeName();
        initDeviceCount();
    }

    @OnClick({R.id.tv_title_back})
    public void onClick() {
        onBackPressed();
    }

    private void initHomeName() {
        LSItemViewHolder holder = LSItemViewHolder.init(viewName);
        tvNameInfo = holder.itemInfo;
        holder.itemIcon.setVisibility(View.GONE);
        holder.itemName.setText("家庭名称");
        holder.itemArrow.setVisibility(View.VISIBLE);
        holder.itemInfo.setText(getIntent().getStringExtra("homeName"));
        holder.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is prefilled from the intent extra, not from tvNameInfo, so after a
                // successful rename it still opens with the starting name.
                new QDAlertView.Builder()
                        .setContext(mContext)
                        .setStyle(QDAlertView.Style.Input)
                        .setTitle("设置家庭名称")
                        .setContent(getIntent().getStringExtra("homeName"))
                        .setInputListener(new QDAlertView.OnInputClickListener() {
                            @Override
                            public void onInputClick(boolean isOk, String input) {
                                // Cancelling, with isOk false, sends nothing and leaves the name
                                // unchanged.
                                if (isOk) {
                                    updateHomeInfo(input);
                                }
                            }
                        })
                        .build()
                        .show();
            }
        });
    }

    private void updateHomeInfo(final String name) {
        // Shown before sending; both callbacks dismiss it, so it closes on success and on error.
        getWaitingDialog().show();
        LSRequest cmd = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8705);
                LSGetInfoReq req = new LSGetInfoReq();
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                req.setUserid(LSLoginInfos.getOurInstance().getLoginData().getUserid());
                req.setFamilyname(name);
                setContent(JSONObject.toJSONString(req));
            }
        };
        LSNet.getInstance().sendSmartRequest(cmd, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String content) {
                getWaitingDialog().dismiss();
                // The row changes only after the server accepts the name; on error it keeps the
                // old text.
                tvNameInfo.setText(name);
                return false;
            }

            @Override
            public boolean onResponseErr(String err, String desc) {
                getWaitingDialog().dismiss();
                return false;
            }
        });
    }

    private void initDeviceCount() {
        LSItemViewHolder holder = LSItemViewHolder.init(viewDeviceCount);
        holder.itemIcon.setVisibility(View.GONE);
        holder.itemName.setText("全部设备数量");
        holder.itemArrow.setVisibility(View.INVISIBLE);
        // For example, a count of 3 shows as "3个设备".
        holder.itemInfo.setText(count + "个设备");
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Returns the displayed text: the starting name unless an update succeeded.
        intent.putExtra("homeName", tvNameInfo.getText().toString());
        setResult(RESULT_OK, intent);
        // super.onBackPressed is not called; finish closes the screen after the result is set.
        finish();
    }
}
