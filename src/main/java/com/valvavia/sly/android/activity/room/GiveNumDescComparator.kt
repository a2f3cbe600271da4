/*
 * Sorts animation rules from highest to lowest give_num by comparing right with left; rules with
 * give_num 2 and 5 come out as 5, then 2.
 */
package com.valvavia.sly.android.activity.room

import com.valvavia.sly.android.bean.GoodsDetailBean
import java.util.Comparator

class GiveNumDescComparator : Comparator<GoodsDetailBean.AnimationRules> {
    override fun compare(left: GoodsDetailBean.AnimationRules, right: GoodsDetailBean.AnimationRules): Int {
        return compareValues(right.give_num, left.give_num)
    }
}
