/*
 * Builds one greenDAO session over a database, with a DAO for each of three entity types:
 * ZWTenEntity, ZWFootDaoEntity and ZwFootDay. The constructor clones each DAO's shared
 * configuration and gives the clone an identity scope of the requested type. It then creates the
 * DAO against this session and registers it by entity class, so generic session calls reach the
 * right DAO. Callers fetch the DAOs through the getters, and clear() drops the cached entity
 * instances held by all three scopes.
 */
package com.tallera.entry;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig zWTenEntityDaoConfig;
    private final DaoConfig zWFootDaoEntityDaoConfig;
    private final DaoConfig zwFootDayDaoConfig;

    private final ZWTenEntityDao zWTenEntityDao;
    private final ZWFootDaoEntityDao zWFootDaoEntityDao;
    private final ZwFootDayDao zwFootDayDao;

    /**
     * The map must hold a config for each of the three DAO classes; a missing entry makes get
     * return null and the clone call throw. Cloning keeps this session's identity scopes apart
     * from other sessions built from the same map.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        zWTenEntityDaoConfig = daoConfigMap.get(ZWTenEntityDao.class).clone();
        zWTenEntityDaoConfig.initIdentityScope(type);

        zWFootDaoEntityDaoConfig = daoConfigMap.get(ZWFootDaoEntityDao.class).clone();
        zWFootDaoEntityDaoConfig.initIdentityScope(type);

        zwFootDayDaoConfig = daoConfigMap.get(ZwFootDayDao.class).clone();
        zwFootDayDaoConfig.initIdentityScope(type);

        zWTenEntityDao = new ZWTenEntityDao(zWTenEntityDaoConfig, this);
        zWFootDaoEntityDao = new ZWFootDaoEntityDao(zWFootDaoEntityDaoConfig, this);
        zwFootDayDao = new ZwFootDayDao(zwFootDayDaoConfig, this);

        registerDao(ZWTenEntity.class, zWTenEntityDao);
        registerDao(ZWFootDaoEntity.class, zWFootDaoEntityDao);
        registerDao(ZwFootDay.class, zwFootDayDao);
    }
    
    /**
     * After this, loads build fresh objects from the rows instead of returning instances cached
     * earlier in the session.
     */
    public void clear() {
        zWTenEntityDaoConfig.clearIdentityScope();
        zWFootDaoEntityDaoConfig.clearIdentityScope();
        zwFootDayDaoConfig.clearIdentityScope();
    }

    public ZWFootDaoEntityDao getZWFootDaoEntityDao() {
        return zWFootDaoEntityDao;
    }

    public ZWTenEntityDao getZWTenEntityDao() {
        return zWTenEntityDao;
    }

    public ZwFootDayDao getZwFootDayDao() {
        return zwFootDayDao;
    }

}
