/*
 * Wraps greenDAO access to the DBean device table behind a lazily created singleton. getInstance
 * must be called before any instance method, because it also fills the static session from
 * LSGreenDaoHelper that every method uses. The three single-column updates run raw SQL with bound
 * arguments through the DAO's database, keyed on the S3 column, instead of going through entities.
 * Because of this, entities already cached in the session can be out of date, and loadAll clears
 * the session before reading.
 */
package com.ixranex.lsintell.helper;

import com.ixranex.greendao.DBeanDao;
import com.ixranex.greendao.DaoSession;
import com.ixranex.lsintell.LSGreenDaoHelper;
import com.ixranex.lsintell.data.DBean;

import java.util.List;

public class LSDeviceHelper {

    /**
     * Static and filled only while null, so the first session obtained is kept for the life of the
     * process.
     */
    private static DaoSession session = null;

    private static LSDeviceHelper instance = null;

    /**
     * The instance and the session are created on the first call. Later calls return the same
     * objects.
     */
    public static LSDeviceHelper getInstance() {
        if (null == instance) {
            instance = new LSDeviceHelper();
        }
        if (null == session) {
            session = LSGreenDaoHelper.getInstance().getSession();
        }
        return instance;
    }

    public void insertList(List<DBean> list) {
        session.getDBeanDao().insertOrReplaceInTx(list);
    }

    public void updateIsOnline(String devKey, int isOnLine) {
        String onlineColumn = DBeanDao.Properties.S7.columnName;
        String deviceKeyColumn = DBeanDao.Properties.S3.columnName;
        String sql = "UPDATE " + DBeanDao.TABLENAME + " SET " + onlineColumn + "=? WHERE " + deviceKeyColumn + "=?";
        // The int is bound as its decimal text, so 1 is sent as "1".
        String args[] = new String[]{isOnLine + "", devKey};
        // The raw statement skips the session's entity cache, so cached DBean objects keep their
        // old S7 value until the session is cleared.
        session.getDBeanDao().getDatabase().execSQL(sql, args);
    }

    public void updateRecordTime(String devKey, long recordTime) {
        String recordTimeColumn = DBeanDao.Properties.S20.columnName;
        String deviceKeyColumn = DBeanDao.Properties.S3.columnName;
        String sql = "UPDATE " + DBeanDao.TABLENAME + " SET " + recordTimeColumn + "=? WHERE " + deviceKeyColumn + "=?";
        String args[] = new String[]{recordTime + "", devKey};
        session.getDBeanDao().getDatabase().execSQL(sql, args);
    }

    public void updateNickName(String devKey, String nickName) {
        String nickNameColumn = DBeanDao.Properties.S5.columnName;
        String deviceKeyColumn = DBeanDao.Properties.S3.columnName;
        String sql = "UPDATE " + DBeanDao.TABLENAME + " SET " + nickNameColumn + "=? WHERE " + deviceKeyColumn + "=?";
        String args[] = new String[]{nickName, devKey};
        session.getDBeanDao().getDatabase().execSQL(sql, args);
    }


    /**
     * Deletes matching rows in the database only. Any entities already held in the session stay
     * cached until clear() runs.
     */
    public void deleteDeviceByKey(String devKey) {
        session.getDBeanDao().queryBuilder()
                .where(DBeanDao.Properties.S3.eq(devKey))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public List<DBean> loadAll() {
        // Clearing first makes loadAll rebuild every DBean from the rows, so raw-SQL updates and
        // deletes made without detaching show up in the result.
        session.clear();
        return session.getDBeanDao().loadAll();
    }
}
