package com.ixranex.lsintell.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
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
        send(null);

        assertNull(failed);
        assertEquals("家里的WiFi", LSStandInServer.getLastSsid());
        assertEquals("pass 1234", LSStandInServer.getLastPwd());
    }

    /** The lock is the set-up network's gateway: DHCP's address wins over the server setting. */
    @Test
    public void theGatewayIsTheLock() throws Exception {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007f; // 127.0.0.1, lowest byte first
        String server = System.getProperty("lsintell.server.ip");
        System.setProperty("lsintell.server.ip", "192.0.2.1");
        try {
            send(dhcp);
        } finally {
            System.setProperty("lsintell.server.ip", server);
        }

        assertNull(failed);
        assertTrue(success);
    }

    private void send(DhcpInfo dhcp) throws Exception {
        LSTestSupport.startServer();
        WifiManager manager = (WifiManager) RuntimeEnvironment.application.getSystemService(Context.WIFI_SERVICE);
        shadowOf(manager).setDhcpInfo(dhcp);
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
    }
}
