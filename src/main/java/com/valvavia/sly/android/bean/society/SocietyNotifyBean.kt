/*
 * Wraps one page of society notifications along with the total item and page counts.
 */
package com.valvavia.sly.android.bean.society

import java.io.Serializable

data class SocietyNotifyBean(
    var totalCount: Int,
    var totalPageCount: Int,
    var list: List<NotifyItem>
) : Serializable
