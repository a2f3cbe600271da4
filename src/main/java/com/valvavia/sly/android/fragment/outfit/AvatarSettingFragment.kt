/*
 * Runs the avatar-frame variant of BaseOutfitFragment. initViews sets the type to avatar frame,
 * lays out the grid and shows the current user's frame; initData loads the outfit list for
 * currentType and the user's avatar info, so initViews has to run before initData. The overrides
 * of updateOutfitList, showActionButton, onActionButtonBound and end each call super first and
 * then fill the grid, the bottom layout, the name and source texts, or stop the refresh indicator.
 * The worn frame is kept in avatarBorderUrl, and showAvatarBorder draws either a previewed frame
 * or that stored one.
 */
package com.valvavia.sly.android.fragment.outfit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.http.callback.ApiRequests
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.valvavia.sly.android.bean.UserAvatarInfoBean
import com.valvavia.sly.android.bean.outfit.OutfitBean
import com.valvavia.sly.android.databinding.FragmentBadgeSettingBinding
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil

/**
 * 头像框设置页面: the user's avatar with the chosen frame on top, the frames in a grid, and the
 * use / buy button of the selected frame.
 */
class AvatarSettingFragment : BaseOutfitFragment<FragmentBadgeSettingBinding>() {

    companion object {
        const val SPAN_COUNT = 3

        fun newInstance(): AvatarSettingFragment {
            return AvatarSettingFragment()
        }
    }

    /** The frame the user wears now; "" for none. */
    private var avatarBorderUrl: String? = null
    /**
     * Set by showCurrentAvatar; onAvatarChanged keeps the old value when its response has no data.
     */
    var avatarInfo: UserAvatarInfoBean? = null

    override fun initData() {
        handleOutfitData(currentType)
        // The user's avatar info is requested with request code 0.
        ApiRequests.getUserAvatarInfo(this, 0)
    }

    override fun initViews() {
        // Must be set here, because initData passes currentType to handleOutfitData.
        currentType = Type.AVATAR_FRAME
        binding?.recyclerView?.let { recyclerView ->
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, SPAN_COUNT)
            recyclerView.setPadding(marginPx, 0, marginPx, 0)
            recyclerView.addItemDecoration(itemDecoration)
        }
        // An empty string when there is no current user or no frame, which showAvatarBorder draws
        // as no image.
        setAvatarBorderUrl(AppUtil.getCurrentUser()?.avatar_frame ?: "")
    }

    override fun afterActivityCreated() {
        // A pull reloads both the outfit list and the avatar info.
        binding?.smartRefreshLayout?.setOnRefreshListener { initData() }
    }

    override fun end(requestCode: Int) {
        super.end(requestCode)
        // Stops the pull-to-refresh indicator once a request has ended.
        binding?.smartRefreshLayout?.finishRefresh()
    }

    override fun findActionButton(): View? = binding?.bottomLayout?.btnBuy

    override fun showActionButton(currentBean: OutfitBean) {
        super.showActionButton(currentBean)
        showBottomLayout(binding?.bottomLayout?.actionButtonLayout, currentBean)
    }

    override fun onActionButtonBound(bean: OutfitBean?) {
        super.onActionButtonBound(bean)
        binding?.tvName?.text = bean?.name ?: ""
        binding?.tvSource?.text = bean?.source ?: ""
    }

    override fun updateOutfitList(data: ResponseItem<List<OutfitBean>>?, selectedId: Int) {
        // buildDataSetWithCategory turns the fetched outfits into the rows the grid shows.
        val items = buildDataSetWithCategory(data?.data, 1)
        binding?.recyclerView?.let { recyclerView ->
            outfitAdapter?.let { adapter ->
                (recyclerView.layoutManager as? GridLayoutManager)?.spanSizeLookup = adapter.spanSizeLookup
                adapter.setList(items)
                // The adapter is attached on the first result only; later results reuse it.
                if (recyclerView.adapter == null) recyclerView.adapter = adapter
            }
        }
        super.updateOutfitList(data, selectedId)
        // Runs after setList, so selectedId is looked up among the new rows.
        updateSelectedItem(selectedId)
    }

    /** Previews a frame over the avatar; null shows the frame worn now. */
    fun showAvatarBorder(url: String?) {
        val view = binding?.ivOutfit ?: return
        // Example: with avatarBorderUrl "", showAvatarBorder(null) clears the image, while
        // showAvatarBorder with a url loads that url.
        val shown = url ?: avatarBorderUrl
        // Clearing the drawable keeps a previous frame from staying on screen when there is
        // nothing to show.
        if (shown.isNullOrEmpty()) view.setImageDrawable(null) else Glide.with(view).load(shown).into(view)
    }

    fun setAvatarBorderUrl(url: String?) {
        avatarBorderUrl = url
        // Redraws at once, replacing any preview on screen.
        showAvatarBorder(null)
    }

    /** The user's frame from the user info; kept unless the user picked one here. */
    fun applyBorderIfNotSelected(avatarFrame: String?) {
        // selectedBean is non-null once the user has picked a frame here; then the preview stays
        // and the stored frame is left unchanged.
        if (selectedBean == null) setAvatarBorderUrl(avatarFrame ?: "")
    }

    fun showCurrentAvatar(response: ResponseItem<UserAvatarInfoBean>?) {
        avatarInfo = response?.data
    }

    fun onAvatarChanged(response: ResponseItem<UserAvatarInfoBean>?) {
        // A response without data keeps the earlier info.
        avatarInfo = response?.data ?: avatarInfo
    }

    fun onAvatarSelectionDone(response: ResponseItem<JsonObject>?) {
        // On success the preview falls back to the frame in avatarBorderUrl; a failure leaves the
        // preview on screen.
        if (response?.isSuccess == true) showAvatarBorder(null)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentBadgeSettingBinding {
        return FragmentBadgeSettingBinding.inflate(inflater, container, attachToRoot)
    }
}
