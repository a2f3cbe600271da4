/*
 * Orders cards by remain_give_times from highest to lowest, so cards with the most remaining gives
 * come first.
 */
package com.valvavia.sly.android.fragment.room

import com.valvavia.sly.android.bean.MyCardListBean

/**
 * 排序
 */
class CardRemainComparator : Comparator<MyCardListBean.CardList> {
    override fun compare(o1: MyCardListBean.CardList, o2: MyCardListBean.CardList): Int {
        return compareValues(o2.remain_give_times, o1.remain_give_times)
    }
}
