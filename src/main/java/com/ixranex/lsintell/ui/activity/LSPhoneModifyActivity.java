/*
 * Collects a name and phone number for a new device contact, sends them with command code 8715,
 * and on success returns them to the caller before closing. onClick validates the fields and calls
 * addUser. Only the success path sets a result, so LSPhoneManagerActivity sees RESULT_OK only when
 * the server accepted the contact.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.LSAddUserReq;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.utils.LSUtil;

public class LSPhoneModifyActivity extends LSBaseActivity {
    @BindView(R.id.view_pb_title)
    View viewTitle;
    @BindView(R.id.et_pb_name)
    EditText etName;
    @BindView(R.id.et_pb_phone)
    EditText etPhone;
    @BindView(R.id.btn_pb_add)
    Button btnAdd;

    /**
     * Received from LSPhoneManagerActivity and sent with the add request.
     */
    private String deviceKey;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_modify);

        ButterKnife.bind(this);

        initTitleView(viewTitle);
        titleName.setText("添加设备联系人");

        deviceKey = getIntent().getStringExtra("deviceKey");
    }

    @OnClick({R.id.btn_pb_add})
    public void onClick(View view) {
        final String name = etName.getText().toString();
        final String phone = etPhone.getText().toString();
        // Name is checked before phone, so with both fields empty only the name prompt appears;
        // text made only of spaces passes both checks.
        if (TextUtils.isEmpty(name)) {
            LSUtil.showToast(mContext, "请先输入联系人名称");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            LSUtil.showToast(mContext, "请先输入联系人手机号");
            return;
        }

        addUser(name, phone);
    }

    /**
     * Both values are final so the request body and the success callback can use them after this
     * method returns.
     */
    private void addUser(final String name, final String phone) {
        getWaitingDialog().show();
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8715);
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
                // The extra keys nickName and phone must match the ones read in
                // LSPhoneManagerActivity.onActivityResult.
                Intent intent = new Intent();
                intent.putExtra("nickName", name);
                intent.putExtra("phone", phone);
                setResult(RESULT_OK, intent);
                finish();
                return false;
            }

            @Override
            public boolean onResponseErr(String errCode, String errMsg) {
                // On failure the screen stays open with the typed values, so the user can try
                // again.
                getWaitingDialog().dismiss();
                return false;
            }
        });
    }
}
