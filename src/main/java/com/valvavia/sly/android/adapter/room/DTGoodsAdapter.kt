/*
 * Binds each goods item into a row and runs a per-row cooldown animation on the row's
 * ShadowProgressRoundImageView. convert fills in the title and image, shows the retail price and
 * remaining count when present, and wires a click that reaches the registered ItemClickListener
 * only while the image's progress is 0 or below. startProgressAnimation then raises that same
 * progress from a java.util.Timer, posting each step to the SlyActivity UI thread. updateRemain
 * redraws one visible row's count from the current bean, and clicks are only delivered after
 * setItemClickListener has stored a listener.
 */
package com.valvavia.sly.android.adapter.room

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.widget.ShadowProgressRoundImageView
import java.util.Timer
import java.util.TimerTask
import listeners.ViewClickListener
import listeners.ItemClickListener

class DTGoodsAdapter(layoutResId: Int, data: MutableList<SectionGoodBean.GoodsBean>?) :
    BaseQuickAdapter<SectionGoodBean.GoodsBean, BaseViewHolder>(layoutResId, data) {


    /**
     * Stays null until setItemClickListener runs; the ?. call in the click handler then drops the
     * click.
     */
    private var clickListener: ItemClickListener<SectionGoodBean.GoodsBean>? = null

    override fun convert(baseViewHolder: BaseViewHolder, dataBean: SectionGoodBean.GoodsBean) {
        //标题
        baseViewHolder.getView<TextView>(R.id.tv_soldier_name).text = dataBean.title
        //图片
        GlideImageLoader.getInstance().loadImage(context, dataBean.image, baseViewHolder.getView<ImageView>(R.id.riv_soldier))
        //是否展示零售价格
        if (!TextUtils.isEmpty(dataBean.retailPrice)) {
            baseViewHolder.getView<RelativeLayout>(R.id.rl_price).visibility = View.VISIBLE
            baseViewHolder.getView<ImageView>(R.id.iv_aiyoubi_tag).visibility = View.VISIBLE
            baseViewHolder.getView<TextView>(R.id.tv_price).visibility = View.VISIBLE
            baseViewHolder.getView<TextView>(R.id.tv_price).text = dataBean.retailPrice
        } else {
            // TextUtils.isEmpty is true for both null and "", so either one hides the price block;
            // only the parent rl_price is set to GONE, which also hides its children.
            baseViewHolder.getView<RelativeLayout>(R.id.rl_price).visibility = View.GONE
        }
        //是否展示剩余数量
        if (dataBean.remain > 0) {
            baseViewHolder.getView<TextView>(R.id.tv_remain_num).visibility = View.VISIBLE
            // A remain of 3 shows 余3, while 0 or a negative value hides the view.
            baseViewHolder.getView<TextView>(R.id.tv_remain_num).text = "余" + dataBean.remain
        } else {
            baseViewHolder.getView<TextView>(R.id.tv_remain_num).visibility = View.GONE
        }
        //点击事件
        val cdView = baseViewHolder.getView<ShadowProgressRoundImageView>(R.id.riv_soldier)
        baseViewHolder.getView<LinearLayout>(R.id.ll_item).setOnClickListener(
                object : ViewClickListener(500) {
                    override fun onDebouncedClick(v: View?) {
                        // A progress of 0 or less means no cooldown is running on this row. Any
                        // positive value, such as one set by startProgressAnimation, makes the
                        // click only log.
                        if (cdView.progress <= 0) {
                            clickListener?.onItemClick(cdView, dataBean)
                        } else {
                            LogUtils.i("DTGoodsAdapter -> cdView is showing")
                        }
                    }
                }
        )
    }

    //开始进度条
    fun startProgressAnimation(position: Int) {
        val spriv = getViewByPosition(position, R.id.riv_soldier) as? ShadowProgressRoundImageView ?: return
        val goodsBean = getItem(position)
        //cd时间
        val time = AppUtil.getPkSoldierCd(goodsBean.faceValue) * 1000 / 100
        // The tick period in ms is the getPkSoldierCd result × 1000 / 100, so a result of 5 gives
        // 50 ms. Timer.scheduleAtFixedRate rejects a zero or negative period, so the result must
        // be high enough for the period to stay above 0.
        val timer = Timer()
        // Each call creates its own Timer thread, and the first tick comes after 1 ms. Starting
        // from progress 0, 98 posted increments reach 98, and the next tick sets 100 and cancels.
        // The run therefore lasts about 99 periods, roughly 5 s at 50 ms.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Runs on the Timer's background thread, so view writes go through runOnUiThread.
                // That needs the adapter's context to be a SlyActivity, or the cast throws.
                if (spriv.progress >= 98) {
                    //结束
                    (context as SlyActivity).runOnUiThread {
                        finishProgress(spriv)
                    }
                    // Cancelling inside run lets the current run finish and stops further ticks.
                    timer.cancel()
                } else {
                    //进行中
                    (context as SlyActivity).runOnUiThread {
                        advanceProgress(spriv)
                    }
                }
            }

            private fun finishProgress(spriv: ShadowProgressRoundImageView) {
                spriv.progress = 100
            }

            private fun advanceProgress(spriv: ShadowProgressRoundImageView) {
                spriv.progress = spriv.progress + 1
            }
        }, 1, time.toLong())
    }

    //更新余量
    fun updateRemain(position: Int) {
        // Only a view already bound for this position is used; if none is found or it is not a
        // TextView, nothing changes.
        val tvRemain = getViewByPosition(position, R.id.tv_remain_num) as? TextView ?: return
        // The count is read from the adapter's item, so the caller must update remain first. Only
        // the visible view is rewritten, without rebinding through convert.
        val goodsBean = getItem(position)
        LogUtils.i("DTGoodsAdapter -> updateRemain,position:$position, remain:" + goodsBean.remain)
        if (goodsBean.remain > 0) {
            tvRemain.visibility = View.VISIBLE
            tvRemain.text = "余" + goodsBean.remain
        } else {
            tvRemain.visibility = View.GONE
        }
    }

    //设置点击监听
    fun setItemClickListener(onClickListener: ItemClickListener<SectionGoodBean.GoodsBean>) {
        clickListener = onClickListener
    }
}
