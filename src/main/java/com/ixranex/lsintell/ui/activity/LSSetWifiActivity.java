/*
 * Final step of adding a device. It shows the MAC from the "mac" extra and binds the device once
 * the phone is on the expected Wi-Fi or has any network. The chain runs bindDevice (8710); on
 * success, after 10 seconds, checkTime (8963); then modifyPwd for key 0 and key 1 (8980). Each
 * later step runs whether the one before succeeded or failed. The waiting dialog opened by
 * bindDevice closes after key 1, or at once if binding fails. Leaving after a bind posts "finish"
 * on the default EventBus, which also closes a registered LSSearchWifiActivity.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.cmd.request.LSRequest;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.LSAddPwdReq;
import com.ixranex.lsintell.data.LSBindDeviceReq;
import com.ixranex.lsintell.interfaces.LSResDataListener;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.utils.LSUtil;

import org.greenrobot.eventbus.EventBus;

public class LSSetWifiActivity extends LSBaseActivity {

    @BindView(R.id.view_sw_title)
    View viewTitle;
    @BindView(R.id.tv_sw_mac)
    TextView tvMac;
    @BindView(R.id.btn_sw_complete)
    Button btnComplete;
    @BindView(R.id.ll_sw_layout)
    LinearLayout llLayout;
    @BindView(R.id.tv_sw_connect)
    TextView tvConnect;

    /**
     * Set true only when the bind request succeeds; bindDevice then sends nothing more, and
     * onBackPressed posts "finish".
     */
    private boolean isBind = false;
    private WifiManager manager;
    private String ssid;
    /**
     * From the intent: when true, the complete button only closes the flow and never retries a
     * bind.
     */
    private boolean isHaveBind;
    /**
     * Created in onCreate on the main thread, so the delayed checkTime runnable also runs on the
     * main thread and can touch views.
     */
    private Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_wifi);
        ButterKnife.bind(this);
        initTitleView(viewTitle);
        titleName.setText("添加智能设备");
        tvMac.setText(getIntent().getStringExtra("mac"));
        ssid = getIntent().getStringExtra("wifiSsid");
        isHaveBind = getIntent().getBooleanExtra("isBind", false);
        handler = new Handler();
    }

    @Override
    protected void onResume() {
        super.onResume();
        manager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The connected SSID is quoted, so the plain ssid extra is wrapped first: Home matches
        // "\"Home\"". Any available network also passes this check.
        if (manager.getConnectionInfo().getSSID().equals("\"" + ssid + "\"")
                || LSUtil.isNetworkAvailable(mContext)) {
            llLayout.setVisibility(View.VISIBLE);
            tvConnect.setVisibility(View.GONE);
            btnComplete.setVisibility(View.VISIBLE);
            // Runs on every resume; the isBind guard keeps a succeeded bind from being sent again.
            bindDevice(getIntent().getStringExtra("mac"));
        } else {
            llLayout.setVisibility(View.GONE);
            tvConnect.setVisibility(View.VISIBLE);
            btnComplete.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.btn_sw_complete})
    public void onClick(View view) {
        if (isHaveBind) {
            EventBus.getDefault().post("finish");
            finish();
        } else {
            // After a successful bind the label is the completion text and a tap closes the flow;
            // any other label, such as the failure label, retries the bind.
            if (btnComplete.getText().toString().equals("完成")) {
                EventBus.getDefault().post("finish");
                finish();
            } else {
                bindDevice(getIntent().getStringExtra("mac"));
            }
        }
    }

    private void bindDevice(final String mac) {
        // Returns without a request once a bind has succeeded.
        if (isBind) return;
        getWaitingDialog().show();
        LSRequest cmd = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8710);
                LSBindDeviceReq req = new LSBindDeviceReq();
                req.setDevicekey(mac);
                req.setDevicename("");
                req.setDevicenickname("");
                req.setDevicetype("0");
                req.setHouseid("000");
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                req.setUserid(LSLoginInfos.getOurInstance().getLoginData().getUserid());
                setContent(JSONObject.toJSONString(req));
            }
        };
        LSNet.getInstance().sendSmartRequest(cmd, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String content) {
                // The waiting dialog stays open through the delayed chain; checkTime runs 10000 ms
                // (10 s) after the bind succeeds.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkTime(mac);
                    }
                },10000);
                llLayout.setVisibility(View.VISIBLE);
                isBind = true;
                btnComplete.setText("完成");
                return false;
            }

            @Override
            public boolean onResponseErr(String err, String desc) {
                // On failure the button is relabelled, so the next tap goes back through onClick
                // to bindDevice.
                getWaitingDialog().dismiss();
                llLayout.setVisibility(View.GONE);
                btnComplete.setText("重新绑定");
                return false;
            }
        });
    }

    private void checkTime(final String mac) {
        LSRequest keyTimeReq = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8963);
                JSONObject args = new JSONObject();
                args.put("token", LSLoginInfos.getOurInstance().getLoginData().getToken());
                args.put("devicekey", mac);
                args.put("keynumber", 0);
                args.put("time", 100);
                setContent(JSONObject.toJSONString(args));
            }
        };
        LSNet.getInstance().sendSmartRequest(keyTimeReq, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String content) {
                // Both outcomes continue with key 0, so a failed 8963 request does not stop the
                // chain.
                modifyPwd(mac, 0);
                return false;
            }

            @Override
            public boolean onResponseErr(String err, String desc) {
                modifyPwd(mac, 0);
                return false;
            }
        });
    }

    private void modifyPwd(final String mac, final int keyNumber) {
        LSRequest cmd = new LSRequest() {
            @Override
            public void createCmd() {
                setCmdCode(8980);
                LSAddPwdReq req = new LSAddPwdReq();
                req.setDevicekey(mac);
                req.setKeynumber(keyNumber);
                // Key 0 gets key type 1 and key 1 gets key type 2; other numbers would leave the
                // key type unset, but only 0 and 1 are passed here.
                if (keyNumber == 0) {
                    req.setKeytype(1);
                } else if (keyNumber == 1) {
                    req.setKeytype(2);
                }
                req.setOwnerkeynumber(0);
                req.setKeypwd("");
                req.setToken(LSLoginInfos.getOurInstance().getLoginData().getToken());
                setContent(JSONObject.toJSONString(req));
            }
        };
        LSNet.getInstance().sendSmartRequest(cmd, false, new LSResDataListener() {
            @Override
            public boolean onResponse(String content) {
                // Key 0's reply starts key 1, and key 1's reply closes the dialog, so each chain
                // sends exactly two 8980 requests.
                if (keyNumber == 1) {
                    getWaitingDialog().dismiss();
                } else {
                    modifyPwd(mac, 1);
                }
                return false;
            }

            @Override
            public boolean onResponseErr(String err, String desc) {
                if (keyNumber == 1) {
                    getWaitingDialog().dismiss();
                } else {
                    modifyPwd(mac, 1);
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, "finish" is posted only once a device is bound, so
        // subscribers such as LSSearchWifiActivity close too.
        if (isBind || isHaveBind) {
            EventBus.getDefault().post("finish");
            finish();
        }
    }
}
