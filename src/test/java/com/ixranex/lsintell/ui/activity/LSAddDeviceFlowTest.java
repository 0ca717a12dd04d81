/*
 * Drives the add-a-lock flow under Robolectric, checking at each step that a screen starts the
 * next one with the right extras. Phone network state is set through shadows of
 * ConnectivityManager and WifiManager, mostly by onWifi. The lock's side is read back from
 * LSStandInServer, which records the last SSID and password it received. Cloud state is checked by
 * calling LSCloudState.handle directly with a JSON request that carries the login token and user
 * id. Every test starts the server first, and tearDown drains the main looper.
 */
package com.ixranex.lsintell.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.R;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.standin.LSCloudState;
import com.ixranex.lsintell.standin.LSStandInServer;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.Arrays;

/** Job 11, adding a lock: its screens in the order the flow opens them. */
@RunWith(RobolectricTestRunner.class)
public class LSAddDeviceFlowTest {

    /**
     * Twelve hex characters, the length the scan result is cut to before it is passed on as the
     * lock's MAC.
     */
    private static final String MAC = "AABBCCDDEEFF";

    @Before
    public void setUp() throws Exception {
        // Tests that call login or bindLock depend on this server being up.
        LSTestSupport.startServer();
    }

    @After
    public void tearDown() {
        // Runs tasks still queued on the main looper, so work posted by one test does not carry
        // into the next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The phone is on Wi-Fi, joined to the network named ssid. */
    private static NetworkInfo onWifi(String ssid) {
        // The CONNECTED Wi-Fi NetworkInfo becomes the active network, so connectivity checks see
        // Wi-Fi; the same object is later sent as EXTRA_NETWORK_INFO in a state-change broadcast.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        // A fresh WifiInfo per call, so calling onWifi again with another SSID replaces the
        // connection info; the connect test relies on this to move from HomeNet4 to XFMM.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID(ssid);
        shadowOf((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        return info;
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be checked only once; if nothing was started it returns null and the
        // getComponent call fails the test.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** HomeNet4 is configured as a WPA network with its password. */
    private static void assertRejoinsHome(WifiManager manager) {
        // WifiConfiguration keeps SSID and preSharedKey in double quotes, hence the escaped
        // quotes; if no network matches, home stays null and the next assertion throws.
        WifiConfiguration home = null;
        for (WifiConfiguration c : manager.getConfiguredNetworks())
            if ("\"HomeNet4\"".equals(c.SSID))
                home = c;
        assertTrue(home.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        assertEquals("\"home-pass4\"", home.preSharedKey);
    }

    @Test
    public void addDeviceTabsAndScanOpenSmartDevice() throws Exception {
        // setupActivity takes the screen through create, start and resume before the tabs are
        // counted.
        LSAddDeviceActivity activity = Robolectric.setupActivity(LSAddDeviceActivity.class);
        assertEquals(5, ((TabLayout) activity.findViewById(R.id.tl_ad_layout)).getTabCount());
        // A device of the "all" tab opens the scanner, as does the scan button.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_ad_pager);
        // Child 0 of the pager is the grid of the first page; clicking position 0 with a null view
        // is enough to fire its item listener.
        GridView devices = (GridView) pager.getChildAt(0);
        devices.performItemClick(null, 0, 0);
        next(activity, CaptureActivity.class);

        activity.findViewById(R.id.tv_title_right_fun1).performClick();
        // The scan button's intent is kept so the result below can be delivered against it.
        Intent scan = next(activity, CaptureActivity.class);
        assertTrue(scan.hasExtra("zxingConfig"));
        // The capture screen is built from the very intent the add screen started; its result code
        // and result intent are then handed back through receiveResult, as if the scanner had
        // returned.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        ((EditText) capture.findViewById(android.R.id.edit)).setText(MAC + "01");
        capture.findViewById(android.R.id.button1).performClick();
        // Example: MAC + "01" is 14 characters, so the MAC passed on is its first 12,
        // "AABBCCDDEEFF".
        shadowOf(activity).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // The first 12 characters of the code are the lock's MAC.
        assertEquals(MAC, next(activity, LSAddSmartDeviceActivity.class).getStringExtra("mac"));
        // A code shorter than a MAC opens nothing.
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", "12345"));
        // Five characters fall short of twelve, so no screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void smartDeviceChecksTheLockIsFree() throws Exception {
        // Binding another lock first gives the server an already bound MAC to refuse below.
        LSTestSupport.login("13800000001", "pwd123");
        LSTestSupport.bindLock("112233445566");
        Intent intent = new Intent(app(), LSAddSmartDeviceActivity.class).putExtra("mac", MAC);
        LSAddSmartDeviceActivity activity = Robolectric.buildActivity(LSAddSmartDeviceActivity.class, intent).setup().get();
        EditText input = (EditText) activity.findViewById(R.id.et_asd_input);
        // The "mac" extra fills the input box when the screen opens.
        assertEquals(MAC, input.getText().toString());

        input.setText("");
        activity.findViewById(R.id.btn_asd_next).performClick();
        // The empty check is read straight after the click, so it happens before any request is
        // sent.
        assertEquals("MAC地址不能为空", ShadowToast.getTextOfLatestToast());
        // Drains the looper between clicks, because the next click needs a fresh looper pass to be
        // accepted.
        shadowOf(Looper.getMainLooper()).idle();

        // [0x2208] a lock bound already is refused.
        input.setText("112233445566");
        activity.findViewById(R.id.btn_asd_next).performClick();
        // The server's answer arrives asynchronously, so the toast is polled for rather than read
        // at once.
        assertTrue(LSTestSupport.waitUntil(() -> "数据已存在".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(activity).getNextStartedActivity());

        input.setText(MAC);
        activity.findViewById(R.id.btn_asd_next).performClick();
        // peekNextStartedActivity leaves the intent queued, so next can still take and check it.
        assertTrue(LSTestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals(MAC, next(activity, LSSearchWifiActivity.class).getStringExtra("mac"));
    }

    @Test
    public void connectWifiSendsTheWifiToTheLock() throws Exception {
        // Not on Wi-Fi: the search screen goes straight on to the warning screen and closes.
        Intent search = new Intent(app(), LSSearchWifiActivity.class).putExtra("mac", MAC);
        // No Wi-Fi shadow has been set yet in this test, so this screen sees the phone off Wi-Fi.
        LSSearchWifiActivity skipped = Robolectric.buildActivity(LSSearchWifiActivity.class, search).setup().get();
        assertTrue(skipped.isFinishing());
        next(skipped, LSWarnActivity.class);

        // On Wi-Fi: the user types the home network's password, and the warning screen passes it on.
        NetworkInfo wifi = onWifi("HomeNet4");
        LSSearchWifiActivity searchWifi = Robolectric.buildActivity(LSSearchWifiActivity.class, search).setup().get();
        assertEquals("HomeNet4", ((TextView) searchWifi.findViewById(R.id.tv_sw_name)).getText().toString());
        ((EditText) searchWifi.findViewById(R.id.tv_sw_pwd)).setText("home-pass4");
        searchWifi.findViewById(R.id.btn_sw_next).performClick();
        // The warning screen is built from the intent the search screen started, so the typed
        // password reaches it only through that intent's extras.
        LSWarnActivity warn = Robolectric.buildActivity(LSWarnActivity.class, next(searchWifi, LSWarnActivity.class)).setup().get();
        warn.findViewById(R.id.btn_warn_connect).performClick();
        Intent intent = next(warn, LSConnectWifiActivity.class);

        WifiManager manager = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        // Scan results are in place before the connect screen opens: an open XFMM network and a
        // WPA2 HomeNet4 network.
        shadowOf(manager).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("XFMM", "02:00:00:00:00:01", "[ESS]", -40, 2412),
                ShadowScanResult.newInstance("HomeNet4", "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -50, 2437)));
        LSConnectWifiActivity activity = Robolectric.buildActivity(LSConnectWifiActivity.class, intent).setup().get();
        Button connect = (Button) activity.findViewById(R.id.btn_sw_connect);
        // Connect stays disabled while the phone is still on the home network.
        assertFalse(connect.isEnabled());

        // The phone joins the lock's network XFMM, whose gateway is the lock (the stand-in on 127.0.0.1).
        onWifi("XFMM");
        DhcpInfo lockNet = new DhcpInfo();
        lockNet.gateway = 0x0100007f;
        shadowOf(manager).setDhcpInfo(lockNet);
        // The broadcast carries the CONNECTED Wi-Fi info from the first onWifi call; the
        // connection info now names XFMM.
        activity.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, wifi));
        // Delivers the queued broadcast before the button state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connect.isEnabled());

        connect.performClick();
        assertTrue(LSTestSupport.waitUntil(() -> {
            // Each poll moves the main looper clock on one second, so work the screen posts with a
            // delay can run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(activity).peekNextStartedActivity() != null;
        }));
        // The SSID and password the server received are the ones typed on the search screen,
        // carried through the warning and connect intents.
        assertEquals("HomeNet4", LSStandInServer.getLastSsid());
        assertEquals("home-pass4", LSStandInServer.getLastPwd());
        // The phone goes back to the home network, with its password.
        assertRejoinsHome(manager);
        Intent set = next(activity, LSSetWifiActivity.class);
        assertEquals(MAC, set.getStringExtra("mac"));
        assertEquals("HomeNet4", set.getStringExtra("wifiSsid"));
        // Default true, so only an explicit false extra passes this check.
        assertFalse(set.getBooleanExtra("isBind", true));
    }

    @Test
    public void backOnTheLocksWifiRejoinsHome() throws Exception {
        // The screen opens off Wi-Fi; the phone then joins XFMM while it stays open.
        Intent intent = new Intent(app(), LSConnectWifiActivity.class).putExtra("mac", MAC)
                .putExtra("wifiSsid", "HomeNet4").putExtra("wifiPwd", "home-pass4");
        LSConnectWifiActivity activity = Robolectric.buildActivity(LSConnectWifiActivity.class, intent).setup().get();
        WifiManager manager = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        // HomeNet4 must be in the scan results for the rejoin check below to find it configured.
        shadowOf(manager).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("HomeNet4", "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -50, 2437)));
        onWifi("XFMM");
        activity.onBackPressed();
        // Three seconds of looper time let delayed work after back finish before the finishing and
        // rejoin checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
        assertRejoinsHome(manager);
    }

    @Test
    public void setWifiBindsTheLockWithKeysZeroAndOne() throws Exception {
        // A login is needed because the bind and the key checks below use its token and user id.
        LSTestSupport.login("13800000001", "pwd123");
        onWifi("HomeNet");
        // An earlier screen of the flow, closed by the "finish" event at the end.
        Intent warnIntent = new Intent(app(), LSWarnActivity.class).putExtra("mac", MAC);
        // Built only so its finishing can be checked after "完成" is pressed.
        LSWarnActivity warn = Robolectric.buildActivity(LSWarnActivity.class, warnIntent).setup().get();

        Intent intent = new Intent(app(), LSSetWifiActivity.class).putExtra("mac", MAC)
                .putExtra("wifiSsid", "HomeNet").putExtra("isBind", false);
        LSSetWifiActivity activity = Robolectric.buildActivity(LSSetWifiActivity.class, intent).setup().get();
        final Button complete = (Button) activity.findViewById(R.id.btn_sw_complete);
        // The button's text changes to "完成" once the bind has gone through; polling waits for
        // that.
        assertTrue(LSTestSupport.waitUntil(() -> "完成".equals(complete.getText().toString())));

        // Keys 0 and 1 are set 10 s after the bind [8963, 8980].
        JSONObject req = new JSONObject();
        req.put("token", LSLoginInfos.getOurInstance().getLoginData().getToken());
        req.put("userid", LSLoginInfos.getOurInstance().getLoginData().getUserid());
        req.put("devicekey", MAC);
        // Moves the looper clock past the 10-second delay before the keys are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Polls until exactly two key records exist, the two set after the bind.
        assertTrue(LSTestSupport.waitUntil(() -> JSONObject.parseObject(LSCloudState.handle(8720, req.toJSONString(), true))
                .getJSONObject("records").getJSONArray("d").size() == 2));
        JSONArray keys = JSONObject.parseObject(LSCloudState.handle(8720, req.toJSONString(), true))
                .getJSONObject("records").getJSONArray("d");
        // In each record s3 is the key number and s5 its type: key 0 has type 1, key 1 has type 2.
        assertEquals("0", keys.getJSONObject(0).getString("s3"));
        assertEquals("1", keys.getJSONObject(0).getString("s5"));
        assertEquals("1", keys.getJSONObject(1).getString("s3"));
        assertEquals("2", keys.getJSONObject(1).getString("s5"));
        // The device list reply for this user now holds the MAC, so the lock is bound.
        assertTrue(LSCloudState.handle(8714, req.toJSONString(), true).contains(MAC));

        // One click closes both this screen and the warning screen.
        complete.performClick();
        assertTrue(activity.isFinishing());
        assertTrue(warn.isFinishing());
    }
}
