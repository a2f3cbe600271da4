/*
 * Builds a full-screen popup that renders a user's medals as a shareable image and sends that
 * image to a chosen share target. onCreate inflates one of two ViewStubs by type: 1 for a single
 * medal, and any other value for the medal wall. It then fills in the avatar, name, QR code and
 * medal views, and sets up a four-column grid of share targets. onShow draws the laid-out share
 * view into previewBitmap and shows it as a preview. Tapping a target passes that bitmap to
 * mOnShareListener and dismisses the popup; taps do nothing while previewBitmap is still null.
 */
package com.valvavia.sly.android.dialog.person

import com.lxj.xpopup.XPopup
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
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Priority
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.adapter.ShareTypeAdapter
import com.valvavia.sly.android.bean.person.MedalBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.dialog.BaseFullScreenPopupView
import com.valvavia.sly.android.util.ConvertUtils
import com.valvavia.sly.android.util.ShareListener
import com.valvavia.sly.android.util.ShareType
import com.valvavia.sly.android.util.ShareHelper
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.util.ViewUtils
import com.umeng.socialize.bean.SHARE_MEDIA
import com.king.zxing.util.CodeUtils
import kotlin.math.ceil
import kotlin.math.min

/**
 * targetUserId and medalRecords may be null; a null list counts as zero medals.
 */
class PersonMedalSharePopup(
    val hostActivity: SlyActivity,
    val targetUserId: Long?,
    val medalRecords: List<MedalBean>?,
    val type: Int = 0,  // 0-列表  1-单个
) : BaseFullScreenPopupView(hostActivity) {

    private val TAG = "PersonMedalShare"


    /**
     * Root of the inflated stub; onShow reads its title and medal containers to build the shared
     * image.
     */
    private var shareView: View? = null

    /**
     * Null until onShow captures successfully; share clicks are ignored while it is null.
     */
    private var previewBitmap: Bitmap? = null

    override fun onCreate() {
        super.onCreate()
        Log.i(TAG, "medalRecords=" + medalRecords?.getOrNull(0)?.let { ConvertUtils.dumpFields(it) })
        // Only the stub for the current type is inflated, and the other stub stays uninflated in
        // the layout.
        shareView = if (type == 1) {
            findViewById<ViewStub>(R.id.share_view)?.inflate()
        } else {
            findViewById<ViewStub>(R.id.share_view_all)?.inflate()
        }

        // When the stored string is present, it is encoded as an 86 dp QR code and shown in
        // ic_logo.
        var logoBase64 =
            SPUtils.getInstance().getString("share_page_mobileLand")
        if (logoBase64 != null) {
            findViewById<ImageView>(R.id.ic_logo)?.setImageBitmap(
                CodeUtils.createQRCode(logoBase64, SizeUtils.dp2px(86f))
            )
        }

        // The profile is looked up only for a non-null id; otherwise the remark lookup and the
        // avatar load receive null values.
        val userProfile = targetUserId?.let { UserRepository.getInstance().getUserProfile(it) }
        val remark = RemarkDatabase.getInstance()
            ?.getRemark(userProfile?.userid, userProfile?.displayName)
        GlideImageLoader.getInstance()
            .displayWithRes(
                hostActivity,
                userProfile?.avatar,
                findViewById(R.id.user_avatar),
                R.drawable.place_holder_avatar,
                Priority.IMMEDIATE
            )
        findViewById<TextView>(com.synenix.cloudgame.R.id.user_display_name)?.apply {
            text = if (type == 1) {
                "${remark}  获得此勋章"
            } else {
                remark
            }
        }

        val medalCount = medalRecords?.size ?: 0


        findViewById<TextView>(R.id.person_medal_des)?.let {
            it.text =
                if (type == 1) {
                    medalRecords?.getOrNull(0)?.name.toString()
                } else "获得 ${medalCount} 枚勋章"
        }

        val container = findViewById<LinearLayoutCompat>(R.id.container)
        if (type == 1) {

            val medalBean = medalRecords?.getOrNull(0)
            findViewById<ImageView>(R.id.medal_logo)?.apply {
                GlideImageLoader.getInstance()
                    .displayWithRes(
                        hostActivity,
                        medalBean?.image,
                        this,
                        0,
                        Priority.IMMEDIATE
                    )
            }
            findViewById<TextView>(R.id.medal_name)?.text = medalBean?.name
            findViewById<TextView>(R.id.medal_intro)?.text = medalBean?.condition
            findViewById<TextView>(R.id.medal_des)?.apply {
                // substringBefore keeps the text before the first space, or the whole string when
                // there is no space.
                text = "${medalBean?.done_at?.substringBefore(" ")} 获得"
            }

        } else {
            // Each row holds three medals and there are at most ten rows, so at most 30 medals are
            // drawn; 7 medals give ceil(7/3)=3 rows, and 40 medals give 14, capped to 10.
            val totalLine = min(10.0, ceil(medalCount / 3.0)).toInt()
            // i is the running medal index shared across all rows, and i % 3 picks the slot view
            // within the current row.
            var i = 0
            repeat(totalLine) {
                val stringLine = LayoutInflater.from(hostActivity)
                    .inflate(
                        R.layout.person_medal_wall,
                        container,
                        false
                    )
                // 3 个勋章
                stringLine?.let row@{ line ->
                    repeat(3) {
                        val medalBean = medalRecords?.getOrNull(i)
                        val itemMedalId = itemMadel.getOrNull(i % 3)

                        itemMedalId?.let { id -> line.findViewById<ViewGroup>(id) }?.let {
                            // Past the end of the list the slot is hidden but keeps its space, and
                            // return@row leaves this row's loop, so later slots keep their
                            // inflated state; with 7 medals, row 3 shows medal 6, hides slot 1 and
                            // leaves slot 2 as inflated.
                            if (medalBean == null) {
                                it.visibility = View.INVISIBLE
                                return@row
                            }
                            it.visibility = View.VISIBLE
                            GlideImageLoader.getInstance()
                                .displayWithRes(
                                    hostActivity,
                                    medalBean?.image,
                                    it.findViewById(R.id.medal_icon),
                                    0,
                                    Priority.IMMEDIATE
                                )
                            it.findViewById<TextView>(R.id.medal_name)?.text = medalBean?.name
                            it.findViewById<TextView>(R.id.medal_des)?.apply {
                                visibility = View.GONE
                            }
                        }
                        i++
                    }
                }
                // Each row is inserted at medal_space's current index, which moves down as rows
                // are added, so the rows stay in order above the spacer.
                container?.addView(
                    stringLine,
                    container.indexOfChild(findViewById(R.id.medal_space))
                )
                with(ViewUtils) { stringLine.setMargins(null, SizeUtils.dp2px(20f)) }
            }
        }
        findViewById<View>(R.id.ic_close)?.setOnClickListener(this)

        val recyclerView = findViewById<RecyclerView>(com.synenix.cloudgame.R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 4)
        recyclerView.setHasFixedSize(true)
        val mAdapter = ShareTypeAdapter(R.layout.share_type_item_view, shareTypes)
        // Clicks that arrive before onShow has built previewBitmap neither share nor dismiss.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            previewBitmap?.let { bitmap ->
                mOnShareListener.onShare((adapter as ShareTypeAdapter).data[position], bitmap)
                dismiss()
            }
        }
        recyclerView.adapter = mAdapter
    }

    private val itemMadel by lazy {
        arrayListOf(R.id.item_medal_0, R.id.item_medal_1, R.id.item_medal_2)
    }

    /**
     * The capture is done here rather than in onCreate because it reads view widths and heights,
     * which are only set once the popup has been laid out for display.
     */
    override fun onShow() {
        super.onShow()
        val bitmap =
            shareView?.let { captureShareBitmap(ImageUtils.view2Bitmap(it.findViewById<View>(R.id.medal_title_container)), it.findViewById<View>(R.id.medal_container)) }
        this.previewBitmap = bitmap
        if (bitmap == null) {
            Log.i(TAG, "bitmap null")
            return
        }
        findViewById<ImageView>(R.id.preview)?.setImageBitmap(previewBitmap)
    }

    /**
     * The height is the top bitmap's height plus either the summed heights of a NestedScrollView's
     * children, which includes content scrolled out of view, or the container's own height; the
     * width is the container's. For example, a 300 px title plus 1200 px of scroll content with
     * type 0 at density 3 (63 dp = 189 px) gives 1311 px.
     */
    fun captureShareBitmap(topBitmap: Bitmap?, container: View?): Bitmap? {
        if (container == null) {
            return null
        }
        var totalHeight = topBitmap?.height ?: 0
        if (container is NestedScrollView) {
            for (i in 0 until container.childCount) {
                totalHeight += container.getChildAt(i).height
            }
        } else {
            totalHeight += container.height
        }

        // After this subtraction, totalHeight must stay above zero or createBitmap throws. For
        // example, with type 1 the subtracted amount is SizeUtils.dp2px(107f).
        totalHeight -= SizeUtils.dp2px(if (type == 1) 107f else 63f)

        val bitmap = Bitmap.createBitmap(
            container.width,
            totalHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // The fill shows wherever neither the title bitmap nor the container draws anything.
        canvas.drawColor(Color.parseColor("#2B2C36"))
        if (topBitmap != null) {
            canvas.drawBitmap(topBitmap, 0f, 0f, null)
            // The container is drawn from a fixed offset of 196 dp for a single medal or 240 dp
            // for the list, not from the top bitmap's height.
            canvas.translate(0f, SizeUtils.dp2px(if (type == 1) 196f else 240f).toFloat())
        }
        container?.draw(canvas)
        return bitmap
    }

    /**
     * Wraps this popup in an XPopup without a callback and shows it, which leads to onCreate and
     * then onShow.
     */
    fun showShareDialog() {
        XPopup.Builder(hostActivity)
            .isLightStatusBar(false)
            .asCustom(this)
            .show()
    }

    /**
     * List order is the order of the four-column grid, so the fifth entry starts a second row.
     */
    private val shareTypes = listOf(
        ShareType.QQ,
        ShareType.QQ_ZONE,
        ShareType.WECHAT,
        ShareType.WECHAT_CIRCLE,
        ShareType.SAVE_PICTURE
    )

    /**
     * Declared as a var so callers can replace it; the default maps each ShareType to the matching
     * UMeng SHARE_MEDIA target through ShareHelper.
     */
    var mOnShareListener: ShareListener = object :
        ShareListener {
        override fun onShare(shareType: ShareType, bitmap: Bitmap) {
            when (shareType) {
                ShareType.WECHAT -> ShareHelper.shareBitmap(
                    hostActivity,
                    bitmap,
                    SHARE_MEDIA.WEIXIN
                )

                ShareType.QQ -> ShareHelper.shareBitmap(
                    hostActivity,
                    bitmap,
                    SHARE_MEDIA.QQ
                )

                ShareType.QQ_ZONE -> ShareHelper.shareBitmap(
                    hostActivity,
                    bitmap,
                    SHARE_MEDIA.QZONE
                )

                ShareType.WECHAT_CIRCLE -> ShareHelper.shareBitmap(
                    hostActivity,
                    bitmap,
                    SHARE_MEDIA.WEIXIN_CIRCLE
                )

                ShareType.SAVE_PICTURE -> {
                    // save2Album returns null when saving fails, so the success toast appears only
                    // after the image was written as a JPEG.
                    val saved = ImageUtils.save2Album(
                        bitmap,
                        Bitmap.CompressFormat.JPEG
                    )
                    if (saved != null) ToastUtils.showSuccess("已保存到相册")
                }

                else -> {}
            }
        }
    }

    override fun getImplLayoutId() = R.layout.popup_person_medal_share
}
