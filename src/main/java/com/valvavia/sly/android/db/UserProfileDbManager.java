/*
 * Caches user profiles in a local SQLite table through xUtils, behind one shared manager object.
 * Creating the manager runs initDb, which configures the database name, version and upgrade steps,
 * then keeps the opened DbManager in db. Every query, save and delete goes through that field. The
 * two save methods each look up an existing row first and delete matching rows before saving the
 * new one. Database errors are caught and logged in each method, never thrown to callers.
 */
package com.valvavia.sly.android.db;

import com.blankj.utilcode.util.LogUtils;

import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 用户信息db管理
 */
public class UserProfileDbManager {

    /**
     * Creates the shared manager on the first call and returns that same object on every later
     * call.
     */
    public synchronized static UserProfileDbManager getInstance() {
        if (instance == null) {
            synchronized (UserProfileDbManager.class) {
                if (instance == null) {
                    instance = new UserProfileDbManager();
                }
            }
        }
        return instance;
    }

    public static UserProfileDbManager instance = null;

    public DbManager db;

    public static final String DB_NAME = "valvavia_sly.db";

    public static final String TABLE_NAME = "user_profile_info";

    /**
     * The upgrade listener adds columns for each step below this number, the highest being
     * oldVersion < 12. A new column needs both a bump here and a new step there.
     */
    public static final int DB_VERSION = 12;

    public UserProfileDbManager() {
        try {
            // If initDb throws, the failure is only logged, and db stays null on this new
            // instance.
            initDb();
        } catch (Exception e) {
            LogUtils.i("UserProfileDBManager -> initDB: exception:" + e.getMessage());
        }
    }

    /**
     * 初始化db
     * @throws DbException 初始化异常
     */
    public final void initDb() throws DbException {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig();
        // The file name becomes "pro_valvavia_sly.db".
        daoConfig.setDbName(getDbPrefix() + DB_NAME);
        // Transactions are enabled in the DAO config.
        daoConfig.setAllowTransaction(true);
        daoConfig.setDbVersion(DB_VERSION);
        daoConfig.setTableCreateListener(new DbManager.TableCreateListener() {
            @Override
            public void onTableCreated(DbManager db, TableEntity<?> table) {
                LogUtils.i("UserProfileDBManager -> onTableCreated");
            }
        });
        daoConfig.setDbOpenListener(new DbManager.DbOpenListener() {
            @Override
            public void onDbOpened(DbManager db) {
            }
        });
        daoConfig.setDbUpgradeListener(new DbManager.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbManager db, int oldVersion, int newVersion) throws DbException {
                LogUtils.i("UserProfileDBManager -> onUpgrade, oldVersion:" + oldVersion + ",newVersion" + newVersion);

                try {
                    // These checks are separate ifs, not else-ifs, so an old database gets every
                    // later step in order. A database at version 3 runs the steps for < 4 through
                    // < 12 and gains societyNameplate through medals.
                    if (oldVersion < 2) {
                        db.addColumn(UserProfileEntity.class, "sessiontype");
                    }

                    if (oldVersion < 3) {
                        db.addColumn(UserProfileEntity.class, "status");
                    }

                    if (oldVersion < 4) {
                        db.addColumn(UserProfileEntity.class, "societyNameplate");
                    }

                    if (oldVersion < 5) {
                        db.addColumn(UserProfileEntity.class, "gender");
                    }

                    if (oldVersion < 6) {
                        db.addColumn(UserProfileEntity.class, "lastUpdateTime");
                    }

                    if (oldVersion < 7) {
                        db.addColumn(UserProfileEntity.class, "societyLevel");
                    }

                    if (oldVersion < 8) {
                        db.addColumn(UserProfileEntity.class, "growthLevel");
                    }

                    if (oldVersion< 9){
                        db.addColumn(UserProfileEntity.class,"dresses");
                    }

                    if (oldVersion< 10){
                        db.addColumn(UserProfileEntity.class,"profileVersion");
                    }

                    if (oldVersion< 11){
                        db.addColumn(UserProfileEntity.class,"badge");
                        db.addColumn(UserProfileEntity.class,"fansCard");
                        db.addColumn(UserProfileEntity.class,"fansLevel");
                        db.addColumn(UserProfileEntity.class,"ts");
                    }

                    if (oldVersion< 12){
                        db.addColumn(UserProfileEntity.class, "medals");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("UserProfileDBManager -> saveOrUpdate, DbException. e:" + e.getMessage());
                }

            }
        });

        // Every query, save and delete below goes through this field.
        db = x.getDb(daoConfig);
    }


    /**
     * 保存一个UserProfile
     *
     * @param userProfile 用户Profile
     */
    public synchronized void saveOrUpdate(UserProfileEntity userProfile) {
        if (userProfile == null) {
            return;
        }

        try {
            // Finds a cached row for this user whose version is at least the incoming one. If one
            // exists, all rows for the user are deleted, whatever their version. Example: stored
            // versions 3 and 5 with incoming 4; version 5 matches, so both rows go and 4 is saved.
            // With only 3 stored, nothing matches and the new row is saved beside it.
            UserProfileEntity temp = queryByUserIdAtLeastVersion(userProfile.getUserid(), userProfile.getProfileVersion());
            if (temp != null) {
                deleteByUserId(temp.getUserid());
            }
            db.save(userProfile);
        } catch (DbException e) {
            e.printStackTrace();
            LogUtils.i("UserProfileDBManager -> saveOrUpdate, DbException. e:" + e.getMessage());
        }
    }

    /**
     * 保存用户信息，替换本地相同版本的缓存
     * @param userProfile 用户
     */
    public synchronized void saveOrReplaceByVersion(UserProfileEntity userProfile) {
        if (userProfile == null) {
            return;
        }

        try {
            // Only a row with exactly the same user and version is replaced. Rows for the same
            // user with other versions stay, so one user can have several cached rows.
            UserProfileEntity temp = queryByUserIdAndVersion(userProfile.getUserid(), userProfile.getProfileVersion());
            if (temp!= null) {
                deleteByUserIdAndVersion(temp.getUserid(),userProfile.getProfileVersion());
            }
            db.save(userProfile);
        } catch (DbException e) {
            e.printStackTrace();
            LogUtils.i("UserProfileDBManager -> saveOrUpdate, DbException. e:" + e.getMessage());
        }
    }
    /**
     * 根据userId查询数据库中的用户信息
     *
     * @param userId 用户id
     * @return UserProfileInfo
     */
    public UserProfileEntity queryByUserIdAtLeastVersion(Long userId, Integer version) {
        try {
            // "> version - 1" selects versions greater than or equal to version. A null version
            // fails while unboxing inside the try, so the catch returns null.
            return db.selector(UserProfileEntity.class).where(WhereBuilder.b(UserProfileEntity.NAME_USER_ID, "=", userId).and(UserProfileEntity.NAME_PROFILE_VERSION, ">", version -1)).findFirst();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("UserProfileDBManager -> query, DbException. e:" + e.getMessage());
            return null;
        }
    }

    /**
     * 查询数据库中所有的用户信息
     * @return 用户信息
     */
    public List<UserProfileEntity> queryAll(){
        // Returns null, not an empty list, when the query throws.
        List<UserProfileEntity> all = null;
        try {
            all = db.selector(UserProfileEntity.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            LogUtils.i("UserProfileDBManager -> queryAll, DbException. e:" + e.getMessage());
        }
        return all;
    }

    /**
     * 根据id删除用户信息
     *
     * @param id userProfile信息id
     */
    public final synchronized void deleteByUserId(Long id) {
        try {
            // Deletes every row for this user across all profile versions.
            db.delete(UserProfileEntity.class, WhereBuilder.b(UserProfileEntity.NAME_USER_ID, "=", id));
        } catch (DbException e) {
            e.printStackTrace();
            LogUtils.i("UserProfileDBManager -> deleteRecordById, DbException. e:" + e.getMessage());
        }
    }

    /**
     * 根据id删除用户信息
     *
     * @param id userProfile信息id
     */
    public final synchronized void deleteByUserIdAndVersion(Long id, Integer version) {
        try {
            // Narrower than deleteByUserId: only rows matching both the user id and this exact
            // profile version are removed.
            db.delete(UserProfileEntity.class, WhereBuilder.b(UserProfileEntity.NAME_USER_ID, "=", id).and(UserProfileEntity.NAME_PROFILE_VERSION, "=", version));
        } catch (DbException e) {
            e.printStackTrace();
            LogUtils.i("UserProfileDBManager -> deleteRecordById, DbException. e:" + e.getMessage());
        }
    }

    /**
     * 根据userId和版本号查询用户信息
     *
     * @param id 用户id
     */
    public UserProfileEntity queryByUserIdAndVersion(Long id, Integer version) {
        try {
            return db.selector(UserProfileEntity.class).where(WhereBuilder.b(UserProfileEntity.NAME_USER_ID, "=", id).and(UserProfileEntity.NAME_PROFILE_VERSION, "=", version)).findFirst();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("UserProfileDBManager -> query, DbException. e:" + e.getMessage());
            return null;
        }
    }

    /**
     * 获取db前缀
     *
     * @return 前缀
     */
    public final String getDbPrefix() {
        // Always returns "pro_". initDb prepends it to DB_NAME.
        return "pro" + "_";
    }
}
