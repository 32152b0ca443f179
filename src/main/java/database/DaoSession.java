/*
 * Builds one database session over an SQLiteDatabase for eighteen entity DAOs. For each DAO it
 * takes that DAO's DaoConfig from the supplied map and clones it. It gives the clone an identity
 * scope of the requested type, builds the DAO from that clone and this session, and registers the
 * DAO under its entity class. Registration lets the inherited AbstractDaoSession methods route an
 * entity object to the matching DAO by its class. Configs and DAOs are created once in the
 * constructor and held in final fields, so each getter returns the same instance for the session's
 * lifetime, and clear() empties the identity scopes held by the cloned configs.
 */
package database;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Extends greenDAO's AbstractDaoSession, which keeps the database and the entity-class-to-DAO
 * registry that registerDao fills in the constructor.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned config per DAO. Each config owns the identity scope that clear() empties, so it
     * is kept in a field even though the matching DAO also receives it.
     */
    private final DaoConfig messageDaoConfig;
    private final DaoConfig groupsDaoConfig;
    private final DaoConfig groupPrivateChatDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig htmlDataDaoConfig;
    private final DaoConfig weightDaoConfig;
    private final DaoConfig noticeDaoConfig;
    private final DaoConfig systemMessageDaoConfig;
    private final DaoConfig productOrderDaoConfig;
    private final DaoConfig cookieDaoConfig;
    private final DaoConfig domainDaoConfig;
    private final DaoConfig saidUserDaoConfig;
    private final DaoConfig sportInfoDaoConfig;
    private final DaoConfig appreciationDaoConfig;
    private final DaoConfig couponDaoConfig;
    private final DaoConfig runSportDataDaoConfig;
    private final DaoConfig clickLikeDaoConfig;
    private final DaoConfig mapRunSportDaoConfig;

    /**
     * DAO instances bound to this session. Each is constructed with its own cloned config and a
     * reference back to this session.
     */
    private final MessageDao messageDao;
    private final GroupsDao groupsDao;
    private final GroupPrivateChatDao groupPrivateChatDao;
    private final UserDao userDao;
    private final HtmlDataDao htmlDataDao;
    private final WeightDao weightDao;
    private final NoticeDao noticeDao;
    private final SystemMessageDao systemMessageDao;
    private final ProductOrderDao productOrderDao;
    private final CookieDao cookieDao;
    private final DomainDao domainDao;
    private final SaidUserDao saidUserDao;
    private final SportInfoDao sportInfoDao;
    private final AppreciationDao appreciationDao;
    private final CouponDao couponDao;
    private final RunSportDataDao runSportDataDao;
    private final ClickLikeDao clickLikeDao;
    private final MapRunSportDao mapRunSportDao;

    /**
     * type selects the identity scope kind applied to every cloned config. daoConfigMap must hold
     * an entry for each of the eighteen DAO classes: for a missing key, get returns null and the
     * following clone call throws NullPointerException before any DAO has been built.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base session, which keeps it for the inherited insert, load,
        // query and transaction helpers.
        super(db);

        // Working on a clone keeps the identity scope set up on the next line on this session's
        // own copy, so two sessions built from the same map do not share cached entities. The same
        // clone-then-init pair repeats for every DAO below.
        messageDaoConfig = daoConfigMap.get(MessageDao.class).clone();
        messageDaoConfig.initIdentityScope(type);

        groupsDaoConfig = daoConfigMap.get(GroupsDao.class).clone();
        groupsDaoConfig.initIdentityScope(type);

        groupPrivateChatDaoConfig = daoConfigMap.get(GroupPrivateChatDao.class).clone();
        groupPrivateChatDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        htmlDataDaoConfig = daoConfigMap.get(HtmlDataDao.class).clone();
        htmlDataDaoConfig.initIdentityScope(type);

        weightDaoConfig = daoConfigMap.get(WeightDao.class).clone();
        weightDaoConfig.initIdentityScope(type);

        noticeDaoConfig = daoConfigMap.get(NoticeDao.class).clone();
        noticeDaoConfig.initIdentityScope(type);

        systemMessageDaoConfig = daoConfigMap.get(SystemMessageDao.class).clone();
        systemMessageDaoConfig.initIdentityScope(type);

        productOrderDaoConfig = daoConfigMap.get(ProductOrderDao.class).clone();
        productOrderDaoConfig.initIdentityScope(type);

        cookieDaoConfig = daoConfigMap.get(CookieDao.class).clone();
        cookieDaoConfig.initIdentityScope(type);

        domainDaoConfig = daoConfigMap.get(DomainDao.class).clone();
        domainDaoConfig.initIdentityScope(type);

        saidUserDaoConfig = daoConfigMap.get(SaidUserDao.class).clone();
        saidUserDaoConfig.initIdentityScope(type);

        sportInfoDaoConfig = daoConfigMap.get(SportInfoDao.class).clone();
        sportInfoDaoConfig.initIdentityScope(type);

        appreciationDaoConfig = daoConfigMap.get(AppreciationDao.class).clone();
        appreciationDaoConfig.initIdentityScope(type);

        couponDaoConfig = daoConfigMap.get(CouponDao.class).clone();
        couponDaoConfig.initIdentityScope(type);

        runSportDataDaoConfig = daoConfigMap.get(RunSportDataDao.class).clone();
        runSportDataDaoConfig.initIdentityScope(type);

        clickLikeDaoConfig = daoConfigMap.get(ClickLikeDao.class).clone();
        clickLikeDaoConfig.initIdentityScope(type);

        mapRunSportDaoConfig = daoConfigMap.get(MapRunSportDao.class).clone();
        mapRunSportDaoConfig.initIdentityScope(type);

        // DAOs are constructed only after every config has its identity scope, because each DAO
        // takes its identity scope from the config it is handed.
        messageDao = new MessageDao(messageDaoConfig, this);
        groupsDao = new GroupsDao(groupsDaoConfig, this);
        groupPrivateChatDao = new GroupPrivateChatDao(groupPrivateChatDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        htmlDataDao = new HtmlDataDao(htmlDataDaoConfig, this);
        weightDao = new WeightDao(weightDaoConfig, this);
        noticeDao = new NoticeDao(noticeDaoConfig, this);
        systemMessageDao = new SystemMessageDao(systemMessageDaoConfig, this);
        productOrderDao = new ProductOrderDao(productOrderDaoConfig, this);
        cookieDao = new CookieDao(cookieDaoConfig, this);
        domainDao = new DomainDao(domainDaoConfig, this);
        saidUserDao = new SaidUserDao(saidUserDaoConfig, this);
        sportInfoDao = new SportInfoDao(sportInfoDaoConfig, this);
        appreciationDao = new AppreciationDao(appreciationDaoConfig, this);
        couponDao = new CouponDao(couponDaoConfig, this);
        runSportDataDao = new RunSportDataDao(runSportDataDaoConfig, this);
        clickLikeDao = new ClickLikeDao(clickLikeDaoConfig, this);
        mapRunSportDao = new MapRunSportDao(mapRunSportDaoConfig, this);

        // Maps each entity class to its DAO, so inherited session calls that take an entity object
        // or class find the matching DAO. An entity class left out here would have no DAO for
        // those calls.
        registerDao(Message.class, messageDao);
        registerDao(Groups.class, groupsDao);
        registerDao(GroupPrivateChat.class, groupPrivateChatDao);
        registerDao(User.class, userDao);
        registerDao(HtmlData.class, htmlDataDao);
        registerDao(Weight.class, weightDao);
        registerDao(Notice.class, noticeDao);
        registerDao(SystemMessage.class, systemMessageDao);
        registerDao(ProductOrder.class, productOrderDao);
        registerDao(Cookie.class, cookieDao);
        registerDao(Domain.class, domainDao);
        registerDao(SaidUser.class, saidUserDao);
        registerDao(SportInfo.class, sportInfoDao);
        registerDao(Appreciation.class, appreciationDao);
        registerDao(Coupon.class, couponDao);
        registerDao(RunSportData.class, runSportDataDao);
        registerDao(ClickLike.class, clickLikeDao);
        registerDao(MapRunSport.class, mapRunSportDao);
    }
    
    /**
     * Drops every cached entity from all eighteen identity scopes, so later loads build fresh
     * objects from the database instead of handing back previously cached instances. Stored rows
     * are not touched.
     */
    public void clear() {
        messageDaoConfig.getIdentityScope().clear();
        groupsDaoConfig.getIdentityScope().clear();
        groupPrivateChatDaoConfig.getIdentityScope().clear();
        userDaoConfig.getIdentityScope().clear();
        htmlDataDaoConfig.getIdentityScope().clear();
        weightDaoConfig.getIdentityScope().clear();
        noticeDaoConfig.getIdentityScope().clear();
        systemMessageDaoConfig.getIdentityScope().clear();
        productOrderDaoConfig.getIdentityScope().clear();
        cookieDaoConfig.getIdentityScope().clear();
        domainDaoConfig.getIdentityScope().clear();
        saidUserDaoConfig.getIdentityScope().clear();
        sportInfoDaoConfig.getIdentityScope().clear();
        appreciationDaoConfig.getIdentityScope().clear();
        couponDaoConfig.getIdentityScope().clear();
        runSportDataDaoConfig.getIdentityScope().clear();
        clickLikeDaoConfig.getIdentityScope().clear();
        mapRunSportDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the DAO created in the constructor. Like every getter below, it never creates a new
     * instance.
     */
    public MessageDao getMessageDao() {
        return messageDao;
    }

    public GroupsDao getGroupsDao() {
        return groupsDao;
    }

    public GroupPrivateChatDao getGroupPrivateChatDao() {
        return groupPrivateChatDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public HtmlDataDao getHtmlDataDao() {
        return htmlDataDao;
    }

    public WeightDao getWeightDao() {
        return weightDao;
    }

    public NoticeDao getNoticeDao() {
        return noticeDao;
    }

    public SystemMessageDao getSystemMessageDao() {
        return systemMessageDao;
    }

    public ProductOrderDao getProductOrderDao() {
        return productOrderDao;
    }

    public CookieDao getCookieDao() {
        return cookieDao;
    }

    public DomainDao getDomainDao() {
        return domainDao;
    }

    public SaidUserDao getSaidUserDao() {
        return saidUserDao;
    }

    public SportInfoDao getSportInfoDao() {
        return sportInfoDao;
    }

    public AppreciationDao getAppreciationDao() {
        return appreciationDao;
    }

    public CouponDao getCouponDao() {
        return couponDao;
    }

    public RunSportDataDao getRunSportDataDao() {
        return runSportDataDao;
    }

    public ClickLikeDao getClickLikeDao() {
        return clickLikeDao;
    }

    public MapRunSportDao getMapRunSportDao() {
        return mapRunSportDao;
    }

}
