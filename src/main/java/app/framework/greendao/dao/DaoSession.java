/*
 * One unit of work over the database. It builds the GDSourceOffLine DAO from the master's config
 * and registers it, so the session's generic entity methods route to that DAO.
 */
package app.framework.greendao.dao;

import app.framework.entity.data.GDSourceOffLine;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig gdSourceOffLineDaoConfig;

    private final GDSourceOffLineDao gdSourceOffLineDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Clones the config so each session gets its own identity scope, separate from other
        // sessions created from the same master.
        gdSourceOffLineDaoConfig = daoConfigMap.get(GDSourceOffLineDao.class).clone();
        gdSourceOffLineDaoConfig.initIdentityScope(type);

        gdSourceOffLineDao = new GDSourceOffLineDao(gdSourceOffLineDaoConfig, this);

        // Maps the entity class to its DAO for the session's generic insert, load and delete
        // calls.
        registerDao(GDSourceOffLine.class, gdSourceOffLineDao);
    }
    
    public GDSourceOffLineDao getGdSourceOffLineDao() {
        return gdSourceOffLineDao;
    }

}
