/*
 * Builds one DAO per entity over a shared database and keeps them for the session's lifetime. Each
 * DAO gets its own copy of the master's config, so its identity cache, set up from the given scope
 * type, belongs to this session alone. registerDao links each entity class to its DAO so the base
 * session's generic calls can find it, and clear empties every cache.
 */
package com.quanora.guangyuangovernment.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.quanora.guangyuangovernment.entity.DataInfo;
import com.quanora.guangyuangovernment.entity.GroupList;
import com.quanora.guangyuangovernment.entity.HomeList;
import com.quanora.guangyuangovernment.entity.LeaderList;
import com.quanora.guangyuangovernment.entity.NewsById;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dataInfoDaoConfig;
    private final DaoConfig groupListDaoConfig;
    private final DaoConfig homeListDaoConfig;
    private final DaoConfig leaderListDaoConfig;
    private final DaoConfig newsByIdDaoConfig;

    private final DataInfoDao dataInfoDao;
    private final GroupListDao groupListDao;
    private final HomeListDao homeListDao;
    private final LeaderListDao leaderListDao;
    private final NewsByIdDao newsByIdDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone lets initIdentityScope fill a copy; initialising the shared map entry instead
        // would let two sessions share one cache.
        dataInfoDaoConfig = daoConfigMap.get(DataInfoDao.class).clone();
        dataInfoDaoConfig.initIdentityScope(type);

        groupListDaoConfig = daoConfigMap.get(GroupListDao.class).clone();
        groupListDaoConfig.initIdentityScope(type);

        homeListDaoConfig = daoConfigMap.get(HomeListDao.class).clone();
        homeListDaoConfig.initIdentityScope(type);

        leaderListDaoConfig = daoConfigMap.get(LeaderListDao.class).clone();
        leaderListDaoConfig.initIdentityScope(type);

        newsByIdDaoConfig = daoConfigMap.get(NewsByIdDao.class).clone();
        newsByIdDaoConfig.initIdentityScope(type);

        // Each DAO takes its config's identity scope when it is built, so initIdentityScope must
        // run before these lines.
        dataInfoDao = new DataInfoDao(dataInfoDaoConfig, this);
        groupListDao = new GroupListDao(groupListDaoConfig, this);
        homeListDao = new HomeListDao(homeListDaoConfig, this);
        leaderListDao = new LeaderListDao(leaderListDaoConfig, this);
        newsByIdDao = new NewsByIdDao(newsByIdDaoConfig, this);

        // Maps the entity class to its DAO so that the session's generic insert, load and delete
        // by entity type reach the right table.
        registerDao(DataInfo.class, dataInfoDao);
        registerDao(GroupList.class, groupListDao);
        registerDao(HomeList.class, homeListDao);
        registerDao(LeaderList.class, leaderListDao);
        registerDao(NewsById.class, newsByIdDao);
    }
    
    /**
     * Empties each identity cache, so later loads read rows afresh from the database instead of
     * returning objects already held.
     */
    public void clear() {
        dataInfoDaoConfig.clearIdentityScope();
        groupListDaoConfig.clearIdentityScope();
        homeListDaoConfig.clearIdentityScope();
        leaderListDaoConfig.clearIdentityScope();
        newsByIdDaoConfig.clearIdentityScope();
    }

    public DataInfoDao getDataInfoDao() {
        return dataInfoDao;
    }

    public GroupListDao getGroupListDao() {
        return groupListDao;
    }

    public HomeListDao getHomeListDao() {
        return homeListDao;
    }

    public LeaderListDao getLeaderListDao() {
        return leaderListDao;
    }

    public NewsByIdDao getNewsByIdDao() {
        return newsByIdDao;
    }

}
