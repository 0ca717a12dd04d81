/*
 * Asks for a device MAC address, prefilled from the launching Intent's "mac" extra. The next
 * button sends one server request with that address as device key. Any successful response opens
 * LSSearchWifiActivity with the same address, and an error only closes the waiting dialog. The
 * screen also listens on the default EventBus and closes itself when any String event is posted,
 * registering in onCreate and unregistering in onDestroy.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.LSGetUsersReq;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.utils.LSUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LSAddSmartDeviceActivity extends LSBaseActivity {

    @BindView(R.id.view_asd_title)
    View viewTitle;

    @BindView(R.id.et_asd_input)
    EditText etInput;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_smart_device);
        ButterKnife.bind(this);
        initTitleView(viewTitle);
        titleName.setText("添加智能设备");

        String mac = getIntent().getStringExtra("mac");
        if (!TextUtils.isEmpty(mac)) {
            etInput.setText(mac);
            // Moves the cursor to the end of the prefilled address.
            etInput.setSelection(etInput.length());
        }

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering to, and holding a reference to, the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any String posted to the bus closes this screen; the message text is not examined.
     */
    @Subscribe()
    public void onMessageEvent(String msg) {
        finish();
    }

    @OnClick(R.id.btn_asd_next)
    public void onClick(View view) {
        String mac = etInput.getText().toString();

        // Only an empty field is rejected; the text is sent as typed, with no format check.
        if (TextUtils.isEmpty(mac)) {
            LSUtil.showToast(mContext, "MAC地址不能为空");
            return;
        }

        checkBind(mac);
    }


    /**
     * 判断该节点是否已绑定
     */
    private void checkBind(String mac) {
        getWaitingDialog().show();
        LSRequest request = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(0x2208);
                LSGetUsersReq req = new LSGetUsersReq();
                req.setDevicekey(mac);
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                req.setUserid(LSLoginInfos.getOurInstance().getLoginData().getUserid());
                setContent(JSONObject.toJSONString(req));
            }
        };

        LSNet.getInstance().sendSmartRequest(request, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String dataJson) {
                // The response body is not inspected: any success result moves to the Wi-Fi search
                // step with the typed address.
                getWaitingDialog().dismiss();
                Intent intent = new Intent(mContext, LSSearchWifiActivity.class);
                intent.putExtra("mac", mac);
                startActivity(intent);
                return false;
            }

            @Override
            public boolean onResponseErr(String retCode, String retMsg) {
                // On error the user stays on this screen to edit the address and retry.
                getWaitingDialog().dismiss();
                return false;
            }
        });
    }
}
