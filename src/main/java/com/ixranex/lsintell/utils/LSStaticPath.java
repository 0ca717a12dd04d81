package com.ixranex.lsintell.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Local folders. AR_FOLDER (ending in a separator) holds the AR pictures LSMainActivity downloads;
 * LSApplication.onCreate points it at the app's own external files folder "ar" (internal files
 * when there is no external storage).
 */
public class LSStaticPath {

    public static String AR_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "lsintell" + File.separator + "ar" + File.separator;

    public static void init(Context context) {
        File dir = context.getExternalFilesDir("ar");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "ar");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        AR_FOLDER = dir.getAbsolutePath() + File.separator;
    }
}
