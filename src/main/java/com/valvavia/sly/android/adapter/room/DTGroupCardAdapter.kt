/*
 * Binds each card into a row showing its title, image and an X-prefixed count, with the same
 * cooldown and click handling as the goods rows. A row click reaches the ItemClickListener only
 * while the image's progress is 0 or below. startProgressAnimation raises that progress from a
 * Timer, posting each step to the SlyActivity UI thread. updateRemain rewrites a visible row's
 * count from the card's current remain value.
 */
package com.valvavia.sly.android.adapter.room

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.LogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.bean.MyCardListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.view.widget.ShadowProgressRoundImageView
import java.util.Timer
import java.util.TimerTask
import listeners.ViewClickListener
import listeners.ItemClickListener

class DTGroupCardAdapter(layoutResId: Int, data: MutableList<MyCardListBean.CardList>?) :
    BaseQuickAdapter<MyCardListBean.CardList, BaseViewHolder>(layoutResId, data) {


    private var clickListener: ItemClickListener<MyCardListBean.CardList>? = null

    /**
     * The count view is never hidden: a remain of 0 renders X0.
     */
    override fun convert(baseViewHolder: BaseViewHolder, dataBean: MyCardListBean.CardList) {
        //标题
        baseViewHolder.getView<TextView>(R.id.tv_soldier_name).text = dataBean.goods_title
        //图片
        GlideImageLoader.getInstance().loadImage(context, dataBean.goods_image, baseViewHolder.getView<ImageView>(R.id.riv_soldier))
        //数量
        baseViewHolder.getView<TextView>(R.id.tv_number).text = "X" + dataBean.remain
        //点击事件
        val cdView = baseViewHolder.getView<ShadowProgressRoundImageView>(R.id.riv_soldier)
        baseViewHolder.getView<LinearLayout>(R.id.ll_item).setOnClickListener(
            object : ViewClickListener(500) {
                override fun onDebouncedClick(v: View?) {
                    // Progress 0 or below lets the click through; during a cooldown the click only
                    // logs.
                    if (cdView.progress <= 0) {
                        LogUtils.i("DTGroupCardAdapter -> spriv.progress:" + cdView.progress)
                        clickListener?.onItemClick(cdView, dataBean)
                    } else {
                        LogUtils.i("DTGroupCardAdapter -> cdView is showing")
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
        // The period in ms is getPkSoldierCd(face_value) × 1000 / 100, so 8 gives 80 ms. The
        // result must keep the period above 0, since scheduleAtFixedRate rejects zero or negative
        // periods.
        val timer = Timer()
        // Each call starts a separate Timer. From progress 0 it takes about 99 ticks, 98
        // increments and then the jump to 100, before the task cancels itself.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Executes on the Timer thread, so UI writes are posted through the context, which
                // must be a SlyActivity for the cast to succeed.
                if (spriv.progress >= 98) {
                    //结束
                    (context as SlyActivity).runOnUiThread {
                        finishProgress(spriv)
                    }
                    // Stops later ticks once this run ends.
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
        // Returns without change when the row for this position has no bound tv_number TextView.
        val tvRemain = getViewByPosition(position, R.id.tv_number) as? TextView ?: return
        val goodsBean = getItem(position)
        // Reads remain from the stored card, so the caller updates the bean first. Visibility is
        // left as is, so 0 shows X0.
        tvRemain.text = "X" + goodsBean.remain
    }

    //设置点击监听
    fun setItemClickListener(onClickListener: ItemClickListener<MyCardListBean.CardList>) {
        clickListener = onClickListener
    }
}
