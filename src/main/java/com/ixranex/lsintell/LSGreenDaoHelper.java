package com.ixranex.lsintell;

import android.content.Context;

import com.ixranex.greendao.DaoMaster;
import com.ixranex.greendao.DaoSession;
import com.ixranex.lsintell.app.LSApplication;

/**
 * Holds the one greenDAO session over the app database "lsintell.db". LSApplication.onCreate calls
 * init; getSession opens the database on first use if init has not run yet.
 */
public class LSGreenDaoHelper {

    private static final String DB_NAME = "lsintell.db";

    private static LSGreenDaoHelper instance;

    private DaoSession session;

    public static synchronized LSGreenDaoHelper getInstance() {
        if (instance == null) {
            instance = new LSGreenDaoHelper();
        }
        return instance;
    }

    private LSGreenDaoHelper() {
    }

    public synchronized void init(Context context) {
        if (session == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
            session = new DaoMaster(helper.getWritableDb()).newSession();
        }
    }

    public synchronized DaoSession getSession() {
        if (session == null) {
            init(LSApplication.getInstance());
        }
        return session;
    }
}
