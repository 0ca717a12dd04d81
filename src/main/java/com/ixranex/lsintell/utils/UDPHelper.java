package com.ixranex.lsintell.utils;

import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.config.LSConfig;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;

/**
 * Sends the home Wi-Fi name and password to the lock on its set-up network over UDP and waits for
 * the lock to acknowledge them. Message: {"ssid":"..","pwd":".."} (UTF-8); the lock answers
 * {"ack":"ok","ssid":".."} with the ssid it got. Up to three tries, 3 s each. The listener is
 * called on the thread that runs it.
 */
public class UDPHelper implements Runnable {
    public static final String TAG = "UDPHelper";
    /** The UDP port the lock listens on. */
    public static final int LOCK_PORT = 8899;
    private static final int TRIES = 3;
    private static final int ANSWER_TIMEOUT = 3 * 1000;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public interface OnDataListener {
        void onSuccess();

        void onFailed(String msg);
    }

    /**
     * The phone's Wi-Fi on the lock's set-up network. The lock is that network's gateway; where
     * DHCP gives none (0), its address is the server setting (LSConfig.getServerIp()).
     */
    private final WifiManager manager;
    private final OnDataListener listener;
    private final String ssid;
    private final String pwd;

    public UDPHelper(WifiManager manager, OnDataListener listener, String ssid, String pwd) {
        this.manager = manager;
        this.listener = listener;
        this.ssid = ssid;
        this.pwd = pwd;
    }

    @Override
    public void run() {
        JSONObject message = new JSONObject();
        message.put("ssid", ssid);
        message.put("pwd", pwd);
        byte[] data = message.toJSONString().getBytes(UTF8);
        DatagramSocket socket = null;
        try {
            DhcpInfo dhcp = manager.getDhcpInfo();
            InetAddress lock = dhcp != null && dhcp.gateway != 0
                    ? InetAddress.getByAddress(new byte[]{(byte) dhcp.gateway,
                    (byte) (dhcp.gateway >> 8), (byte) (dhcp.gateway >> 16), (byte) (dhcp.gateway >> 24)})
                    : InetAddress.getByName(LSConfig.getServerIp());
            socket = new DatagramSocket();
            socket.setSoTimeout(ANSWER_TIMEOUT);
            byte[] answer = new byte[1024];
            for (int i = 0; i < TRIES; i++) {
                socket.send(new DatagramPacket(data, data.length, lock, LOCK_PORT));
                DatagramPacket packet = new DatagramPacket(answer, answer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    LSLog.i(TAG, "no answer from the lock, try " + (i + 1));
                    continue;
                }
                if (isAck(new String(packet.getData(), 0, packet.getLength(), UTF8))) {
                    listener.onSuccess();
                    return;
                }
            }
            listener.onFailed("设备无响应");
        } catch (Exception e) {
            LSLog.e(TAG, "send wifi info", e);
            listener.onFailed(e.getMessage());
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /** The lock acknowledges the same ssid that was sent. */
    private boolean isAck(String text) {
        try {
            JSONObject answer = JSON.parseObject(text);
            return answer != null && "ok".equals(answer.getString("ack"))
                    && TextUtils.equals(ssid, answer.getString("ssid"));
        } catch (Exception e) {
            LSLog.e(TAG, "bad answer: " + text);
            return false;
        }
    }
}
