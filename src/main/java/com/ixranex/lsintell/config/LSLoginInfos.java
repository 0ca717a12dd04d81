package com.ixranex.lsintell.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ixranex.lsintell.data.LSLoginRes;
import com.ixranex.lsintell.utils.LSLog;

/**
 * The logged-in user's data. save() keeps it across starts in SharedPreferences (the JSON of the
 * DataBean); init, called from LSApplication.onCreate, reads it back. Null data means signed out.
 */
public class LSLoginInfos {

    private static final String TAG = "LSLoginInfos";
    private static final String PREFS_NAME = "ls_login";
    private static final String KEY_LOGIN_DATA = "login_data";

    private static final LSLoginInfos ourInstance = new LSLoginInfos();

    private Context context;
    private LSLoginRes.DataBean loginData;

    public static LSLoginInfos getOurInstance() {
        return ourInstance;
    }

    private LSLoginInfos() {
    }

    /** Binds the application context and loads the saved login, if any. */
    public static void init(Context context) {
        ourInstance.context = context.getApplicationContext();
        String json = ourInstance.prefs().getString(KEY_LOGIN_DATA, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                ourInstance.loginData = JSONObject.parseObject(json, LSLoginRes.DataBean.class);
            } catch (Exception e) {
                LSLog.e(TAG, "saved login unreadable", e);
                ourInstance.loginData = null;
            }
        }
    }

    public LSLoginRes.DataBean getLoginData() {
        return loginData;
    }

    public void setLoginData(LSLoginRes.DataBean loginData) {
        this.loginData = loginData;
    }

    /** Writes the current login data (or its absence) to storage. */
    public void save() {
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        if (loginData == null) {
            editor.remove(KEY_LOGIN_DATA);
        } else {
            editor.putString(KEY_LOGIN_DATA, JSONObject.toJSONString(loginData));
        }
        editor.apply();
    }

    /** Signs out: forgets the login data in memory and in storage. */
    public void loginOut() {
        loginData = null;
        save();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
