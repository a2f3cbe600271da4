package com.valvavia.sly.android.db

import android.text.TextUtils
import com.blankj.utilcode.util.LogUtils
import org.xutils.DbManager
import org.xutils.db.sqlite.WhereBuilder
import org.xutils.x

/**
 * The remarks (aliases) the signed-in user gave other users, kept in a local table with one row
 * per user id. Names shown for a user go through here so a remark wins over the nickname.
 */
class RemarkDatabase private constructor(private val db: DbManager) {

    /** Stores a remark, replacing the user's earlier one; an empty remark removes it. */
    @Synchronized
    fun saveRemark(info: RemarkDBInfo?) {
        info ?: return
        try {
            db.delete(RemarkDBInfo::class.java, WhereBuilder.b(RemarkDBInfo.NAME_USER_ID, "=", info.userID))
            if (!TextUtils.isEmpty(info.remark)) {
                db.save(info)
            }
        } catch (e: Exception) {
            LogUtils.i("RemarkDatabase -> saveRemark: " + e.message)
        }
    }

    @Synchronized
    fun saveRemarkList(list: List<RemarkDBInfo>?) {
        list?.forEach { saveRemark(it) }
    }

    /** Drops every stored remark (they belong to the signed-in user). */
    @Synchronized
    fun clear() {
        try {
            db.delete(RemarkDBInfo::class.java)
        } catch (e: Exception) {
            LogUtils.i("RemarkDatabase -> clear: " + e.message)
        }
    }

    /** The stored remark row of a user, or null. */
    fun queryRemark(userId: Long?): RemarkDBInfo? {
        val id = userId ?: return null
        return try {
            db.selector(RemarkDBInfo::class.java).where(RemarkDBInfo.NAME_USER_ID, "=", id).findFirst()
        } catch (e: Exception) {
            LogUtils.i("RemarkDatabase -> queryRemark: " + e.message)
            null
        }
    }

    fun getRemarkInfo(userId: Long?): RemarkDBInfo? = queryRemark(userId)

    /** The user's remark when one is stored, else [name]. */
    fun remarkFor(userId: Long?, name: String?): String? =
        queryRemark(userId)?.remark?.takeIf { it.isNotEmpty() } ?: name

    fun getRemark(userId: Long?): RemarkDBInfo? = getRemarkInfo(userId)

    fun queryRemarkInfo(userId: Long?): RemarkDBInfo? = queryRemark(userId)

    fun findByUserId(userId: Long?): RemarkDBInfo? = queryRemark(userId)

    fun findRemark(userId: Long?): RemarkDBInfo? = queryRemark(userId)

    fun queryByUserId(userId: Long?): RemarkDBInfo? = queryRemark(userId)

    /** The user's remark when one is stored and not empty, else [name]. */
    fun getRemarkName(userId: Long?, name: String?): String? {
        val remark = queryRemark(userId)?.remark
        return if (!TextUtils.isEmpty(remark)) remark else name
    }

    fun queryRemark(userId: Long?, name: String?): String? = getRemarkName(userId, name)

    fun getDisplayName(userId: Long?, name: String?): String? = getRemarkName(userId, name)

    fun getRemark(userId: Long?, name: String?): String? = getRemarkName(userId, name)

    fun remarkName(userId: Long?, name: String?): String? = getRemarkName(userId, name)

    fun getRemarkOrNickname(userId: Long?, name: String?): String? = getRemarkName(userId, name)

    fun getRemarkOrName(userId: Long?, name: String?): String? = getRemarkName(userId, name)

    companion object {
        const val DB_NAME = "remark.db"
        const val DB_VERSION = 1

        @Volatile
        private var sInstance: RemarkDatabase? = null

        /** The shared database; null when it can't be opened. */
        @JvmStatic
        fun getInstance(): RemarkDatabase? {
            sInstance?.let { return it }
            synchronized(RemarkDatabase::class.java) {
                if (sInstance == null) {
                    sInstance = try {
                        val config = DbManager.DaoConfig()
                            .setDbName(UserProfileDbManager.getInstance().dbPrefix + DB_NAME)
                            .setDbVersion(DB_VERSION)
                            .setAllowTransaction(true)
                        RemarkDatabase(x.getDb(config))
                    } catch (e: Exception) {
                        LogUtils.i("RemarkDatabase -> open: " + e.message)
                        null
                    }
                }
                return sInstance
            }
        }

        fun instance(): RemarkDatabase? = getInstance()

        @get:JvmName("instanceValue")
        val instance: RemarkDatabase?
            get() = getInstance()
    }
}
