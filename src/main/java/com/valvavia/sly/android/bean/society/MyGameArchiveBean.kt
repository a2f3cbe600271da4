/*
 * Immutable record of one saved game archive file and its ids.
 */
package com.valvavia.sly.android.bean.society

data class MyGameArchiveBean(
    val fileName: String,
    val gameId: Int,
    val id: Int,
    val type: Int,
)
