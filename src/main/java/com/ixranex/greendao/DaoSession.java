package com.ixranex.greendao;

import com.ixranex.lsintell.dao.LSPasswordEntity;
import com.ixranex.lsintell.data.DBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dBeanDaoConfig;
    private final DaoConfig lSPasswordEntityDaoConfig;

    private final DBeanDao dBeanDao;
    private final LSPasswordEntityDao lSPasswordEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        dBeanDaoConfig = daoConfigMap.get(DBeanDao.class).clone();
        dBeanDaoConfig.initIdentityScope(type);

        lSPasswordEntityDaoConfig = daoConfigMap.get(LSPasswordEntityDao.class).clone();
        lSPasswordEntityDaoConfig.initIdentityScope(type);

        dBeanDao = new DBeanDao(dBeanDaoConfig, this);
        lSPasswordEntityDao = new LSPasswordEntityDao(lSPasswordEntityDaoConfig, this);

        registerDao(DBean.class, dBeanDao);
        registerDao(LSPasswordEntity.class, lSPasswordEntityDao);
    }
    
    public void clear() {
        dBeanDaoConfig.clearIdentityScope();
        lSPasswordEntityDaoConfig.clearIdentityScope();
    }

    public DBeanDao getDBeanDao() {
        return dBeanDao;
    }

    public LSPasswordEntityDao getLSPasswordEntityDao() {
        return lSPasswordEntityDao;
    }

}
