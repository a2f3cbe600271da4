/*
 * Shows one community topic group: its header details, a paged list of posts that can be
 * re-sorted, and actions to follow, publish, share and open pinned posts. onLoadingStateChanged
 * sets up both lists, the divider, the scroll listener and pull-to-refresh. onLoadingShown then
 * starts the group request, tagged with REQUEST_CODE, and the first post load. Results come back
 * through onGroupLoaded, onGenericResponse, shareGroup and error. groupId comes from the launching
 * intent and is used by every request. communityGroup stays null until a group response arrives,
 * and the publish, share, follow and analytics paths read it. pendingCard carries a share card
 * from giveCard to onActivityResult.
 */
package com.valvavia.sly.android.activity.community

import com.lxj.xpopup.XPopup
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.util.Consumer
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.EncodeUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.JsonObject
import com.gyf.immersionbar.ImmersionBar
import com.valvavia.analytics.android.sdk.ValvaviaDataAPI
import com.valvavia.sly.android.activity.PublishDiscussActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.adapter.community.TopicPostBase
import com.valvavia.sly.android.bean.community.group.CommunityGroup
import com.valvavia.sly.android.bean.dssp.DsspReportZoneInfo
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.ActivityCommunityGroupBinding
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.helper.ColorGradient
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.InterpolatorUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ShareHelper
import com.valvavia.sly.android.view.AppBarStateChangeListener
import com.valvavia.sly.android.view.RecycleViewDivider
import app.http.callback.ApiRequests
import listeners.MessageShareListener
import listeners.ViewClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.AtListActivity
import com.valvavia.sly.android.api.ShareGameAttachment
import com.valvavia.sly.android.bean.nimmessage.CardGiveBean
import com.valvavia.sly.android.dialog.ShareSocietyConfirmPopup
import com.valvavia.sly.android.event.nim.DoNimLoginEvent
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import org.greenrobot.eventbus.EventBus
import kotlin.math.max

class TopicGroupActivity : VbBaseActivity<ActivityCommunityGroupBinding>() {

    /**
     * Makes reportZoneShow send its analytics event at most once for each activity instance.
     */
    private var zoneShowReported = false
    /**
     * Last group received in onGroupLoaded; null until then.
     */
    private var communityGroup: CommunityGroup? = null
    /**
     * Society from the last shareGroup response, kept so the share board's popup callback can read
     * it later.
     */
    private var mySociety: MySocietyBean? = null
    /**
     * Last header scroll ratio applied to the colors, used to skip repaints when the ratio has not
     * changed.
     */
    private var scrollProgress: Float = 0f
    /**
     * Replaced in onCreate and onNewIntent by the intent extra, which defaults to 0.
     */
    private var groupId: Long = -1
    /**
     * Post loader and adapter holder, created on first use; the lazy value lets the callback reach
     * the activity's binding and error handler.
     */
    private val postBase by lazy {
        TopicPostBase().apply {
            // A Pair whose first value is a Throwable goes to error() with the second value cast
            // to Int as the request code. A Pair with any other first value is ignored.
            this.errorCallback = Consumer {
                Log.i(className, "Callback $it")
                when (it) {
                    is Pair<*, *> -> {
                        val first = it.first
                        if (first is Throwable) {
                            this@TopicGroupActivity.error(first, it.second as Int)
                        }
                    }
                    else -> {
                        // Any callback value that is not a Pair only calls finishRefresh() on the
                        // refresh layout.
                        binding?.refreshLayout?.finishRefresh()
                    }
                }
            }
        }
    }

    /**
     * Used only to find the snapped child when scrolling stops, which picks the post to auto-play.
     */
    val snapHelper = LinearSnapHelper()

    /**
     * Labels shown in the sort popup; a picked label is mapped back to a sort key in
     * applySortOrder.
     */
    private val sortOptions: Array<String> by lazy {
        resources.getStringArray(R.array.community_group_post_sort)
    }
    private fun onBackClick(view: View?) {
        onBackPressed()
        finish()
    }

    private fun onFollowClick(view: View) {
        toggleFollow()
    }

    private fun onFollowTextClick(view: View) {
        binding?.tvFollow?.callOnClick()
    }

    /**
     * Reloads the header and restarts post paging from the first page. The sort key comes from the
     * sort label's current text, and text that matches no label falls back to star_num.
     */
    private fun onRefresh(it: RefreshLayout) {
        loadGroup()
        postBase.resetPage()
        postBase.loadPosts(groupId,
            when (binding?.tvSort?.text?.toString()) {
                getString(R.string.group_post_sort_hot) -> {
                    SORT_STAR_NUM_KEY
                }
                getString(R.string.group_post_sort_time) -> {
                    SORT_UPDATED_AT_KEY
                }
                getString(R.string.group_post_sort_reply) -> {
                    SORT_REPLIED_AT_KEY
                }
                else -> {
                    SORT_STAR_NUM_KEY
                }
            }
        )
    }

    /**
     * Wires every click and scroll handler; each action that needs a login checks the token first
     * and asks for a phone token instead.
     */
    override fun onPrepared() {
        binding?.ivBack?.setOnClickListener(::onBackClick)
        binding?.ivTopBack?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                binding?.ivBack?.callOnClick()
            }
        })
        binding?.tvFollow?.setOnClickListener(::onFollowClick)
        binding?.tvTitleFollow?.setOnClickListener(::onFollowTextClick)
        binding?.ivShare?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                // Without a stored token the share request is not made.
                if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                    requestSecurityPhoneToken()
                    return
                }
                ApiRequests.getMySociety(this@TopicGroupActivity, 0)
            }
        })
        // The app bar state shows the title and follow text only when collapsed. The offset
        // callback below also sets them from the follow button's position, on every offset change.
        binding?.appBarLayout?.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(layout: AppBarLayout?, state: State?) {
                when (state) {
                    State.COLLAPSED -> {
                        setActionButtonsVisible(true)
                    }
                    State.EXPANDED -> {
                        setActionButtonsVisible(false)
                    }
                    State.IDLE -> {
                        setActionButtonsVisible(false)
                    }
                    null -> {}
                }
            }

            override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
                super.onOffsetChanged(appBarLayout, offset)
                // Stops once the binding is gone, so the !! uses below only run while the binding
                // exists.
                binding ?: return
                // Threshold in screen y pixels: the toolbar height plus SizeUtils.dp2px(36f).
                val maxAppBarOffset = SizeUtils.dp2px(36f) + binding!!.toolbar.height
                // arr[1] receives the content layout's top edge in screen y.
                val arr = IntArray(2)
                binding?.contentLayout?.getLocationOnScreen(arr)
                // Once the content top rises to the threshold or above it, the content is clipped
                // so nothing shows above the threshold line.
                if (arr[1] <= maxAppBarOffset) {
                    binding?.contentLayout?.clipToOutline = true
                    binding?.contentLayout?.outlineProvider = object : ViewOutlineProvider() {
                        override fun getOutline(view: View?, outline: Outline?) {
                            if (view == null || outline == null) {
                                return
                            }
                            // A zero-radius rectangle that starts (threshold − content top) pixels
                            // down. Example: with a threshold of 258 and a content top of 200, the
                            // first 58 px of the content are hidden.
                            outline.setRoundRect(0,
                                maxAppBarOffset - arr[1],
                                view.width, view.height,
                                0f)
                        }
                    }
                } else {
                    binding?.contentLayout?.clipToOutline = false
                }
                val followLocation = IntArray(2)
                binding?.tvFollow?.getLocationOnScreen(followLocation)
                // Title actions appear once the follow button's top reaches the toolbar height.
                if (followLocation[1] <= binding!!.toolbar.height) {
                    setActionButtonsVisible(true)
                } else {
                    setActionButtonsVisible(false)
                }
                // The gradient foreground and the icon tint lists below need API 23 (M) or higher,
                // so older devices keep the default look.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The ratio is the number of hidden content pixels divided by the content
                    // height, and is 0 while the content is below the threshold. Example: 58
                    // hidden px out of a height of 2000 gives 0.029.
                    val progress = max(0, (maxAppBarOffset - arr[1])) * 1f /
                            (binding?.contentLayout?.height ?: 1)
                    // ImmersionBar is initialized again only when the ratio changes.
                    if (progress != scrollProgress) {
                        scrollProgress = progress
                        binding?.ivBackground?.foreground = ColorDrawable(
                            getGradientColor(progress))
                        // Above 0.15 the icons and title turn black and the status bar font turns
                        // dark, to match the lighter blended background.
                        val iconColor = if (progress > 0.15f) {
                            Color.BLACK
                        } else {
                            Color.WHITE
                        }
                        binding?.ivBack?.imageTintList = ColorStateList.valueOf(iconColor)
                        binding?.tvTitle?.setTextColor(iconColor)
                        binding?.ivShare?.imageTintList = ColorStateList.valueOf(iconColor)
                        ImmersionBar.with(this@TopicGroupActivity).run {
                            statusBarDarkFont(progress > .15f)
                            init()
                        }
                    }
                }
            }

        })
        binding?.btnPublish?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                    requestSecurityPhoneToken()
                    return
                }
                // communityGroup may still be null if the group has not loaded; it is passed under
                // "topic_group" as it is.
                val userMap = Bundle()
                userMap.putSerializable("topic_group", communityGroup)
                PublishDiscussActivity.start(this@TopicGroupActivity,
                    bundle = userMap)
            }

        })
        binding?.tvSort?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                // Shows the sort labels as an attach list under the sort view, and applySortOrder
                // handles the picked label.
                XPopup.Builder(this@TopicGroupActivity)
                    .hasShadowBg(false)
                    .isLightStatusBar(false)
                    .atView(v)
                    .offsetX(SizeUtils.dp2px(6f))
                    .offsetY(SizeUtils.dp2px(12f))
                    .asAttachList(sortOptions, null, { pos, str ->
                        applySortOrder(str)
                    }, R.layout.attach_list_view, R.layout.attach_group_list_item_view)
                    .show()
                    .apply {
                        // If the popup is already laid out, its rows can be marked now. Otherwise
                        // the branch below waits for its first layout.
                        if (ViewCompat.isLaidOut(this) && !this.isLayoutRequested) {
                            binding?.tvSort?.setIndicatorState(1)
                            findViewById<RecyclerView>(R.id.recyclerView)
                                ?.children
                                ?.forEach {
                                    // Selects the row whose text equals the current sort label, so
                                    // the active order is highlighted.
                                    it.findViewById<TextView>(R.id.tv_text).run {
                                        isSelected = TextUtils.equals(text, binding?.tvSort?.text)
                                    }
                                }
                            // A popup that is already detached resets the indicator at once.
                            // Otherwise the reset waits for the detach.
                            if (!ViewCompat.isAttachedToWindow(this)) {
                                binding?.tvSort?.setIndicatorState(0)
                            } else {
                                addOnAttachStateChangeListener(object :
                                    View.OnAttachStateChangeListener {
                                    override fun onViewAttachedToWindow(v: View) {}

                                    // The listener removes itself, so the indicator is reset once
                                    // for each popup.
                                    override fun onViewDetachedFromWindow(v: View) {
                                        removeOnAttachStateChangeListener(this)
                                        binding?.tvSort?.setIndicatorState(0)
                                    }
                                })
                            }
                        } else {
                            // The layout listener removes itself on the first layout, so the row
                            // marking runs once.
                            addOnLayoutChangeListener(object :
                                View.OnLayoutChangeListener {
                                override fun onLayoutChange(
                                    v: View,
                                    left: Int,
                                    top0: Int,
                                    right: Int,
                                    bottom: Int,
                                    oldLeft: Int,
                                    oldTop: Int,
                                    oldRight: Int,
                                    oldBottom: Int,
                                ) {
                                    removeOnLayoutChangeListener(this)
                                    binding?.tvSort?.setIndicatorState(1)
                                    findViewById<RecyclerView>(R.id.recyclerView)
                                        ?.children
                                        ?.forEach {
                                            it.findViewById<TextView>(R.id.tv_text).run {
                                                isSelected = TextUtils.equals(text, binding?.tvSort?.text)
                                            }
                                        }
                                    if (!ViewCompat.isAttachedToWindow(this@apply)) {
                                        binding?.tvSort?.setIndicatorState(0)
                                    } else {
                                        addOnAttachStateChangeListener(object :
                                            View.OnAttachStateChangeListener {
                                            override fun onViewAttachedToWindow(v: View) {
                                            }

                                            override fun onViewDetachedFromWindow(v: View) {
                                                removeOnAttachStateChangeListener(this)
                                                binding?.tvSort?.setIndicatorState(0)
                                            }
                                        })
                                    }
                                }
                            })
                        }
                    }

            }
        })
        binding?.titleBar?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                // Tapping the title bar expands the header, jumps to the first post, then calls
                // autoRefresh() on the refresh layout.
                binding?.appBarLayout?.setExpanded(true, true)
                binding?.rvPosts?.scrollToPosition(0)
                binding?.refreshLayout?.autoRefresh()
            }
        })
        // The title forwards to the title bar, so both share the expand, scroll and refresh
        // behaviour.
        binding?.tvTitle?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                binding?.titleBar?.callOnClick()
            }
        })
        // Opens the pinned-posts page for the same groupId.
        binding?.llTop?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                CommunityGroupTopActivity
                    .start(this@TopicGroupActivity, groupId)
            }
        })
    }

    /**
     * When scrolling stops, the post under the snap point is auto-played.
     */
    private fun addOnScrollListenerEx() {
        binding?.rvPosts?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The cast relies on the vertical LinearLayoutManager set in
                // onLoadingStateChanged.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val snapView = snapHelper.findSnapView(layoutManager)
                // The adapter position of the snapped child, or −1 when there is no snapped view
                // or it has no RecyclerView layout params.
                val childIndex = (snapView?.layoutParams as? RecyclerView.LayoutParams)?.bindingAdapterPosition ?: -1
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        if (isLoggingEnable) {
                            Log.d("CommRecommendFragment", "SCROLL_STATE_IDLE $childIndex")
                        }
                        // Negative positions are skipped, so nothing plays when no item is
                        // snapped.
                        if (childIndex >= 0) {
                            postBase.performAutoPlayIfNeed(childIndex)
                        }
                    }
                }
            }

        })
    }

    /**
     * Blends from the black_50 color to white as the header scrolls.
     */
    override val mGradientColorHelper: ColorGradient by lazy {
        ColorGradient(resources.getColor(R.color.black_50), Color.WHITE)
    }

    /**
     * The ratio is reshaped by InterpolatorUtil before blending, so the color change does not
     * follow the scroll distance linearly.
     */
    @ColorInt
    override fun getGradientColor(radio: Float, reverseColorPos: Boolean, ignoreAlpha: Boolean): Int {
        return getGradientColorHelper().blendColor(
            InterpolatorUtil.interpolate(radio),
            reverseColorPos, ignoreAlpha)
    }

    fun getGradientColorHelper(): ColorGradient {
        return mGradientColorHelper
    }

    /**
     * Sends one "zone_show" analytics event for the loaded group.
     */
    public fun reportZoneShow() {
        if (zoneShowReported) {
            return
        }
        // With no group yet it returns without setting the flag, so a later call can still report.
        val group = communityGroup ?: return
        val repliedZone = DsspReportZoneInfo()
        repliedZone.zone_id = group.id
        repliedZone.posts_num = group.post_num
        repliedZone.follows = group.follow_num
        // zone_type is set to 1 only for a group whose first parent exists. Otherwise the bean
        // keeps its own default.
        if (group.parents?.firstOrNull() != null) {
            repliedZone.zone_type = 1L
        }
        // The zone info is sent as URL-encoded JSON in the event's extra field.
        val extra = EncodeUtils.urlEncode(GsonUtils.toJson(repliedZone))
        ValvaviaDataAPI.sharedInstance()
            .onEvent(this@TopicGroupActivity,
                null,
                "zone_show",
                "show",
                "圈子首页",
                extra)
        // The flag is set only after the event has been handed to the analytics API.
        zoneShowReported = true
    }

    /**
     * Shows the error layer with a dark status bar font, or hides it. The default is hide.
     */
    fun setTopLayerVisible(visible: Boolean = false) {
        if (visible) {
            binding?.errorLayout?.visibility = View.VISIBLE
            ImmersionBar.with(this).run {
                statusBarDarkFont(true)
                init()
            }
        } else {
            binding?.errorLayout?.visibility = View.GONE
        }
    }

    /**
     * The first load always sorts by replied_at, whatever the sort label shows.
     */
    override fun onLoadingShown() {
        loadGroup()
        postBase.loadPosts(groupId, SORT_REPLIED_AT_KEY)
    }

    /**
     * Shows the picked label, clears the popup indicator and restarts paging with the matching
     * key. Unknown labels fall back to star_num.
     */
    fun applySortOrder(str: String) {
        binding?.tvSort?.text = str
        binding?.tvSort?.setIndicatorState(0)
        postBase.resetPage()
        // The group id is left at the loader's default here.
        postBase.loadPosts(sortType =
            when (str) {
                getString(R.string.group_post_sort_hot) -> {
                    SORT_STAR_NUM_KEY
                }
                getString(R.string.group_post_sort_time) -> {
                    SORT_UPDATED_AT_KEY
                }
                getString(R.string.group_post_sort_reply) -> {
                    SORT_REPLIED_AT_KEY
                }
                else -> {
                    SORT_STAR_NUM_KEY
                }
            }
        )
    }

    /**
     * Sets up the views once loading state is ready. The scroll listener and refresh handler are
     * added here, so they depend on this running.
     */
    override fun onLoadingStateChanged() {
        super.onLoadingStateChanged()
        // This page hides the share button and the tabs and shows the post label and count
        // instead.
        binding?.ivShare?.visibility = View.GONE
        binding?.rgTabs?.visibility = View.GONE
        binding?.tvPostLabel?.visibility = View.VISIBLE
        binding?.tvPostCount?.visibility = View.VISIBLE
        binding?.rvGroups?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        binding?.rvPosts?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // An 8 dp divider in the page background color goes between posts.
            addItemDecoration(RecycleViewDivider(context,
                LinearLayoutManager.HORIZONTAL, SizeUtils.dp2px(8f),
                resources.getColor(R.color.my_fragment_bg)))
            // The adapter belongs to postBase and is set to show top and elite markers on posts.
            val communityGroupPostAdapter = postBase.adapter
            communityGroupPostAdapter.showTop = true
            communityGroupPostAdapter.showElite = true
            adapter = communityGroupPostAdapter
        }
        addOnScrollListenerEx()
        binding?.refreshLayout?.setOnRefreshListener {
            onRefresh(it)
        }
    }

    /**
     * Applies a group response to the header.
     */
    fun onGroupLoaded(it: ResponseItem<CommunityGroup>?) {
        // The error layer is hidden first, even when the response is null or has no data.
        setTopLayerVisible()
        it ?: return
        val group = it.data ?: return
        // A group counts as missing only if it has an empty name and an id of 0 or less. Then a
        // toast is shown and the page is left.
        if (TextUtils.isEmpty(group.name) && group.id <= 0) {
            showToast("话题不存在!")
            onBackPressed()
            return
        }
        // Stored before reportZoneShow, because the report reads this field.
        communityGroup = group
        reportZoneShow()
        binding?.apply {
            GlideImageLoader
                .getInstance()
                .loadImage(this@TopicGroupActivity, group.avatar,
                    ivAvatar, R.drawable.ic_community_group_default)
            // The background uses the avatar when the group has no background image.
            GlideImageLoader
                .getInstance()
                .loadImage(this@TopicGroupActivity,
                    if (TextUtils.isEmpty(group.background)) {
                        group.avatar
                    } else {
                        group.background
                    },
                    ivBackground)
            // The title and name both show the group name wrapped in '#' marks.
            tvTitle.text = "#" + group.name + "#"
            tvName.text = "#" + group.name + "#"
            tvPostNum.text = AppUtil.formatLargeCount(group.post_num)
            tvPostCount.text = "（" + AppUtil.formatLargeCount(group.post_num) + "）"
            tvFollowNum.text = AppUtil.formatLargeCount(group.follow_num)
            // Both follow views show the same text and selected state, and a null followed counts
            // as not followed.
            val followed = if (group.followed == true) {
                "已关注"
            } else {
                "关注"
            }
            tvFollow.text = followed
            tvFollow.isSelected = group.followed == true
            tvTitleFollow.text = if (group.followed == true) {
                "已关注"
            } else {
                "关注"
            }
            tvTitleFollow.isSelected = group.followed == true
        }
    }

    /**
     * Any response with code 0 reloads the group, so counts and follow state refresh from the
     * server.
     */
    fun onGenericResponse(it: ResponseItem<JsonObject?>?) {
        it ?: return
        if (it.code == 0) {
            loadGroup()
        }
    }

    /**
     * Sends the group's current followed flag with the follow request. No flag (group not loaded)
     * is sent as false.
     */
    fun toggleFollow() {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            requestSecurityPhoneToken()
            return
        }
        ApiRequests.setFocus(this@TopicGroupActivity, groupId, communityGroup?.followed == true)
    }

    /**
     * Shows or hides the collapsed-toolbar title and follow text together.
     */
    fun setActionButtonsVisible(visible: Boolean) {
        if (visible) {
            binding?.tvTitle?.visibility = View.VISIBLE
            binding?.tvTitleFollow?.visibility = View.VISIBLE
        } else {
            binding?.tvTitle?.visibility = View.GONE
            binding?.tvTitleFollow?.visibility = View.GONE
        }
    }

    /**
     * Loads the group details.
     */
    private fun loadGroup() {
        // REQUEST_CODE tags this request, so error() shows the error layer when it fails.
        ApiRequests.getTopicItem(this, groupId, REQUEST_CODE)
    }

    /**
     * Stores the society response, then opens the share board for the loaded group. If the group
     * has not loaded, the society is still stored but the board is not shown.
     */
    fun shareGroup(it: ResponseItem<MySocietyBean?>?, resultCode: Int) {
        mySociety = it?.data
        val existImId = it?.data?.existSociety == true
        val group = communityGroup ?: return
        // The link prefix is read from the memory cache under that key, and the group id is added
        // as a query parameter.
        val prefix = com.blankj.utilcode.util.CacheMemoryStaticUtils.get("CATCH_SHARE_PAGE_MOBLIELAND", "")
        val shareUrl = "$prefix?action=group&groupid=${group.id}"
        val title = "邀您加入【" + group.name + "】圈子"
        // The description falls back to the invite title when the group has none.
        val description = if (TextUtils.isEmpty(group.description)) title else group.description
        ShareHelper.showMessageShareBoard(this,
            shareUrl,
            title,
            description,
            group.avatar,
            object : MessageShareListener {
                // A direct share builds a card and hands it to giveCard, which first asks the user
                // to pick a recipient.
                override fun shareDirectly() {
                    val cardGiveBean = CardGiveBean()
                    cardGiveBean.url = shareUrl
                    cardGiveBean.title = title
                    cardGiveBean.image = group.avatar
                    cardGiveBean.description = description
                    cardGiveBean.postID = group.id

                    val attachment = ShareGameAttachment(cardGiveBean.title,
                        cardGiveBean.description,
                        cardGiveBean.image,
                        cardGiveBean.postID.toString(),
                        "group")
                    giveCard(cardGiveBean, attachment)
                }

                override fun showSharePopup() {
                    // The confirm popup exists only when the stored society has a name. Otherwise
                    // confirmPopup is null and nothing is shown.
                    val confirmPopup = mySociety
                        ?.societyInfoResult
                        ?.society
                        ?.name
                        ?.let {
                            ShareSocietyConfirmPopup(
                                this@TopicGroupActivity, "圈子",
                                it)
                        }
                    confirmPopup?.setOnMyClickListener(object : ViewClickListener() {
                        override fun onViewClick(v: View?) {
                            // Only the OK button sends; other clicks are ignored.
                            if (v?.id == com.synenix.cloudgame.R.id.btn_ok) {
                                // Sending needs a logged-in NIM client. Otherwise the user is
                                // told, a DoNimLoginEvent is posted to EventBus, and nothing is
                                // sent.
                                if (NIMClient.getStatus() != StatusCode.LOGINED) {
                                    LogUtils.i("CommunityGroupActivity -> onShareTeam NIMClient.getStatus() is not login")
                                    showToast(getString(R.string.nim_not_login))
                                    EventBus.getDefault().post(DoNimLoginEvent(MainActivity::class.java))
                                    return
                                }
                                val cardGiveBean = CardGiveBean()
                                cardGiveBean.url = shareUrl
                                cardGiveBean.title = title
                                cardGiveBean.image = group.avatar
                                cardGiveBean.description = description
                                cardGiveBean.postID = group.id
                                val attachment = ShareGameAttachment(
                                    cardGiveBean.title, cardGiveBean.description,
                                    cardGiveBean.image, cardGiveBean.postID.toString(), "group")
                                // The team message is addressed by the society number, with the
                                // card title as its text.
                                val message = MessageBuilder.createCustomMessage(mySociety?.societyInfoResult?.society?.societyNo,
                                    SessionTypeEnum.Team, cardGiveBean.title, attachment)
                                sendMessageByNim(
                                    mySociety?.societyInfoResult?.society?.societyNo,
                                    message, mySociety?.societyInfoResult?.society, true)
                            }
                        }
                    })
                    confirmPopup?.showPopup()
                }
            },
            existImId,
            "分享到")
    }

    /**
     * A failed group load, marked by REQUEST_CODE, shows the error layer. All other codes use the
     * base handling.
     */
    override fun error(th: Throwable?, appendWrongMsg: Int) {
        if (appendWrongMsg == REQUEST_CODE) {
            setTopLayerVisible(true)
        } else {
            super.error(th, appendWrongMsg)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extra defaults to 0, so the saved state is read only when there is no intent at all.
        groupId = intent?.getLongExtra(EXTRA_ARGS, 0) ?: savedInstanceState?.getLong(EXTRA_ARGS) ?: 0
        super.onCreate(savedInstanceState)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup,
    ): ActivityCommunityGroupBinding {
        // The layout is inflated straight into the container (attachToRoot true).
        return ActivityCommunityGroupBinding.inflate(inflater, container, true)
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {

    }

    /**
     * The status bar starts transparent with light icons, and the header draws under it. The
     * scroll handler later switches the font.
     */
    override fun applyImmersionBar() {
        initImmersionBar(R.color.transparent, fitsSystemWindows = false, statusBarDarkFont = false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // postBase leaves EventBus after the base teardown.
        postBase.unregisterEventBus()
    }

    /**
     * Card and attachment waiting for a recipient from AtListActivity.
     */
    private var pendingCard: Pair<CardGiveBean, ShareGameAttachment>? = null

    /** Sends the group card to one followed user, picked in AtListActivity. */
    fun giveCard(card: CardGiveBean, attachment: ShareGameAttachment) {
        // Replaces any earlier pending card.
        pendingCard = Pair(card, attachment)
        AtListActivity.start(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for AtListActivity's request code handles the pending card.
        if (requestCode != AtListActivity.REQUEST_CODE || resultCode != RESULT_OK) return
        val card = pendingCard ?: return
        // Cleared before the id checks, so each card is sent once at most.
        pendingCard = null
        val userId = data?.getLongExtra(AtListActivity.EXTRA_AT_USER_ID, -1L) ?: -1L
        // A missing id reads as −1 and is rejected, like any other id of 0 or less.
        if (userId <= 0) return
        // Sent as a one-to-one message addressed by the user id string.
        val message = MessageBuilder.createCustomMessage(userId.toString(), SessionTypeEnum.P2P, card.first.title, card.second)
        sendMessageByNimWithDefaults(userId.toString(), message, null, true)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        // Only the id changes here. Loads made after this use the new group.
        groupId = intent?.getLongExtra(EXTRA_ARGS, 0) ?: 0
    }

    companion object {

        /**
         * The sort keys sent to the post loader for the time, reply and hot orders.
         */
        val SORT_UPDATED_AT_KEY = "updated_at"

        val SORT_REPLIED_AT_KEY = "replied_at"

        val SORT_STAR_NUM_KEY = "star_num"

        const val TAG = "CommunityGroupActivity"

        const val EXTRA_ARGS = "args"

        /**
         * Tags the group request, so error() can tell its failures from others.
         */
        const val REQUEST_CODE = 17

        /**
         * Opens a group page with its id under EXTRA_ARGS, which onCreate reads back.
         */
        fun start(context: Context, groupId: Long) {
            val intent = Intent(context, TopicGroupActivity::class.java)
            intent.putExtra(EXTRA_ARGS, groupId)
            context.startActivity(intent)
        }
    }

    private val itemClickListener = object : StBaseAdapter.OnItemClickListener2() {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
            // Out-of-range positions are ignored, and a CommunityGroup item opens its own group
            // page.
            val item = adapter.data.getOrNull(pos) ?: return
            when (item) {
                is CommunityGroup -> {
                    start(this@TopicGroupActivity, item.id)
                }
                else -> {
                    Log.e(className,
                        "unknown type on mOnGroupItemClickListener")
                }
            }
        }
    }

}
