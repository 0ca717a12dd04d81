/*
 * Gives greenDAO access to the LSPasswordEntity table through a singleton that caches both the
 * session and the DAO in static fields. getInstance must run first, because every other method
 * dereferences dao and getEntityByType also uses session. Deletes are filtered by user, device
 * key, and either type or key number. They run in the database without detaching cached entities,
 * so the query method clears the session before it reads.
 */
package com.ixranex.lsintell.helper;

import com.ixranex.greendao.DaoSession;
import com.ixranex.greendao.LSPasswordEntityDao;
import com.ixranex.lsintell.LSGreenDaoHelper;
import com.ixranex.lsintell.dao.LSPasswordEntity;

import java.util.List;

public class LSPasswordHelper {
    private static DaoSession session = null;
    /**
     * Taken from the same LSGreenDaoHelper session as the field above and kept for reuse.
     */
    private static LSPasswordEntityDao dao;
    private static LSPasswordHelper instance = null;


    public static LSPasswordHelper getInstance() {
        if (null == instance) {
            instance = new LSPasswordHelper();
        }
        if (null == session) {
            session = LSGreenDaoHelper.getInstance().getSession();
        }
        if (null == dao) {
            dao = LSGreenDaoHelper.getInstance().getSession().getLSPasswordEntityDao();
        }
        return instance;
    }

    /**
     * Removes every row in the table, whatever its user or device.
     */
    public void deleteAll() {
        dao.deleteAll();
    }

    public void insertList(List<LSPasswordEntity> list) {
        dao.insertOrReplaceInTx(list);
    }

    /**
     * A row is deleted only when all three values match at once.
     */
    public void deleteByType(String userId, String type, String deviceKey) {
        dao.queryBuilder()
                .where(LSPasswordEntityDao.Properties.UserId.eq(userId), LSPasswordEntityDao.Properties.Type.eq(type), LSPasswordEntityDao.Properties.DeviceKey.eq(deviceKey))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }


    /**
     * The argument order (type, userId, deviceKey) differs from deleteByType. Rows come back
     * newest first by CreateTime. Clearing the session keeps rows deleted without detaching from
     * being served from the cache.
     */
    public List<LSPasswordEntity> getEntityByType(String type, String userId, String deviceKey) {
        session.clear();
        return dao.queryBuilder().orderDesc(LSPasswordEntityDao.Properties.CreateTime)
                .where(LSPasswordEntityDao.Properties.Type.eq(type), LSPasswordEntityDao.Properties.DeviceKey.eq(deviceKey)
                        , LSPasswordEntityDao.Properties.UserId.eq(userId)).list();
    }

    /**
     * Matches on key number plus device and user, so the same key number can exist for other users
     * or devices.
     */
    public void deleteEntity(int keyNumber, String userId, String deviceKey) {
        dao.queryBuilder()
                .where(LSPasswordEntityDao.Properties.KeyNumber.eq(keyNumber), LSPasswordEntityDao.Properties.DeviceKey.eq(deviceKey)
                        , LSPasswordEntityDao.Properties.UserId.eq(userId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * greenDAO updates the row that has the entity's primary key, so the entity must already carry
     * a key.
     */
    public void updateData(LSPasswordEntity entity) {
        dao.update(entity);
    }
}
