/*
 * Each request shows the waiting dialog, sends the lock key together with the token and user id,
 * and puts the returned password into the text view. Both callbacks dismiss the dialog. One
 * request runs as soon as the screen opens, and each tap on the button sends another.
 */
package com.ixranex.lsintell.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;

/**
 * Asks the server for a temporary unlock password of the lock named by the "deviceKey" extra and
 * shows it. The button asks for a new one.
 */
public class LSPasswordChangeActivity extends LSBaseActivity {

    /** 生成临时开锁密码 */
    private static final int CMD_TEMP_PWD = 8725;

    private String deviceKey;
    private TextView tvPwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_change);
        initTitleView(findViewById(R.id.view_pc_title));
        titleName.setText("临时开锁密码");

        // Null when the extra is missing; it is then sent as is.
        deviceKey = getIntent().getStringExtra("deviceKey");

        tvPwd = findViewById(R.id.tv_pc_pwd);
        Button btnGen = findViewById(R.id.btn_pc_gen);
        btnGen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTempPwd();
            }
        });

        // Asks for a password right away, so one is shown without any tap.
        getTempPwd();
    }

    private void getTempPwd() {
        getWaitingDialog().show();
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(CMD_TEMP_PWD);
                JSONObject object = new JSONObject();
                object.put("token", LSLoginInfos.getOurInstance().getLoginData().getToken());
                object.put("userid", LSLoginInfos.getOurInstance().getLoginData().getUserid());
                object.put("devicekey", deviceKey);
                setContent(JSONObject.toJSONString(object));
            }
        };
        LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String response) {
                getWaitingDialog().dismiss();
                // Expects the response JSON to contain a data object with a tmppwd string; each
                // success replaces the password shown before.
                JSONObject data = JSONObject.parseObject(response).getJSONObject("data");
                tvPwd.setText(data.getString("tmppwd"));
                return false;
            }

            @Override
            public boolean onResponseErr(String code, String message) {
                // On error, the previously shown password stays on screen.
                getWaitingDialog().dismiss();
                return false;
            }
        });
    }
}
