/*
 * Orders animation rules by give_num in descending order because o2 is compared with o1, so a rule
 * with give_num 10 sorts before one with 3.
 */
package com.valvavia.sly.android.activity.room

import com.valvavia.sly.android.bean.GoodsDetailBean
import java.util.Comparator

class GiveNumComparator : Comparator<GoodsDetailBean.AnimationRules> {
    override fun compare(o1: GoodsDetailBean.AnimationRules, o2: GoodsDetailBean.AnimationRules): Int {
        return compareValues(o2.give_num, o1.give_num)
    }
}
