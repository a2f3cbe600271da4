package com.valvavia.sly.android.db

import com.blankj.utilcode.util.LogUtils
import org.xutils.DbManager
import org.xutils.db.sqlite.WhereBuilder
import org.xutils.x

/**
 * The game accounts of the account assistant ("上号助手"), kept in a local table: one row per
 * game account, its password stored encrypted by the caller.
 */
class AccountDBManager private constructor(private val db: DbManager) {

    /** Every stored account, newest first. */
    val allAccounts: List<MyAccountDBInfo>
        get() = try {
            db.selector(MyAccountDBInfo::class.java).orderBy(MyAccountDBInfo.NAME_ID, true).findAll() ?: emptyList()
        } catch (e: Exception) {
            LogUtils.i("AccountDBManager -> allAccounts: " + e.message)
            emptyList()
        }

    /** The accounts of one game. */
    fun getAccounts(gameId: Long?): List<MyAccountDBInfo> {
        val id = gameId ?: return emptyList()
        return try {
            db.selector(MyAccountDBInfo::class.java).where(MyAccountDBInfo.NAME_GAME_ID, "=", id).findAll() ?: emptyList()
        } catch (e: Exception) {
            LogUtils.i("AccountDBManager -> getAccounts: " + e.message)
            emptyList()
        }
    }

    /** The accounts of one game on one platform (its type); platform 0 means any. */
    fun queryAccounts(gameId: Long?, platformId: Long?): List<MyAccountDBInfo> {
        val accounts = getAccounts(gameId)
        val platform = platformId ?: 0L
        return if (platform > 0) accounts.filter { it.type.toLong() == platform } else accounts
    }

    /** The stored account of a game with this name, or null. */
    fun findByGameAndAccount(gameId: Long?, accountName: String?): MyAccountDBInfo? {
        val id = gameId ?: return null
        return try {
            db.selector(MyAccountDBInfo::class.java)
                .where(WhereBuilder.b(MyAccountDBInfo.NAME_GAME_ID, "=", id).and(MyAccountDBInfo.NAME_ACCOUNT_NAME, "=", accountName))
                .findFirst()
        } catch (e: Exception) {
            LogUtils.i("AccountDBManager -> findByGameAndAccount: " + e.message)
            null
        }
    }

    fun queryAccount(gameId: Long?, accountName: String?): MyAccountDBInfo? = findByGameAndAccount(gameId, accountName)

    @Synchronized
    fun insertAccount(info: MyAccountDBInfo) {
        try {
            db.save(info)
        } catch (e: Exception) {
            LogUtils.i("AccountDBManager -> insertAccount: " + e.message)
        }
    }

    /** Stores a new account or replaces the stored one with the same id. */
    @Synchronized
    fun save(info: MyAccountDBInfo) {
        try {
            db.saveOrUpdate(info)
        } catch (e: Exception) {
            LogUtils.i("AccountDBManager -> save: " + e.message)
        }
    }

    fun update(info: MyAccountDBInfo) = save(info)

    @Synchronized
    fun delete(id: Long) {
        try {
            db.delete(MyAccountDBInfo::class.java, WhereBuilder.b(MyAccountDBInfo.NAME_ID, "=", id))
        } catch (e: Exception) {
            LogUtils.i("AccountDBManager -> delete: " + e.message)
        }
    }

    companion object {
        const val DB_NAME = "account.db"
        const val DB_VERSION = 1

        @Volatile
        private var sInstance: AccountDBManager? = null

        /** The shared store; null when the database can't be opened. */
        @JvmStatic
        fun getInstance(): AccountDBManager? {
            sInstance?.let { return it }
            synchronized(AccountDBManager::class.java) {
                if (sInstance == null) {
                    sInstance = try {
                        val config = DbManager.DaoConfig()
                            .setDbName(UserProfileDbManager.getInstance().dbPrefix + DB_NAME)
                            .setDbVersion(DB_VERSION)
                            .setAllowTransaction(true)
                        AccountDBManager(x.getDb(config))
                    } catch (e: Exception) {
                        LogUtils.i("AccountDBManager -> open: " + e.message)
                        null
                    }
                }
                return sInstance
            }
        }
    }
}
