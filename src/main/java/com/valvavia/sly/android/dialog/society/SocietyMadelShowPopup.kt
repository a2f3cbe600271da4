/*
 * Shows a full-screen popup with one medal's details above a horizontal strip of every medal in a
 * MedalType. onCreate wires the views, builds the strip through updateMadelList and then fills the
 * detail area for currentMadel; tapping a strip item refills the same detail area for that item. A
 * medal counts as obtained whenever its createTime is non-empty, which decides colour or grey
 * logo, date line or progress bar, and share button. The adapter's selectedIcon tracks the
 * enlarged icon so a tap can shrink it back before enlarging the new one.
 */
package com.valvavia.sly.android.dialog.society

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.angcyo.behavior.setHeight
import com.angcyo.behavior.setWidth
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.bean.society.Medal
import com.valvavia.sly.android.bean.society.MedalType
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.dialog.BaseFullScreenPopupView
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.util.RequestListener

class SocietyMadelShowPopup(val hostActivity: Activity,
                            val societyName: String?,
                            val societyLogo: String?,
                            val currentMadel: Medal?,
                            val medals: MedalType?,
                            var args: Bundle? = null) : BaseFullScreenPopupView(hostActivity), RequestListener {

    /**
     * Fills the shared detail views in place, so each call overwrites what the previous medal
     * showed; a null medal leaves name and intro empty and counts as not obtained.
     */
    fun updateMadelView(medal: Medal?, obtained: Boolean) {
        findViewById<ImageView>(R.id.madel_logo)?.apply {
            GlideImageLoader.instance().display(hostActivity, if (obtained) medal?.logo else medal?.logoGrey, this)
        }
        findViewById<TextView>(R.id.madel_name)?.apply {
            text = medal?.name
        }
        findViewById<TextView>(R.id.madel_intro)?.apply {
            text = medal?.intro
        }

        findViewById<TextView>(R.id.madel_des)?.apply {
            visibility = if (obtained) View.VISIBLE else View.INVISIBLE
            // The text is set even while hidden; only the part of createTime before the first
            // space is kept, so "d t" becomes "d" followed by the suffix.
            text = "${medal?.createTime?.substringBefore(" ")}获得"
        }

        findViewById<View>(R.id.progress_container)?.apply {
            visibility = if (obtained) View.INVISIBLE else View.VISIBLE

            // The bar shows only for medals not yet obtained: its maximum is the medal's getVal,
            // falling back to 1, while progress comes from the MedalType's finishVal, so every
            // medal in the strip shows the same progress.
            findViewById<AppCompatSeekBar>(R.id.personal_level_progress)?.apply {
                max = medal?.getVal ?: 1
                progress = medals?.finishVal?.toInt() ?: 0
            }

            findViewById<TextView>(R.id.madel_type_tip)?.apply {
                visibility = if (!TextUtils.isEmpty(medal?.tips)) View.VISIBLE else View.INVISIBLE
                // tips is split on single spaces and only the first three pieces are used; "a b c"
                // renders as "a", then " b " in white, then "c", and missing pieces become empty.
                val splits = medal?.tips?.split(" ")
                SpanUtils.with(this)
                    .append(splits?.getOrNull(0) ?: "")
                    .append(" ${splits?.getOrNull(1) ?: ""} ")
                    .setForegroundColor(Color.WHITE)
                    .append(splits?.getOrNull(2) ?: "")
                    .create()
            }
        }

        // none1 and the share button use GONE and give up their space when the medal is not
        // obtained, while the views above use INVISIBLE and keep it.
        findViewById<View>(R.id.none1)?.visibility = if (obtained) View.VISIBLE else View.GONE

        findViewById<View>(R.id.i_share)?.visibility = if (obtained) View.VISIBLE else View.GONE
    }

    private inner class MadelListAdapter(list: MutableList<Medal>?) : StBaseAdapter<Medal, BaseViewHolder>(R.layout.item_view_society_medal_share, list) {
        /**
         * The icon currently drawn at 84dp; set by the binder for currentMadel and replaced by the
         * item click handler in updateMadelList.
         */
        var selectedIcon: ImageView? = null
        override fun convert(holder: BaseViewHolder, item: Medal) {
            holder.getViewOrNull<ImageView>(R.id.medal_icon)?.apply {
                // Loading and sizing wait until just before the icon is next drawn, once per bind.
                OneShotPreDrawListener.add(this, MadelIconRefresher(this, this@SocietyMadelShowPopup, item, this, this@MadelListAdapter))
            }
        }

        /**
         * Loads the colour logo when createTime is non-empty and the grey one otherwise, then
         * sizes the icon to 84dp if its medalId matches currentMadel and 60dp if not.
         */
        private inner class MadelIconRefresher(val view: View, val popup: SocietyMadelShowPopup, val medal: Medal, val imageView: ImageView, val adapter: MadelListAdapter) : Runnable {

            override fun run() {
                GlideImageLoader.instance.loadImage(popup.hostActivity, if (!TextUtils.isEmpty(medal.createTime)) medal.logo else medal.logoGrey, imageView, 0)

                // The icon of the medal the popup was opened with is shown enlarged
                val dimension = if (popup.currentMadel?.medalId == medal.medalId) {
                    adapter.selectedIcon = imageView; 84f
                } else {
                    60f
                }
                val sizePx = SizeUtils.dp2px(dimension)
                imageView.setWidth(sizePx)
                imageView.setHeight(sizePx)
            }
        }
    }

    override fun getImplLayoutId() = R.layout.popup_society_madel_show

    /**
     * Hands this view to XPopup as a custom popup without a dimmed background.
     */
    fun showPopup() {
        XPopup.Builder(hostActivity)
            .isLightStatusBar(false)
            .hasShadowBg(false)
            .asCustom(this)
            .show()
    }

    /**
     * Builds the horizontal strip from medals.medals; the title is set here too, a null MedalType
     * name leaving only the suffix.
     */
    fun updateMadelList() {
        Log.i("SocietyMadelShowPopup", "current = ${currentMadel?.let { ConvertUtils.dumpFields(it) }}, list = ${medals?.medals?.size}")

        findViewById<TextView>(R.id.madel_title)?.apply {
            text = "${medals?.name ?: ""}勋章"
        }

        findViewById<RecyclerView>(R.id.madel_list)?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false)
            val adapter = MadelListAdapter(medals?.medals)
            // The previous selection shrinks to 60dp before the tapped icon grows to 84dp, so one
            // icon stays enlarged; an item with no bound view holder gets no enlarged icon, and a
            // null item shows an empty, not-obtained detail area.
            adapter.setOnItemClickListener { _, _, position ->
                val item = adapter.data.getOrNull(position)
                adapter.selectedIcon?.apply {
                    val sizePx = SizeUtils.dp2px(60f)
                    this.setWidth(sizePx)
                    this.setHeight(sizePx)
                }
                findViewHolderForAdapterPosition(position)?.itemView?.findViewById<ImageView>(R.id.medal_icon)?.apply {
                    val sizePx = SizeUtils.dp2px(84f)
                    this.setWidth(sizePx)
                    this.setHeight(sizePx)
                    adapter.selectedIcon = this
                }
                updateMadelView(item, !TextUtils.isEmpty(item?.createTime))
            }
            this.adapter = adapter
        }
    }

    /**
     * Share sends a one-element list holding currentMadel, and does nothing when currentMadel is
     * null.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.i_share -> currentMadel?.let {
                SocietyMadelSharePopup(hostActivity, societyName, societyLogo, listOf(it), 1).showSharePopup()

            }
        }
    }

    /**
     * The strip is built before the first detail fill, and the share listener is set before
     * updateMadelView decides whether that button is visible.
     */
    override fun onCreate() {
        super.onCreate()
        if (null != medals) {
            findViewById<TextView>(R.id.madel_title)?.apply {
                text = "${medals.name ?: ""}勋章"
            }
        }

        findViewById<View>(R.id.ic_close)?.setOnClickListener(this)

        findViewById<View>(R.id.madel_share_bg2)?.apply {
            // Rotates toward 6 degrees over Long.MAX_VALUE milliseconds, so the tilt creeps on
            // with no practical end until onDetachedFromWindow cancels it.
            animate().rotation(6f).setDuration(Long.MAX_VALUE).start()
        }

        updateMadelList()

        findViewById<View>(R.id.i_know)?.apply {
            setOnClickListener(this@SocietyMadelShowPopup)
        }
        findViewById<View>(R.id.i_share)?.apply {
            setOnClickListener(this@SocietyMadelShowPopup)
        }
        updateMadelView(currentMadel, !TextUtils.isEmpty(currentMadel?.createTime))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes the background rotation when the popup is shown again.
        findViewById<View>(R.id.madel_share_bg2)?.animate()?.rotation(6f)?.setDuration(Long.MAX_VALUE)?.start()
    }

    override fun onDetachedFromWindow() {
        // Cancelled before super so the animation stops once the view leaves the window.
        findViewById<View>(R.id.madel_share_bg2)?.animate()?.cancel()
        super.onDetachedFromWindow()
    }
}
