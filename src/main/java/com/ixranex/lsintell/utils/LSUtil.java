package com.ixranex.lsintell.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.ixranex.lsintell.config.LSConfig;
import com.ixranex.lsintell.data.DBean;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/** Static helpers shared by the screens. */
public class LSUtil {

    private static final String TAG = "LSUtil";

    /** Wi-Fi security types as getType returns them and configWifiInfo takes them. */
    public static final int WIFI_TYPE_NONE = 0;
    public static final int WIFI_TYPE_WEP = 1;
    public static final int WIFI_TYPE_WPA = 2;

    /**
     * Key numbers on a lock. 0 and 1 are the lock's own keys, set when it is bound (keytype 1 and
     * 2); managers use 2..7 (the key lists show 0..7 as 管理人员[1..8]); members start at 8 (shown
     * as 普通用户[n - 7]) and end at 99.
     */
    public static final int MANAGER_KEY_FIRST = 2;
    public static final int MANAGER_KEY_LAST = 7;
    public static final int MEMBER_KEY_FIRST = 8;
    public static final int MEMBER_KEY_LAST = 99;

    private static final String PREFS_MSG_TIME = "ls_msg_time";

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** Toasts the message for a server errcode ("0": the connection failed). */
    public static void showError(Context context, String errcode) {
        showToast(context, getErrorMessage(errcode));
    }

    private static String getErrorMessage(String errcode) {
        if (errcode == null) {
            errcode = "";
        }
        switch (errcode) {
            case "0":
                return "服务连接错误，请重试!";
            case "1":
                return "请求参数错误";
            case "2":
                return "密码错误";
            case "3":
                return "数据不存在";
            case "4":
                return "数据已存在";
            case "104":
                return "账号已在其他地方登录，请重新登录";
            case "126":
                return "序列号已绑定";
            case "130":
                return "请求被拒绝";
            default:
                return "操作失败，错误码：" + errcode;
        }
    }

    /** MD5 of the UTF-8 bytes of text, as lower-case hex. */
    public static String getMd5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return toHex(md.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            LSLog.e(TAG, "md5 failed", e);
            return "";
        }
    }

    /** MD5 of a file's content, as lower-case hex; null when the file cannot be read. */
    public static String getFileMd5(String path) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                md.update(buf, 0, n);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            LSLog.e(TAG, "file md5 failed: " + path, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public static String newGuid() {
        return UUID.randomUUID().toString();
    }

    /** "http://<server>:<port>/<path>" on the configured server. */
    public static String getUrl(int port, String path) {
        return "http://" + LSConfig.getServerIp() + ":" + port + "/" + path;
    }

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** Mainland mobile number: 11 digits starting with 13..19. */
    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /** True for a non-empty string of digits only. */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("^[0-9]+$");
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** The security of a scanned network: WIFI_TYPE_WPA, WIFI_TYPE_WEP or WIFI_TYPE_NONE. */
    public static int getType(ScanResult scanResult) {
        String cap = scanResult.capabilities == null ? "" : scanResult.capabilities;
        if (cap.contains("WPA") || cap.contains("PSK")) {
            return WIFI_TYPE_WPA;
        } else if (cap.contains("WEP")) {
            return WIFI_TYPE_WEP;
        }
        return WIFI_TYPE_NONE;
    }

    /**
     * Adds a network for ssid with pwd and the given security type (as getType gives it); a saved
     * network with the same name is replaced. The result's networkId is the id to enable
     * (-1 if the system refused it).
     */
    public static WifiConfiguration configWifiInfo(Context context, String ssid, String pwd, int type) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String quoted = "\"" + ssid + "\"";

        WifiConfiguration existing = null;
        List<WifiConfiguration> configured = manager.getConfiguredNetworks();
        if (configured != null) {
            for (WifiConfiguration c : configured) {
                if (quoted.equals(c.SSID)) {
                    existing = c;
                    manager.removeNetwork(c.networkId);
                    break;
                }
            }
        }

        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quoted;
        switch (type) {
            case WIFI_TYPE_WEP:
                config.wepKeys[0] = "\"" + pwd + "\"";
                config.wepTxKeyIndex = 0;
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case WIFI_TYPE_WPA:
                config.preSharedKey = "\"" + pwd + "\"";
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                break;
            default:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        int netId = manager.addNetwork(config);
        // A network saved by another app cannot be removed or re-added; then its id is used.
        if (netId == -1 && existing != null) {
            netId = existing.networkId;
        }
        config.networkId = netId;
        return config;
    }

    /** Remembers when the open records of a device were last viewed (ms). */
    public static void addMsgTime(Context context, String deviceKey, long time) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS_MSG_TIME, Context.MODE_PRIVATE);
        prefs.edit().putLong(String.valueOf(deviceKey), time).apply();
    }

    /** The drawable with its bounds set to its intrinsic size, for setCompoundDrawables. */
    public static Drawable getBoundedDrawable(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    /** Rounds to two decimals (half up), e.g. 12.345 -> 12.35. */
    public static double convert(double value) {
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** Parses a decimal int; -1 for null, empty or non-numeric text. */
    public static int stringToInt(String str) {
        if (TextUtils.isEmpty(str)) {
            return -1;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** A swipe-menu button of the given width (px), white title and background colour. */
    public static SwipeMenuItem createMenuItem(Context context, int width, String title, int bgColor) {
        SwipeMenuItem item = new SwipeMenuItem(context);
        item.setBackground(new ColorDrawable(bgColor));
        item.setWidth(width);
        item.setTitle(title);
        item.setTitleSize(16);
        item.setTitleColor(Color.WHITE);
        return item;
    }

    /** The lowest free manager key number (2..7), or -1 when all are used. */
    public static int getManagerKeyNumber(List<Integer> used) {
        return firstFree(used, MANAGER_KEY_FIRST, MANAGER_KEY_LAST);
    }

    /** The lowest free member key number (8..99), or -1 when all are used. */
    public static int getMemberKeyNumber(List<Integer> used) {
        return firstFree(used, MEMBER_KEY_FIRST, MEMBER_KEY_LAST);
    }

    private static int firstFree(List<Integer> used, int first, int last) {
        for (int n = first; n <= last; n++) {
            if (used == null || !used.contains(n)) {
                return n;
            }
        }
        return -1;
    }

    /**
     * Key rows sorted by creation time (s4): type 0 newest first (new keys are also shown at the
     * top), any other type oldest first. Sorts the list in place (the screens index it by the
     * shown position) and returns it.
     */
    public static List<DBean> sortPwd(List<DBean> list, final int type) {
        Collections.sort(list, new Comparator<DBean>() {
            @Override
            public int compare(DBean a, DBean b) {
                int c = Long.compare(toLong(a.getS4()), toLong(b.getS4()));
                return type == 0 ? -c : c;
            }
        });
        return list;
    }

    /** Open records sorted by time (s3), newest first; sorts in place and returns the list. */
    public static List<DBean> sortRecord(List<DBean> list) {
        Collections.sort(list, new Comparator<DBean>() {
            @Override
            public int compare(DBean a, DBean b) {
                return Long.compare(toLong(b.getS3()), toLong(a.getS3()));
            }
        });
        return list;
    }

    private static long toLong(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
