/*
 * Shows a network-setup preparation screen and, when its connect button is tapped, opens
 * LSConnectWifiActivity with the wifiSsid, wifiPwd, mac and isBind extras copied from the intent
 * that started this screen. It registers with the default EventBus in onCreate and unregisters in
 * onDestroy, and any String event posted in between closes the screen.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixranex.lsintell.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LSWarnActivity extends LSBaseActivity {
    @BindView(R.id.view_warn_title)
    View viewTitle;
    @BindView(R.id.btn_warn_connect)
    Button btnConnect;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warn);
        ButterKnife.bind(this);
        initTitleView(viewTitle);
        titleName.setText("配网准备");
        EventBus.getDefault().register(this);
    }

    /**
     * Runs for every String posted on the default bus, whatever its text, so any such post
     * finishes this screen.
     */
    @Subscribe
    public void onMessageEvent(String event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.btn_warn_connect)
    public void onClick() {
        Intent intent = new Intent(mContext, LSConnectWifiActivity.class);
        intent.putExtra("wifiSsid", getIntent().getStringExtra("wifiSsid"));
        intent.putExtra("wifiPwd", getIntent().getStringExtra("wifiPwd"));
        intent.putExtra("mac", getIntent().getStringExtra("mac"));
        // A missing isBind extra is sent on as false, while missing string extras are sent on as
        // null.
        intent.putExtra("isBind",getIntent().getBooleanExtra("isBind",false));
        startActivity(intent);
    }
}
