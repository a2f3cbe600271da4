/*
 * Describes one named attachment option; its red-dot and selection flags both default to false.
 */
package com.valvavia.sly.android.bean

data class AttachItemBean(val name: String, val isShowRedDot: Boolean = false, val isSelected: Boolean = false)
