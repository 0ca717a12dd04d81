/*
 * Shows the SSID of the phone's current Wi-Fi connection and takes a password, then starts
 * LSWarnActivity. It passes the SSID, the password and the "mac" and "isBind" extras it was given.
 * onResume re-reads the connection each time the screen returns. If LSUtil.isWifi reports no
 * Wi-Fi, it forwards at once with whatever the fields hold and finishes. It stays registered on
 * the default EventBus between onCreate and onDestroy, and any String event finishes it;
 * LSSetWifiActivity posts "finish" this way.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixranex.lsintell.R;
import com.ixranex.lsintell.utils.LSUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LSSearchWifiActivity extends LSBaseActivity {

    @BindView(R.id.view_sw_title)
    View viewTitle;
    @BindView(R.id.tv_sw_name)
    TextView tvName;
    @BindView(R.id.tv_sw_pwd)
    EditText etPwd;
    @BindView(R.id.ll_sw_layout)
    LinearLayout llLayout;
    @BindView(R.id.btn_sw_next)
    Button btnNext;

    private WifiManager manager;
    private WifiInfo connectedWifiInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_wifi);
        ButterKnife.bind(this);
        initTitleView(viewTitle);
        titleName.setText("连接家庭Wi-Fi");

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked in onResume rather than onCreate, so the shown SSID and the button state refresh
        // each time the activity comes back to the foreground.
        if (LSUtil.isWifi(mContext)) {
            manager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            connectedWifiInfo = manager.getConnectionInfo();
            // Android reports the SSID inside double quotes, e.g. "\"Home\"" shows as Home; every
            // quote character in the name is removed.
            tvName.setText(connectedWifiInfo.getSSID().replace("\"", ""));
            btnNext.setEnabled(true);
            btnNext.setBackgroundResource(R.drawable.bg_round_btn);
        } else {
            // Without Wi-Fi, the user never sees this screen: the current name and password texts
            // are forwarded and the activity closes.
            toNextActivity();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(String event) {
        finish();
    }

    @OnClick({R.id.btn_sw_next})
    public void onClick(View view) {
        toNextActivity();
    }

    private void toNextActivity() {
        Intent intent = new Intent(mContext, LSWarnActivity.class);
        intent.putExtra("wifiSsid", tvName.getText().toString());
        intent.putExtra("wifiPwd", etPwd.getText().toString());
        intent.putExtra("mac", getIntent().getStringExtra("mac"));
        // Defaults to false when the caller did not set isBind.
        intent.putExtra("isBind", getIntent().getBooleanExtra("isBind", false));
        startActivity(intent);
    }
}
