package com.valvavia.sly.android.sdk.bean

/**
 * A virtual key layout. configId -1 is the built-in keyboard/mouse layout and -2 the handle layout;
 * isSelected is local state of the layout list.
 */
data class VbBean(
    @get:JvmName("configId") var configId: Long = 0,
    var createUid: Long = 0,
    var gameId: Long = 0,
    @get:JvmName("mode") var mode: Int = 0,
    var name: String? = null,
    var share: Int = 0,
    var snapshot: String? = null,
    var source: Int = 0,
    @get:JvmName("version") var version: Int? = null,
    var isSelected: Boolean = false
) {
    // GameToolListener calls these in getter form.
    fun getConfigId(): Long = configId
    fun getMode(): Int = mode
    fun getVersion(): Int? = version
}
