/*
 * Builds a full-screen popup that turns a society's medal record into a shareable image and sends
 * it to QQ, QZone, WeChat or WeChat Moments, or saves it to the album. onCreate inflates one of
 * two ViewStub layouts based on type, fills in the society header and medal details, and sets up
 * the grid of share options. onShow runs after layout and snapshots the title area and medal
 * content into previewBitmap, which is also shown as a preview. A share click hands that bitmap to
 * mOnShareListener and then dismisses, so nothing is shared until onShow has built a bitmap.
 */
package com.valvavia.sly.android.dialog.society

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Priority
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.ShareTypeAdapter
import com.valvavia.sly.android.bean.society.Medal
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.dialog.BaseFullScreenPopupView
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.util.ShareListener
import com.valvavia.sly.android.util.ShareType
import com.valvavia.sly.android.util.ShareType.QQ
import com.valvavia.sly.android.util.ShareType.QQ_ZONE
import com.valvavia.sly.android.util.ShareType.SAVE_PICTURE
import com.valvavia.sly.android.util.ShareType.WECHAT
import com.valvavia.sly.android.util.ShareType.WECHAT_CIRCLE
import com.valvavia.sly.android.util.ShareHelper
import com.valvavia.sly.android.util.ToastUtils
import com.umeng.socialize.bean.SHARE_MEDIA
import kotlin.math.ceil
import kotlin.math.min

/**
 * A type of 1 shows a single medal taken from the first record; any other value shows a wall of
 * all medals.
 */
class SocietyMadelSharePopup(    val hostActivity: Activity,
    val societyName: String?,
    val societyLogo: String?,
    val medalRecords: List<Medal>?,
    val type: Int = 0
) : BaseFullScreenPopupView(hostActivity) {

    /**
     * Set only in onShow; while it is null, share clicks are ignored.
     */
    private var previewBitmap: Bitmap? = null
    /**
     * Root of whichever stub was inflated; onShow looks up the title and content views inside it,
     * so it stays null if the stub id is not found.
     */
    private var shareView: View? = null

    /**
     * The list order is the order of the share grid; five entries in a four-column grid leave one
     * item on the second row.
     */
    private val shareTypes: List<ShareType> =
        listOf(
            QQ,
            QQ_ZONE,
            WECHAT,
            WECHAT_CIRCLE,
            SAVE_PICTURE
        )

    /**
     * Public and mutable, so a caller can swap in other share handling; by default each platform
     * entry maps to its SHARE_MEDIA target.
     */
    var mOnShareListener: ShareListener = object : ShareListener {
        override fun onShare(shareType: ShareType, bitmap: Bitmap) {
            when (shareType) {
                QQ -> {
                    ShareHelper.shareBitmap(
                        hostActivity,
                        bitmap,
                        SHARE_MEDIA.QQ
                    )
                }

                QQ_ZONE -> {
                    ShareHelper.shareBitmap(
                        hostActivity,
                        bitmap,
                        SHARE_MEDIA.QZONE
                    )
                }

                WECHAT -> {
                    ShareHelper.shareBitmap(
                        hostActivity,
                        bitmap,
                        SHARE_MEDIA.WEIXIN
                    )
                }

                WECHAT_CIRCLE -> {
                    ShareHelper.shareBitmap(
                        hostActivity,
                        bitmap,
                        SHARE_MEDIA.WEIXIN_CIRCLE
                    )
                }

                SAVE_PICTURE -> {
                    // The toast appears only when save2Album returns a non-null result; a failed
                    // save shows no message.
                    if (ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG) != null) {
                        ToastUtils.showSuccess("已保存到相册")
                    }
                }

                else -> {}
            }
        }
    }

    override fun onCreate() {
        super.onCreate()

        Log.i(
            "ShareMadelPopup",
            "societyName=${societyName}, " +
                "societyLogo=${societyLogo}, " +
                "medalRecords=${medalRecords?.getOrNull(0)?.let { ConvertUtils.dumpFields(it) }}"
        )

        // Only one stub is inflated, so later lookups of ids that exist in just one layout return
        // null in the other mode.
        shareView = when (type) {
            1 -> findViewById<ViewStub>(R.id.share_view)?.inflate()
            else -> findViewById<ViewStub>(R.id.share_view_all)?.inflate()
        }

        GlideImageLoader.getInstance()
            .displayWithRes(
                hostActivity,
                societyLogo,
                findViewById<ImageView>(R.id.society_icon),
                0,
                Priority.IMMEDIATE
            )
        // The name view and the share grid are looked up with ids from com.synenix.cloudgame.R,
        // not this module's R.
        findViewById<TextView>(com.synenix.cloudgame.R.id.society_name)?.text = societyName
        // A null record list counts as zero medals.
        val medalCount = medalRecords?.size ?: 0
        findViewById<TextView>(R.id.society_madel_des)?.text = when (type) {
            1 -> "获取此勋章"
            else -> "获得 $medalCount 枚勋章"
        }

        val container = findViewById<LinearLayoutCompat>(R.id.container)
        when (type) {
            1 -> {
                val record = medalRecords?.getOrNull(0)
                findViewById<ImageView>(R.id.madel_logo)?.let {
                    GlideImageLoader.getInstance()
                        .displayWithRes(hostActivity, record?.logo, it, 0, Priority.IMMEDIATE)
                }
                findViewById<TextView>(R.id.madel_name)?.text = record?.name
                findViewById<TextView>(R.id.madel_intro)?.text = "社团累计${record?.briefIntro}"
                // Keeps the text before the first space of createTime, or the whole string if it
                // has no space.
                findViewById<TextView>(R.id.madel_des)?.text =
                    "${record?.createTime?.substringBefore(" ")}获得"
            }
            else -> {
                // Three medals per row, at most ten rows
                val rows = ceil(min(10.0, medalCount / 3.0)).toInt()
                // The index runs across rows, so slot i of row j shows record j*3+i. For example,
                // 7 medals give ceil(2.33) = 3 rows, while 40 medals are capped at 10 rows and 30
                // medals.
                var index = 0
                for (j in 0 until rows) {
                    val wall =
                        LayoutInflater.from(hostActivity)
                            .inflate(R.layout.society_madel_wall, container, false)
                    wall?.let { view ->
                        view.findViewById<View>(R.id.madel_type_title_container)?.visibility =
                            View.GONE
                        view.findViewById<View>(R.id.madel_type_tip_container)?.visibility =
                            View.GONE

                        for (i in 0 until 3) {
                            val medal = medalRecords?.getOrNull(index)
                            val wallId = itemMadel.getOrNull(index % 3)
                            val wallItem = wallId?.let { view.findViewById<ViewGroup>(it) }
                            if (wallItem != null) {
                                // At the first slot with no record, the loop hides it and leaves
                                // the row. Later slots in that row keep the layout's default
                                // visibility. The skipped index++ does not matter because this
                                // happens only in the final row.
                                if (medal == null) {
                                    wallItem.visibility = View.INVISIBLE
                                    break
                                }
                                wallItem.visibility = View.VISIBLE
                                GlideImageLoader
                                    .getInstance()
                                    .displayWithRes(
                                        hostActivity,
                                        medal.logo,
                                        wallItem.findViewById<ImageView>(R.id.medal_icon),
                                        0,
                                        Priority.IMMEDIATE
                                    )
                                wallItem.findViewById<TextView>(R.id.medal_name)?.text = medal.name
                                wallItem.findViewById<TextView>(R.id.medal_des)?.text = medal.briefIntro
                            }
                            index++
                        }
                    }
                    // Each row is inserted just before the bottom view, so rows stay in order
                    // above it; if that view is missing, indexOfChild gives -1 and addView appends
                    // to the end.
                    container?.addView(
                        wall,
                        container.indexOfChild(findViewById<View>(R.id.society_madel_bottom))
                    )
                }
            }
        }

        findViewById<View>(R.id.ic_close)?.setOnClickListener(this)

        // The !! throws if the layout lacks the recycler view.
        findViewById<RecyclerView>(com.synenix.cloudgame.R.id.recycler_view)!!.apply {
            layoutManager = GridLayoutManager(context, 4)
            setHasFixedSize(true)
            adapter = ShareTypeAdapter(R.layout.share_type_item_view, shareTypes).apply {
                setOnItemClickListener { adapter, view, position -> onItemClicked(adapter, view, position) }
            }
        }
    }

    override fun onShow() {
        super.onShow()
        // This runs in onShow rather than onCreate because view2Bitmap and the height sums need
        // measured, laid-out views.
        previewBitmap = shareView?.run {
            createShareBitmap(
                ImageUtils.view2Bitmap(findViewById<View>(R.id.madel_title_container)),
                findViewById<View>(R.id.madel_container)
            )
        }
        // The early return leaves the preview empty, and later share clicks do nothing.
        if (previewBitmap == null) {
            Log.i("ShareMadelPopup", "bitmap null")
            return
        }
        findViewById<ImageView>(R.id.preview)?.setImageBitmap(previewBitmap)
    }

    private fun onItemClicked(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        previewBitmap ?: return
        // The adapter data is the shareTypes list, so the cast yields the tapped ShareType.
        mOnShareListener.onShare((adapter as ShareTypeAdapter)
            .data[position] as ShareType, previewBitmap!!)
        // The popup closes right after the hand-off, whatever the share outcome.
        dismiss()
    }

    // Draws the title bitmap on top and the medal content below it into one bitmap
    private fun createShareBitmap(viewTop: Bitmap?, view: View?): Bitmap? {
        // The height is the title bitmap's height plus the content height, minus a fixed dp
        // amount. For example, a 300 px title, 1000 px of content and type 0 at density 3 give
        // 1300 − 189 = 1111 px.
        var height = viewTop?.height ?: 0
        when (view) {
            is NestedScrollView -> {
                // For a NestedScrollView, the child heights are summed so the full scrolled
                // content is counted, not just the visible viewport.
                for (i in 0 until view.childCount) {
                    height += view.getChildAt(i).height
                }
            }

            // Without a content view there is nothing to draw, so no bitmap is produced.
            null -> return null
            else -> height += view.height
        }


        height -= SizeUtils.dp2px(
            when (type) {
                1 -> 132
                else -> 63
            }.toFloat()
        )

        // The width comes from the content view; createBitmap throws if the width or the derived
        // height is not positive.
        val bitmap = Bitmap.createBitmap(view.width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Areas not covered by the drawn views keep this dark background.
        canvas.drawColor(Color.parseColor("#2B2C36"))
        viewTop?.apply {
            canvas.drawBitmap(this, 0f, 0f, null)
            // The content is shifted down by a fixed 171 dp or 240 dp rather than by the title
            // bitmap's height; with no title bitmap, the content is drawn from the top.
            canvas.translate(
                0f, SizeUtils.dp2px(
                    when (type) {
                        1 -> 171f
                        else -> 240f
                    }
                ).toFloat()
            )
        }
        view.draw(canvas)

        return bitmap
    }

    /**
     * The three slot ids of a wall row; the slot for a record is its index % 3.
     */
    private val itemMadel by lazy {
        arrayListOf(R.id.item_madel_0, R.id.item_madel_1, R.id.item_madel_2)
    }

    /**
     * Touching outside the popup does not close it.
     */
    fun showSharePopup() {
        XPopup.Builder(hostActivity).dismissOnTouchOutside(false).asCustom(this)
            .show()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_society_madel_share
    }

}
