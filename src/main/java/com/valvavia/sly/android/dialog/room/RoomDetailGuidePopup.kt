/*
 * Shows a full-screen guide over the room screen, one page at a time, and moves each page's tip
 * onto a target rectangle passed in by the caller. args.first picks the page set and the texts,
 * with value 1 adding pages three and four, and args.second holds one target Rect per page, by
 * position. onCreate inflates the first page and posts positionTip. Each tap on the container
 * raises guideIndex, re-inflates and posts again, and the tap after the last page stores a flag
 * and dismisses. A static weak reference tracks the guide on screen, so showReplacingPrevious can
 * close it before showing this one.
 */
package com.valvavia.sly.android.dialog.room

import android.app.Activity
import android.graphics.Rect
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.valvavia.sly.android.R
import com.valvavia.sly.android.dialog.BaseFullScreenPopupView
import com.lxj.xpopup.XPopup
import java.lang.ref.WeakReference

class RoomDetailGuidePopup(hostActivity: Activity, val args: Pair<Int, List<Rect>>) :
    BaseFullScreenPopupView(hostActivity, false) {

    companion object {
        /**
         * Used both as the log tag and as the SPStaticUtils key written when the guide is
         * finished.
         */
        const val TAG4 = "RoomDetailGuidePopup"

        // The guide currently on screen, so a new one can dismiss it first
        var instance: WeakReference<RoomDetailGuidePopup>? = null
    }

    val hostActivity: Activity = hostActivity
    /**
     * Index into guides of the page now shown; it starts at 0 and only onGuideClick raises it.
     */
    private var guideIndex = 0
    /**
     * Set in onCreate; schedulePositionTip does nothing while this is still null.
     */
    private var guideLayout: FrameLayout? = null

    /**
     * Layout ids in show order: two pages for every role, four when args.first is 1; being lazy,
     * the list is built on first use, after args is set.
     */
    private val guides by lazy {
        mutableListOf<Int>().apply {
            add(R.layout.guide_room_portrait_01)
            add(R.layout.guide_room_portrait_02)
            if (args.first == 1) {
                add(R.layout.guide_room_portrait_03)
                add(R.layout.guide_room_portrait_04)
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_room_detail_guide
    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()
        // Cleared once dismissal finishes, so a later showReplacingPrevious finds nothing to
        // dismiss.
        instance = null
    }

    override fun doAfterShow() {
        super.doAfterShow()
        // Registered only once shown, so a guide that was created but not yet shown cannot be
        // dismissed through instance.
        instance = WeakReference(this)
    }

    /**
     * Each tap moves one page forward. After the last page it calls SPStaticUtils.put and dismisses.
     */
    private fun onGuideClick(layout: FrameLayout, it: View?) {
        // Example with args.first 1: guides.size is 4, so taps raise the index to 1, 2 and 3, and
        // the fourth tap reaches 4 and ends the guide.
        guideIndex += 1
        if (guideIndex >= guides.size) {
            // Stores false under the TAG4 key before dismissing.
            SPStaticUtils.put(TAG4, false)
            dismiss()
        } else {
            Log.i(TAG4, "index = $guideIndex")
            // The old page is removed before the next is inflated into the same container, so the
            // findViewById calls in positionTip find only the new page's tip views.
            layout.removeAllViews()
            inflateGuide(layout)
            schedulePositionTip()
        }
    }

    private fun inflateGuide(parent: ViewGroup): View {
        // The modulo keeps the index inside the list; with attachToRoot true the page is added to
        // parent, and parent is returned.
        val res = guides[guideIndex % guides.size]
        return LayoutInflater.from(context).inflate(res, parent, true)
    }

    /**
     * Sets role-dependent tip text and shifts the tip so its tip_border lands on the current
     * page's target rect; it reads the border's size and screen location, so it must run after
     * layout, which schedulePositionTip arranges.
     */
    private fun positionTip() {
        val res = guides[guideIndex % guides.size]
        val border = findViewById<View>(R.id.tip_border)
        val loc = IntArray(2)
        border.getLocationOnScreen(loc)
        // Stays empty when args.second has no entry for this page, and then the move below is
        // skipped.
        var rect = Rect()

        val message = findViewById<TextView>(R.id.tip_message)
        if (message != null) {
            // Text depends on the page and on args.first; pages without a case keep the text from
            // their layout.
            if (res == R.layout.guide_room_portrait_02) {
                if (args.first == 1) {
                    message.text = "管理麦位用户游戏控制权"
                } else {
                    message.text = "可向房主申请游戏控制权，参与游戏互动"
                }
            }
            if (res == R.layout.guide_room_portrait_03) {
                message.text = "房间信息可在此处设置~"
            }
            if (res == R.layout.guide_room_portrait_04) {
                if (args.first == 1) {
                    message.text = "可对排麦、房管、禁言用户进行管理"
                } else if (args.first == 2) {
                    message.text = "可对排麦、禁言用户进行管理"
                }
            }
        }

        val tip = findViewById<View>(R.id.tip)
        if (tip != null) {
            // Center the border on the target rect of the current guide page
            when (res) {
                R.layout.guide_room_portrait_01 -> {
                    args.second.getOrNull(0)?.let { rect = it }
                }
                R.layout.guide_room_portrait_02 -> {
                    args.second.getOrNull(1)?.let {
                        rect = it
                        // Example: a 120 px tall border around an 80 px target moves top up by 20,
                        // so the target sits vertically centered inside the border.
                        rect.top -= (border.height - rect.height()) / 2
                    }
                }
                R.layout.guide_room_portrait_03 -> {
                    args.second.getOrNull(2)?.let {
                        rect = it
                        // The same centering, done horizontally: a 200 px wide border over a 160
                        // px target moves left by 20.
                        rect.left -= (border.width - rect.width()) / 2
                    }
                }
                R.layout.guide_room_portrait_04 -> {
                    args.second.getOrNull(3)?.let {
                        rect = it
                        rect.left -= (border.width - rect.width()) / 2
                    }
                }
            }

            if (rect.isEmpty) {
                Log.e(TAG4, "rect empty")
            } else {
                Log.i(
                    TAG4,
                    "index = $guideIndex. ${guides.size},,, 身份${args.first}      loc = ${loc.joinToString(",")}, rect = $rect, border = $border"
                )

                // The gap between where the border is now and where the target is; adding it to
                // the tip's margins shifts the whole tip by that much. Example: target left 300
                // and border x 100 give dw 200, so marginStart grows by 200.
                val dw = rect.left - loc[0]
                val dh = rect.top - loc[1]
                val lp = tip.layoutParams
                lp?.let {
                    // Only margin-based layout params can be shifted; with any other type the tip
                    // stays where the layout put it.
                    val params = lp as? ViewGroup.MarginLayoutParams
                    params?.let { margin ->
                        margin.marginStart += dw
                        margin.topMargin += dh
                        tip.layoutParams = margin
                        // Alpha is set to 1 only here, after the move has been applied.
                        tip.alpha = 1f
                    }
                }
            }
        }
    }

    private fun schedulePositionTip() {
        // Posted so that positionTip runs after the newly inflated page has been laid out, when
        // its sizes and screen locations are known.
        guideLayout?.post { positionTip() }
    }

    /**
     * Dismisses whatever guide instance points to, then shows this one without animation; back
     * presses and outside touches cannot dismiss it, so only the taps handled by onGuideClick can
     * end it.
     */
    fun showReplacingPrevious() {
        instance?.get()?.dismiss()
        XPopup
            .Builder(hostActivity)
            .dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(this)
            .show()
    }

    override fun onCreate() {
        super.onCreate()
        val layout = findViewById<FrameLayout>(R.id.guide_room_container)
        inflateGuide(layout)
        layout.setOnClickListener {
            onGuideClick(layout, it)
        }
        guideLayout = layout
        schedulePositionTip()
    }

    /**
     * View lookups by id, filled by getCachedView and emptied by clearViewCache.
     */
    private val viewCache = mutableMapOf<Int, View>()

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun getCachedView(id: Int): View? {
        // Only non-null results are cached, so a view not yet present is searched for again on the
        // next call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            when (val viewNew = view) {
                null -> return view
                else -> {
                    view = viewNew.also {
                        viewCache[id] = it
                    }
                }
            }
        }

        return view
    }
}
