/*
 * Holds one database handle and one DAO for each of two entity tables. Each DAO is built on this
 * session's own copy of the shared config, so its identity cache belongs to this session alone.
 * The constructor clones and prepares both configs, builds the DAOs on them and registers each DAO
 * under its entity class. The map passed in must hold a config for both DAO classes, or get
 * returns null and the clone call throws.
 */
package com.sdk.poibase.data.storage.auto;

import com.sdk.poibase.data.storage.PoiBaseLibDataBaseEntityForRec;
import com.sdk.poibase.data.storage.PoiBaseLibDataBaseEntityForRecNew;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config copies; they carry the identity caches that clear() empties.
     */
    private final DaoConfig poiBaseLibDataBaseEntityForRecDaoConfig;
    private final DaoConfig poiBaseLibDataBaseEntityForRecNewDaoConfig;

    private final PoiBaseLibDataBaseEntityForRecDao poiBaseLibDataBaseEntityForRecDao;
    private final PoiBaseLibDataBaseEntityForRecNewDao poiBaseLibDataBaseEntityForRecNewDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up on the next line out of the shared map entry, so
        // two sessions built from the same map do not share cached entities.
        poiBaseLibDataBaseEntityForRecDaoConfig = daoConfigMap.get(PoiBaseLibDataBaseEntityForRecDao.class).clone();
        poiBaseLibDataBaseEntityForRecDaoConfig.initIdentityScope(type);

        poiBaseLibDataBaseEntityForRecNewDaoConfig = daoConfigMap.get(PoiBaseLibDataBaseEntityForRecNewDao.class).clone();
        poiBaseLibDataBaseEntityForRecNewDaoConfig.initIdentityScope(type);

        poiBaseLibDataBaseEntityForRecDao = new PoiBaseLibDataBaseEntityForRecDao(poiBaseLibDataBaseEntityForRecDaoConfig, this);
        poiBaseLibDataBaseEntityForRecNewDao = new PoiBaseLibDataBaseEntityForRecNewDao(poiBaseLibDataBaseEntityForRecNewDaoConfig, this);

        // Registration lets the base session find the right DAO from an entity's class.
        registerDao(PoiBaseLibDataBaseEntityForRec.class, poiBaseLibDataBaseEntityForRecDao);
        registerDao(PoiBaseLibDataBaseEntityForRecNew.class, poiBaseLibDataBaseEntityForRecNewDao);
    }
    
    /**
     * Drops only cached entity instances; database rows are untouched, and later loads build new
     * objects.
     */
    public void clear() {
        poiBaseLibDataBaseEntityForRecDaoConfig.clearIdentityScope();
        poiBaseLibDataBaseEntityForRecNewDaoConfig.clearIdentityScope();
    }

    public PoiBaseLibDataBaseEntityForRecDao getPoiBaseLibDataBaseEntityForRecDao() {
        return poiBaseLibDataBaseEntityForRecDao;
    }

    public PoiBaseLibDataBaseEntityForRecNewDao getPoiBaseLibDataBaseEntityForRecNewDao() {
        return poiBaseLibDataBaseEntityForRecNewDao;
    }

}
