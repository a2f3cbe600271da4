/*
 * Bottom popup for choosing an avatar from the photo library, the camera or a row of recommended
 * images. onCreate wires the views and starts a request with the popup as RequestListener.
 * updateRecommendAvatars fills a horizontal list with the first page of image strings, the more
 * button pages through them in steps of pageSize, and tapping an image calls
 * ApiRequests.updateAvatar. onAvatarUpdated announces a successful change over EventBus and
 * closes. Views are looked up through a per-instance cache.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.IdRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.event.outfit.OutfitUpdateEvent
import com.valvavia.sly.android.fragment.outfit.Type
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.view.widget.DrawableText
import org.greenrobot.eventbus.EventBus
import kotlin.math.ceil
import kotlin.math.min
import listeners.ViewClickListener

class CommonSelectedAvatarPopup(
    context: Context,
    private val isPhoto: Boolean = true
) : BaseBottomPopupView(context), RequestListener {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_common_selecte_avatar
    }

    override fun onCreate() {
        super.onCreate()
        initBanner()
        getCachedView<DrawableText>(R.id.more)!!.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                // Cycles through pages: with 25 avatars and pageSize 10, totalPage is 3, so clicks
                // show items 10 to 20, then 20 to 25, then page 4 exceeds 3 and wraps to 0 to 10.
                // With no avatars totalPage is 0 and page wraps to 1, giving an empty sublist.
                val totalPage = ceil(avatars.size * 1.0 / pageSize).toInt()
                page++
                if (totalPage < page) {
                    page = 1
                }
                val recyclerView = getCachedView<RecyclerView>(R.id.recommend_avatar)
                val adapter = recyclerView?.adapter
                (adapter as? BaseQuickAdapter<String, *>)?.let {
                    it.setNewInstance(
                        avatars.subList(
                            (page  - 1) * pageSize,  min(page * pageSize, avatars.size)
                        )
                    )
                    getCachedView<RecyclerView>(R.id.recommend_avatar)?.smoothScrollToPosition(0)
                }
            }
        })
        getCachedView<RecyclerView>(R.id.recommend_avatar)!!.apply {
            this.setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        // These rows are handled by the click handling inherited from BaseBottomPopupView, since
        // this class does not implement View.OnClickListener itself.
        getCachedView<RelativeLayout>(R.id.photo_selected)!!.setOnClickListener(this)
        getCachedView<RelativeLayout>(R.id.camera_selected)!!.setOnClickListener(this)
        getCachedView<RelativeLayout>(R.id.photo_cancel)!!.setOnClickListener(this)

        // With isPhoto false only the ll_photo section is hidden; the rest of the layout stays.
        if (!isPhoto) {
            getCachedView<LinearLayout>(R.id.ll_photo)!!.visibility = View.GONE
        }
    }

    private var page = 1
    private var pageSize = 10

    private var avatars: MutableList<String> = mutableListOf()
    fun updateRecommendAvatars(item: ResponseItem<MutableList<String>>?) {
        // A null response or null data keeps the previous list but still rebuilds the adapter from
        // it.
        item?.data?.let {
            avatars = it
        }
        getCachedView<RecyclerView>(R.id.recommend_avatar)?.let {
            val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(
                R.layout.item_view_avatar, avatars.subList(0, min(pageSize, avatars.size))
            ) {
                override fun convert(holder: BaseViewHolder, item: String) {
                    val layout = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
                    // The first item gets a 19dp start margin and the last a 19dp end margin,
                    // while the others end with 12dp, so a single item has 19dp on both sides.
                    if (holder.adapterPosition == 0) {
                        layout.marginStart = SizeUtils.dp2px(19f)
                    } else {
                        layout.marginStart = 0
                    }
                    if (holder.adapterPosition == itemCount - 1) {
                        layout.marginEnd = SizeUtils.dp2px(19f)
                    } else {
                        layout.marginEnd = SizeUtils.dp2px(12f)
                    }
                    holder.itemView.layoutParams = layout
                    GlideImageLoader.getInstance().loadImage(
                        context, item, holder.getViewOrNull<ImageView>(R.id.item_recommend_avatar)
                    )
                }
            }
            adapter.setOnItemClickListener(object : StBaseAdapter.OnItemClickListener2() {
                override fun onItemClicked(
                    adapter: BaseQuickAdapter<*, *>, view: View, position: Int
                ) {
                    // Reads adapter.data, so the tapped index maps into the current page rather
                    // than into the full avatars list.
                    ApiRequests.updateAvatar(
                        this@CommonSelectedAvatarPopup, adapter.data[position] as String
                    )
                }
            })
            it.adapter = adapter
        }
    }

    fun onAvatarUpdated(item: ResponseItem<JsonObject>?) {
        // A failed or null response does nothing and leaves the popup open; success posts an
        // AVATAR_FRAME update with refreshAvatar set, shows a success toast and dismisses.
        if (item?.isSuccess == true) {
            EventBus.getDefault()
                .post(OutfitUpdateEvent(Type.AVATAR_FRAME, Bundle().apply {
                    this.putBoolean("refreshAvatar", true)
                }))
            ToastUtils.showSuccess("已更新头像")
            this.dismiss()
        }
    }

    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    @Suppress("UNCHECKED_CAST")
    protected fun <T : View> getCachedView(@IdRes id: Int): T? {
        // getOrPut treats a stored null as missing, so an id that was not found is looked up again
        // on the next call instead of staying null.
        return viewCache.getOrPut(id) { findViewById<View>(id) } as T?
    }

    fun isPhoto(): Boolean {
        return isPhoto
    }

    fun initBanner() {
        ApiRequests.fetchShieldUidList(
            this@CommonSelectedAvatarPopup
        )
    }
}
