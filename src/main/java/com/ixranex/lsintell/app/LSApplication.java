package com.ixranex.lsintell.app;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.ixranex.lsintell.LSGreenDaoHelper;
import com.ixranex.lsintell.config.LSLoginInfos;
import com.ixranex.lsintell.data.DBean;
import com.ixranex.lsintell.network.LSNet;
import com.ixranex.lsintell.utils.LSStaticPath;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The application: sets up the network handlers, the image loader, the database, the saved login
 * and the AR folder, and keeps the device list the home tab shows.
 */
public class LSApplication extends Application {

    private static final String PREFS_NAME = "ls_app";
    private static final String KEY_CLIENT_ID = "client_id";

    /** Display options for every remote picture (memory and disk cache). */
    public static DisplayImageOptions options;

    private static LSApplication instance;

    /** The devices of the home tab; screens clear and refill this same list. */
    private final List<DBean> dataList = new ArrayList<>();

    private String clientId;

    public static LSApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // On the main thread, so LSNet's handlers deliver results there.
        LSNet.getInstance().init(this);

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        LSGreenDaoHelper.getInstance().init(this);
        LSLoginInfos.init(this);
        LSStaticPath.init(this);
    }

    public List<DBean> getDataList() {
        return dataList;
    }

    /** A stable id of this install, made once and kept in SharedPreferences. */
    public synchronized String getClientId() {
        if (clientId == null) {
            SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            clientId = prefs.getString(KEY_CLIENT_ID, null);
            if (clientId == null) {
                clientId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
            }
        }
        return clientId;
    }
}
