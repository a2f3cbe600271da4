/*
 * Binds point-priced goods rows whose layout depends on type. Type 0 shows a point price with a
 * point tag and a 余 count, type 2 shows an X count, and any other value binds only the title,
 * image and click. Clicks reach the listener only while progress is 0 or below.
 * startProgressAnimation raises progress from a Timer on the SlyActivity UI thread, and
 * updateRemain redraws a visible row's count from the current bean. setClickListener, which
 * accepts null, and setItemClickListener both write the same listener field.
 */
package com.valvavia.sly.android.adapter.room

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
import com.valvavia.sly.android.bean.room.PKGoodsPointBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.widget.ShadowProgressRoundImageView
import java.util.Timer
import java.util.TimerTask
import listeners.ViewClickListener
import listeners.ItemClickListener

/**
 * toMutableList copies the list, so later changes to the caller's list are not seen by the
 * adapter; null data passes null through.
 */
class DTPointGoodsAdapter(layoutResId: Int, data: List<PKGoodsPointBean.DataBean>?, val type: Int = 0) :
    BaseQuickAdapter<PKGoodsPointBean.DataBean, BaseViewHolder>(layoutResId, data?.toMutableList()) {


    private var clickListener: ItemClickListener<PKGoodsPointBean.DataBean>? = null

    /**
     * Passing null clears the listener, after which clicks are dropped.
     */
    fun setClickListener(listener: ItemClickListener<PKGoodsPointBean.DataBean>?) {
        clickListener = listener
    }

    override fun convert(baseViewHolder: BaseViewHolder, dataBean: PKGoodsPointBean.DataBean) {
        //标题
        baseViewHolder.getView<TextView>(R.id.tv_soldier_name).text = dataBean.title
        //图片
        GlideImageLoader.getInstance().loadImage(context, dataBean.image, baseViewHolder.getView<ImageView>(R.id.riv_soldier))
        // Types 0 and 2 write different view ids (rl_price and tv_remain_num versus tv_number), so
        // type should match the row layout given as layoutResId.
        when (type) {
            0 -> {
                //是否展示积分
                if (dataBean.point > 0) {
                    baseViewHolder.getView<RelativeLayout>(R.id.rl_price).visibility = View.VISIBLE
                    baseViewHolder.getView<ImageView>(R.id.iv_aiyoubi_tag).visibility = View.VISIBLE
                    // The tag image is set to the point tag on every type 0 bind.
                    baseViewHolder.getView<ImageView>(R.id.iv_aiyoubi_tag).setImageResource(R.mipmap.pk_jifen_tag9)
                    baseViewHolder.getView<TextView>(R.id.tv_price).visibility = View.VISIBLE
                    // For example, a point of 120 shows "120"; a point of 0 or less hides the
                    // whole price block instead.
                    baseViewHolder.getView<TextView>(R.id.tv_price).text = dataBean.point.toString()
                } else {
                    baseViewHolder.getView<RelativeLayout>(R.id.rl_price).visibility = View.GONE
                }
                //是否展示剩余数量
                if (dataBean.remain > 0) {
                    baseViewHolder.getView<TextView>(R.id.tv_remain_num).visibility = View.VISIBLE
                    baseViewHolder.getView<TextView>(R.id.tv_remain_num).text = "余" + dataBean.remain
                } else {
                    baseViewHolder.getView<TextView>(R.id.tv_remain_num).visibility = View.GONE
                }
            }
            // Type 2 shows no price, and the count even at 0, so remain 0 gives X0.
            2 -> {
                //数量
                baseViewHolder.getView<TextView>(R.id.tv_number).text = "X" + dataBean.remain
            }
        }
        //点击事件
        val cdView = baseViewHolder.getView<ShadowProgressRoundImageView>(R.id.riv_soldier)
        baseViewHolder.getView<LinearLayout>(R.id.ll_item).setOnClickListener(
                object : ViewClickListener(500) {
                    override fun onDebouncedClick(v: View?) {
                        // Clicks are ignored, apart from a log line, while a cooldown has raised
                        // progress above 0.
                        if (cdView.progress <= 0) {
                            clickListener?.onItemClick(cdView, dataBean)
                        } else {
                            LogUtils.i("DTPointGoodsAdapter -> cdView is showing")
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
        val time = AppUtil.getPkSoldierCd(goodsBean.face_value) * 1000 / 100
        // The period in ms is getPkSoldierCd(face_value) × 1000 / 100, so 5 gives 50 ms. It must
        // stay above 0, because scheduleAtFixedRate rejects zero or negative periods.
        val timer = Timer()
        // Each call starts its own Timer. From 0 it posts 98 increments, then sets 100 and
        // cancels, about 99 periods in all.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Runs off the main thread, so each view write is posted through context, which
                // must be a SlyActivity or the cast throws.
                if (spriv.progress >= 98) {
                    //结束
                    (context as SlyActivity).runOnUiThread {
                        finishProgress(spriv)
                    }
                    // Ends the schedule after this run completes.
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
        // Any type other than 0, including 1, takes the tv_number branch, while convert writes
        // tv_number only for type 2.
        when (type) {
            0 -> {
                // Returns quietly when this position has no bound TextView with that id.
                val tvRemain = getViewByPosition(position, R.id.tv_remain_num) as? TextView ?: return
                val goodsBean = getItem(position)
                LogUtils.i("DTPointGoodsAdapter -> updateRemain,position:$position, remain:" + goodsBean.remain)
                // remain is re-read from the stored item, so the caller changes the bean first;
                // for example, remain 2 shows 余2 and 0 hides the view.
                if (goodsBean.remain > 0) {
                    tvRemain.visibility = View.VISIBLE
                    tvRemain.text = "余" + goodsBean.remain
                } else {
                    tvRemain.visibility = View.GONE
                }
            }
            else -> {
                // Looks up the bound tv_number view; if it is missing or not a TextView, nothing
                // is updated.
                val tvRemain = getViewByPosition(position, R.id.tv_number) as? TextView ?: return
                val goodsBean = getItem(position)
                LogUtils.i("DTPointGoodsAdapter -> updateRemain2,position:$position, remain:" + goodsBean.remain)
                tvRemain.text = "X" + goodsBean.remain
            }
        }
    }

    //设置点击监听
    fun setItemClickListener(onClickListener: ItemClickListener<PKGoodsPointBean.DataBean>) {
        clickListener = onClickListener
    }
}
