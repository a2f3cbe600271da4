package com.valvavia.sly.android.db

/**
 * Profile API version; ALL asks the unversioned endpoint. Stored rows carry version + VERSION_OFFSET.
 */
enum class ProfileVersion(val version: Int) {
    ALL(0),
    V1(1)
}
