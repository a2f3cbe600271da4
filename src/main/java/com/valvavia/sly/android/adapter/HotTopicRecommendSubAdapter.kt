/*
 * Renders one group of ranked topics: a rank badge, the topic name wrapped in # marks, and a heat
 * figure shortened by formatHot. Ranks add the group offset passed as position, five per group,
 * and the first three overall get their own badge backgrounds.
 */
package com.valvavia.sly.android.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.community.post.TopicHotListBean
import java.math.RoundingMode
import java.text.DecimalFormat

class HotTopicRecommendSubAdapter(res: Int, data:MutableList<TopicHotListBean.DataBean>?,val position: Int=0):BaseQuickAdapter<TopicHotListBean.DataBean,BaseViewHolder>(res,data) {
    override fun convert(helper: BaseViewHolder, item: TopicHotListBean.DataBean) {
        helper.let {
            it.getViewOrNull<TextView>(R.id.item_num)?.visibility = View.VISIBLE
            // Example: row 2 with position 1 shows rank 8 (2 + 1 + 5) with the "other" background,
            // since only computed indexes 0 to 2 get the top-three backgrounds.
            it.setText(R.id.item_num, (it.layoutPosition + 1+position*5).toString())
            when(it.layoutPosition + position*5){
                0-> it.setBackgroundResource(R.id.item_num, R.drawable.rank_number_one)
                1-> it.setBackgroundResource(R.id.item_num, R.drawable.rank_number_two)
                2-> it.setBackgroundResource(R.id.item_num, R.drawable.rank_number_three)
                else -> it.setBackgroundResource(R.id.item_num, R.drawable.rank_number_other)
            }
            it.setText(R.id.tv_topic_name,"#"+item.name+"#")
            it.setText(R.id.dt_hot,formatHot(item.hot))
        }
    }

    fun formatHot(hot:Int):String{
        // Values above 9999 become ten-thousands with a "w" suffix: 12345 gives 1.2345 and then
        // "1.23w", and 10000 gives "1w". 9999 stays "9999".
        return if(hot>9999){
            "${formatDecimal(hot.div(10000.0))}w"
        }else{
            hot.toString()
        }
    }

    fun formatDecimal(number:Double):String{
        // Keeps up to two decimals and drops trailing zeros, cutting digits off rather than
        // rounding; separators follow the default locale.
        val df:DecimalFormat=  DecimalFormat("0.##");
        df.setRoundingMode(RoundingMode.FLOOR)
        val four = df.format(number);
        return four
    }
}
