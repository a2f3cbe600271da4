/*
 * Holds one ad image with its target fields; because every parameter has a default, a no-argument
 * constructor exists.
 */
package com.valvavia.sly.android.bean

data class AdImageBean(var id: Int = 0, var image: String = "", var rule: Int = 0, var targetType: Int = 0, var targetValue: String = "", var title: String = "",var isGameScene: Boolean = false)
