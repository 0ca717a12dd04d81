package com.ixranex.lsintell.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.ixranex.lsintell.LSTestSupport;
import com.ixranex.lsintell.standin.LSStandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UDPHelperTest {

    private volatile boolean success;
    private volatile String failed;

    @Test
    public void theLockGetsTheWifiNameAndPassword() throws Exception {
        LSTestSupport.startServer();
        WifiManager manager = (WifiManager) RuntimeEnvironment.application.getSystemService(Context.WIFI_SERVICE);
        Thread thread = new Thread(new UDPHelper(manager, new UDPHelper.OnDataListener() {
            @Override
            public void onSuccess() {
                success = true;
            }

            @Override
            public void onFailed(String msg) {
                failed = msg;
            }
        }, "家里的WiFi", "pass 1234"));
        thread.start();
        assertTrue(LSTestSupport.waitUntil(() -> success || failed != null));

        assertNull(failed);
        assertEquals("家里的WiFi", LSStandInServer.getLastSsid());
        assertEquals("pass 1234", LSStandInServer.getLastPwd());
    }
}
