/*
 * Walks the user through joining the Wi-Fi network named by WIFI_SSID, sending the target
 * network's SSID and password over UDP, and then moving the phone back to that target network.
 * onResume checks the current connection and either enables the next button or calls connectWifi,
 * which registers the broadcast receiver and asks the system to join WIFI_SSID with an empty
 * password. The receiver rewrites the same views once a NETWORK_STATE_CHANGED broadcast shows the
 * phone on WIFI_SSID. The button runs UDPHelper on a background thread, and on success the phone
 * rejoins wifiSsid and LSSetWifiActivity opens after 3 s. Pressing back while still on WIFI_SSID
 * also rejoins wifiSsid before finishing, and any String posted on the default EventBus finishes
 * the activity.
 */
package com.ixranex.lsintell.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixranex.lsintell.R;
import com.ixranex.lsintell.utils.LSLog;
import com.ixranex.lsintell.utils.LSUtil;
import com.ixranex.lsintell.utils.UDPHelper;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LSConnectWifiActivity extends LSBaseActivity {

    private static final String TAG = "LSConnectWifiActivity";

    /**
     * Stored without quotes. WifiInfo.getSSID() returns a known SSID wrapped in double quotes, so
     * the WifiInfo comparisons below add quotes around it; ScanResult.SSID has none.
     */
    private static final String WIFI_SSID = "XFMM";

    @BindView(R.id.view_cw_title)
    View viewTitle;
    @BindView(R.id.btn_sw_connect)
    Button btnConnect;
    @BindView(R.id.tv_sw_mac)
    TextView tvMac;
    @BindView(R.id.tv_cw_connect)
    TextView tvConnect;
    @BindView(R.id.tv_cw_tag)
    TextView tvTag;
    @BindColor(R.color.colorTextUnFocused)
    int colorUnFocused;
    /**
     * Set true when the phone is found on WIFI_SSID and false otherwise, both in onResume and in
     * the receiver.
     */
    private boolean isConnect;
    private Handler handler;
    private WifiManager manager;
    /**
     * Guards register and unregister, so the receiver is registered at most once and
     * unregisterReceiver runs only while it is registered.
     */
    private boolean isRegister;
    /**
     * Snapshot from getConnectionInfo, refreshed in onResume and onBackPressed before its SSID is
     * compared.
     */
    private WifiInfo connectedWifiInfo;
    /**
     * Target network credentials taken from the launching intent; they are sent over UDP and then
     * used to rejoin that network.
     */
    private String wifiSsid;
    private String wifiPwd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_wifi);
        ButterKnife.bind(this);
        handler = new Handler();
        manager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        initTitleView(viewTitle);
        titleName.setText("连接锁Wi-Fi");
        // The same "mac" extra is read again and forwarded to LSSetWifiActivity.
        tvMac.setText(getIntent().getStringExtra("mac"));

        wifiSsid = getIntent().getStringExtra("wifiSsid");
        wifiPwd = getIntent().getStringExtra("wifiPwd");

        // Paired with the unregister call in onDestroy; events arrive in onMessageEvent.
        EventBus.getDefault().register(this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops the receiver if it is still registered, for example when the phone never reached
        // WIFI_SSID.
        unregister();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Three UI states follow. On WIFI_SSID the button is enabled and the text is grey and
        // disabled. On another Wi-Fi network the button is disabled and an automatic connect is
        // tried. When LSUtil.isWifi reports false, the text becomes a blue, clickable link to the
        // system Wi-Fi settings.
        if (LSUtil.isWifi(mContext)) {
            // manager is assigned in onCreate and again here, so sendData(), the receiver and
            // onBackPressed() see a non-null manager.
            manager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            connectedWifiInfo = manager.getConnectionInfo();
            // getSSID returns a known name in quotes, so the comparison is against "\"XFMM\"".
            if (connectedWifiInfo.getSSID().equals("\"" + WIFI_SSID + "\"")) {
                isConnect = true;

                btnConnect.setEnabled(true);
                tvTag.setVisibility(View.INVISIBLE);
                btnConnect.setBackgroundResource(R.drawable.bg_round_btn);


                tvConnect.setVisibility(View.VISIBLE);
                tvConnect.setText("已连接XFMM，请点击下一步配置信息");

                tvConnect.setEnabled(false);
                tvConnect.setTextColor(colorUnFocused);
            } else {
                tvConnect.setVisibility(View.GONE);
                tvTag.setVisibility(View.VISIBLE);
                isConnect = false;
                btnConnect.setEnabled(false);
                btnConnect.setBackgroundResource(R.drawable.bg_round_btn_gray);
                // The receiver registered by connectWifi later switches the UI to the connected
                // state.
                connectWifi();
            }
        } else {
            btnConnect.setEnabled(false);
            btnConnect.setBackgroundResource(R.drawable.bg_round_btn_gray);
            tvConnect.setVisibility(View.VISIBLE);
            tvTag.setVisibility(View.VISIBLE);
            tvConnect.setEnabled(true);
            tvConnect.setTextColor(Color.parseColor("#0080FF"));
            tvConnect.setText("去手动连接XFMM");
        }
    }

    private void connectWifi() {
        // Registered before the scan and the connect request, so the resulting state broadcasts
        // are received.
        register();
        manager.startScan();
        // startScan is asynchronous, so this list holds the last completed scan. If WIFI_SSID is
        // not in it, type stays 0.
        List<ScanResult> scanResults = manager.getScanResults();
        int type = 0;
        for (ScanResult scanResult : scanResults) {
            if (scanResult.SSID.equals(WIFI_SSID)) {
                type = LSUtil.getType(scanResult);
                break;
            }
        }
        // WIFI_SSID is configured with an empty password, and only the networkId of the returned
        // configuration is used.
        int netId = LSUtil.configWifiInfo(mContext, WIFI_SSID, "", type).networkId;

        Method connectWifiByReflectMethod = connectWifiByReflectMethod(netId);
        // A null result means no hidden connect method was found or invoking it threw.
        // enableNetwork(netId, true) is then used instead, which also disables the other
        // configured networks.
        if(connectWifiByReflectMethod == null){
            LSLog.i("11111", "connect wifi by enableNetwork method, Add by alex.chen");
            manager.enableNetwork(netId, true);
        } else {
            // When the reflective call did run, the blue manual-connect link is shown as well.
            tvConnect.setVisibility(View.VISIBLE);
            tvConnect.setEnabled(true);
            tvConnect.setTextColor(Color.parseColor("#0080FF"));
            tvConnect.setText("去手动连接XFMM");
        }
    }

    private void register() {
        // The early return prevents a second registerReceiver for the same receiver.
        if (isRegister) {
            return;
        }
        isRegister = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);

        // Registered on this activity, so it must be unregistered before the activity is
        // destroyed.
        registerReceiver(receiver, filter);
    }

    private void unregister() {
        if (isRegister) {
            // Resetting the flag makes later calls, including the one in onDestroy, no-ops.
            unregisterReceiver(receiver);
            isRegister = false;
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {


            if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // A default of -1 means no error extra; only ERROR_AUTHENTICATING produces the
                // password toast.
                int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
                if (error == WifiManager.ERROR_AUTHENTICATING) {
                    LSLog.e(TAG, "密码错误");
                    LSUtil.showToast(mContext, "密码错误");
                }
                SupplicantState newState = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                // Maps the supplicant state to a DetailedState. FAILED and DISCONNECTING each show
                // the failure toast, while CONNECTING, CONNECTED and OBTAINING_IPADDR are only
                // logged.
                NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(newState);
                LSLog.e(TAG, "network state is:" + state);
                if (state == NetworkInfo.DetailedState.CONNECTING) {
                    LSLog.e(TAG, "正在连接");
                } else if (state == NetworkInfo.DetailedState.FAILED || state == NetworkInfo.DetailedState.DISCONNECTING) {
                    LSLog.e(TAG, "连接失败");
                    LSUtil.showToast(mContext, "连接失败");
                } else if (state == NetworkInfo.DetailedState.CONNECTED) {
                    LSLog.e(TAG, "连接成功");
                } else if (state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                    LSLog.e(TAG, "正在获取ip地址");
                } else if (state == NetworkInfo.DetailedState.IDLE) {
                    // IDLE counts as a failure only when there is no active network of any kind.
                    ConnectivityManager connectivity = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo info = connectivity != null ? connectivity.getActiveNetworkInfo() : null;
                    if (info == null) {
                        LSLog.e(TAG, "连接失败");
                        LSUtil.showToast(mContext, "连接失败");
                    }

                }
            } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // A missing extra defaults to WIFI_STATE_DISABLING; this branch only logs.
                int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLING);
                LSLog.e(TAG, "wifi state is:" + state);
                switch (state) {
                    case WifiManager.WIFI_STATE_DISABLING:
                        LSLog.e(TAG, "正在停止");
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        LSLog.e(TAG, "正在打开");
                        break;
                }
            }else if(WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())){
                // This branch is the only one that changes the UI, and it reacts only to the
                // CONNECTED state.
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if(networkInfo!=null){
                    boolean isConnected = networkInfo.getState() == NetworkInfo.State.CONNECTED;
                    LSLog.e(TAG, "isConnected is:" + isConnected);
                    if(isConnected){
                        LSLog.e(TAG,"连接成功, 当前wifi："+manager.getConnectionInfo().getSSID());
                        if(manager.getConnectionInfo().getSSID().equals("\"" + WIFI_SSID + "\"")){
                            // Once WIFI_SSID is reached, the receiver is dropped so later network
                            // changes do not rewrite the connected UI.
                            unregister();

                            tvConnect.setVisibility(View.VISIBLE);
                            tvTag.setVisibility(View.INVISIBLE);
                            tvConnect.setText("已连接XFMM，请点击下一步配置信息");

                            tvConnect.setEnabled(false);
                            tvConnect.setTextColor(colorUnFocused);
                            isConnect = true;

                            btnConnect.setEnabled(true);
                            btnConnect.setBackgroundResource(R.drawable.bg_round_btn);
                        } else {
                            // Connected, but to a different network: the manual link is shown and
                            // the receiver stays registered.
                            tvConnect.setVisibility(View.VISIBLE);
                            tvTag.setVisibility(View.VISIBLE);
                            tvConnect.setEnabled(true);
                            tvConnect.setTextColor(Color.parseColor("#0080FF"));
                            tvConnect.setText("去手动连接XFMM");
                        }
                    }
                }
            }
        }
    };


    @OnClick({R.id.btn_sw_connect, R.id.tv_cw_connect})
    public void onClick(View view) {
        // The button starts the UDP send. The text view, the only other bound id, opens the system
        // Wi-Fi settings.
        if (view.getId() == R.id.btn_sw_connect) {
            sendData();
        } else {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    private void sendData() {
        // The waiting dialog is dismissed by whichever callback fires.
        getWaitingDialog().setTip("正在连接，请稍后...");
        getWaitingDialog().show();

        // UDPHelper receives the WifiManager, this listener and the target credentials, and runs
        // as a Runnable on the thread started below.
        UDPHelper udpHelper = new UDPHelper(manager, new UDPHelper.OnDataListener() {
            @Override
            public void onSuccess() {
                // No new scan is started here; the cached results are searched for wifiSsid, and
                // type stays 0 when it is absent.
                List<ScanResult> scanResults = manager.getScanResults();
                int type = 0;
                for (ScanResult scanResult : scanResults) {
                    if (scanResult.SSID.equals(wifiSsid)) {
                        type = LSUtil.getType(scanResult);
                        break;
                    }
                }
                // Configures the target network with its password and joins it, so the phone
                // leaves WIFI_SSID.
                final int netId = LSUtil.configWifiInfo(mContext, wifiSsid, wifiPwd, type).networkId;

                Method connectWifiByReflectMethod = connectWifiByReflectMethod(netId);
                if(connectWifiByReflectMethod == null){
                    LSLog.i("11111", "connect wifi by enableNetwork method, Add by alex.chen");
                    manager.enableNetwork(netId, true);
                }

                // The dialog stays up for 3000 ms after the join request. Then LSSetWifiActivity
                // opens with mac, wifiSsid and isBind, where isBind defaults to false.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getWaitingDialog().dismiss();
                        Intent intent = new Intent(mContext, LSSetWifiActivity.class);
                        intent.putExtra("mac", getIntent().getStringExtra("mac"));
                        intent.putExtra("wifiSsid", wifiSsid);
                        intent.putExtra("isBind", getIntent().getBooleanExtra("isBind", false));
                        startActivity(intent);
                    }
                }, 3000);
            }

            @Override
            public void onFailed(final String msg) {
                // The toast and the dialog dismissal are posted to the UI thread with
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LSUtil.showToast(mContext, "发送数据失败:" + msg);
                        getWaitingDialog().dismiss();
                    }
                });
            }
        }, wifiSsid, wifiPwd);

        new Thread(udpHelper).start();
    }

    /**
     * The payload is ignored: any String event on the default bus closes this screen.
     */
    @Subscribe
    public void onMessageEvent(String msg) {
        finish();
    }

    /**
     * Connects to the given network through a hidden WifiManager method found by reflection.
     * Returns null when no such method was found or invoking it failed.
     */
    private Method connectWifiByReflectMethod(int netid) {
        Method connectMethod = null;
        // On API 17 and above, the declared methods named "connect" (case-insensitive) whose first
        // parameter is an int are collected. The last one found wins, and it is invoked with netid
        // and a null second argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //4.2以上
            LSLog.i("11111","connectWifiByReflectMethod road 1");
            Method[] methods = manager.getClass().getDeclaredMethods();
            for (Method method : methods) {
                if ("connect".equalsIgnoreCase(method.getName())) {
                    Class<?>[] types = method.getParameterTypes();
                    if (types != null && types.length > 0) {
                        if ("int".equalsIgnoreCase(types[0].getName())) {
                            connectMethod = method;
                        }
                    }
                }
            }
            if (connectMethod != null) {
                try {
                    // If the matched method's parameter count differs, invoke throws, the
                    // exception is caught and null is returned.
                    connectMethod.invoke(manager, netid, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    LSLog.i("1111", "connectWifiByReflectMethod Android " + Build.VERSION.SDK_INT + " error!");
                    return null;
                }
            }
        } else {
            // API 16 and anything below API 14 do nothing here, so the method returns null and
            // callers fall back to enableNetwork.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
                LSLog.i("1111","connectWifiByReflectMethod road 2");
                //4.1
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                //4.0
                LSLog.i("11111","connectWifiByReflectMethod road 3");
                // On API 14–15 the method looks for "connectNetwork" with an int first parameter
                // and invokes it with netid only.
                Method[] methods = manager.getClass().getDeclaredMethods();
                for (Method method : methods) {
                    if ("connectNetwork".equalsIgnoreCase(method.getName())) {
                        Class<?>[] types = method.getParameterTypes();
                        if (types != null && types.length > 0) {
                            if ("int".equalsIgnoreCase(types[0].getName())) {
                                connectMethod = method;
                            }
                        }
                    }
                }
                if (connectMethod != null) {
                    try {
                        connectMethod.invoke(manager, netid);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LSLog.i("11111", "connectWifiByReflectMethod Android " + Build.VERSION.SDK_INT + " error!");
                        return null;
                    }
                }
            }
        }
        // A non-null return means a hidden method was found and invoked without throwing.
        return connectMethod;
    }

    @Override
    public void onBackPressed() {
        // Leaves at once when the phone is not on Wi-Fi or is on a network other than WIFI_SSID.
        if (!LSUtil.isWifi(mContext)) {
            finish();
            return;
        }
        connectedWifiInfo = manager.getConnectionInfo();
        if (!connectedWifiInfo.getSSID().equals("\"" + WIFI_SSID + "\"")) {
            finish();
            return;
        }

        // Otherwise the phone rejoins wifiSsid with the same steps as sendData's success path,
        // plus a startScan. The dialog is shown for 2500 ms and then the activity finishes.
        getWaitingDialog().setTip("正在断开" + WIFI_SSID);
        getWaitingDialog().show();

        manager.startScan();
        List<ScanResult> scanResults = manager.getScanResults();
        int type = 0;
        for (ScanResult scanResult : scanResults) {
            if (scanResult.SSID.equals(wifiSsid)) {
                type = LSUtil.getType(scanResult);
                break;
            }
        }
        int netId = LSUtil.configWifiInfo(mContext, wifiSsid, wifiPwd, type).networkId;
        Method connectWifiByReflectMethod = connectWifiByReflectMethod(netId);
        if(connectWifiByReflectMethod == null){
            LSLog.i("11111","connect wifi by enableNetwork method, Add by alex.chen");
            manager.enableNetwork(netId, true);
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getWaitingDialog().dismiss();
                finish();
            }
        }, 2500);
    }
}
