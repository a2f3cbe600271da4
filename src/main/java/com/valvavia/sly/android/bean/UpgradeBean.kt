package com.valvavia.sly.android.bean

/** The app versions on offer: the normal release and, for internal users, a testing build (other). */
data class UpgradeBean(
    val normal: Version? = null,
    val other: Version? = null
) {
    /** A build: version code and name, release note, download url, whether it may be skipped. */
    data class Version(
        val version: Int = 0,
        val versionName: String? = null,
        val note: String? = null,
        val downUrl: String? = null,
        val allowSkip: Boolean = true,
        val packageType: Int = 0,
        val dwlType: Int = 0
    )
}
