/*
 * Shows one community group's page and keeps its header, follow state, sort choice and post list
 * in step with server answers. initData reads the group id and wires the header, title bar, sort,
 * publish and share buttons. It then fires the detail, sub-group and pinned-post requests and
 * loads the first post page, and the answers come back through the public callbacks, each
 * redrawing only its own part. The sort key lives in the companion object, so every instance
 * shares it and other code reads it through groupSortType; loadPosts must follow any change of it.
 * The follow result mutates the stored group bean in place.
 */
package com.valvavia.sly.android.activity.community

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.JsonObject
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.adapter.community.CommunityPostBase
import com.valvavia.sly.android.bean.Category
import com.valvavia.sly.android.bean.community.group.CommunityGroup
import com.valvavia.sly.android.bean.community.group.CommunityGroupListBean
import com.valvavia.sly.android.bean.community.group.CommunityTopListBean
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.databinding.ActivityCommunityGroupBinding
import com.valvavia.sly.android.http.ResponseItem
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.FollowPortraitClickListener
import com.valvavia.sly.android.activity.PublishDiscussActivity
import com.valvavia.sly.android.api.ShareGameAttachment
import com.valvavia.sly.android.bean.nimmessage.CardGiveBean
import com.valvavia.sly.android.dialog.ChooseFollowPortraitPopup
import com.valvavia.sly.android.dialog.ShareSocietyConfirmPopup
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.AppBarStateChangeListener
import com.google.android.material.appbar.AppBarLayout
import com.valvavia.sly.android.util.ShareHelper
import kotlin.jvm.internal.Ref
import listeners.ClickListener
import listeners.MessageShareListener

/**
 * A community group's page: its name, description, post and follower counts, a follow button, and the sort,
 * publish and share buttons. The sort order chosen here ([groupSortType]) is the one the group post lists ask for.
 */
class CommunityGroupActivity : VbBaseActivity<ActivityCommunityGroupBinding>() {

    companion object {
        const val EXTRA_GROUP_ID = "group_id"
        const val REQUEST_CODE = 17
        const val SORT_REPLIED_AT_KEY = "replied_at"
        const val SORT_UPDATED_AT_KEY = "updated_at"
        const val SORT_STAR_NUM_KEY = "star_num"

        /**
         * Companion state, not per instance: groupSortType returns the last sort set on any group
         * page until initData resets it.
         */
        private var sortType = SORT_REPLIED_AT_KEY

        fun defaultSortType(): String = SORT_REPLIED_AT_KEY

        /**
         * Read by the post lists, so their requests use the order picked on this page.
         */
        fun groupSortType(): String = sortType

        fun start(context: Context, groupId: Long) {
            val intent = Intent(context, CommunityGroupActivity::class.java)
            intent.putExtra(EXTRA_GROUP_ID, groupId)
            context.startActivity(intent)
        }
    }

    /**
     * Taken from the intent extra, 0 when missing; every request and the follow-result filter use
     * it.
     */
    private var groupId: Long = 0
    /**
     * Null until onGroupDetailLoaded. While it is null, follow counting and the share board do
     * nothing.
     */
    private var group: CommunityGroup? = null
    /**
     * Kept from the last getMySociety answer, so the share board's society option can find the
     * society.
     */
    private var mySociety: MySocietyBean? = null
    private val postBase by lazy { CommunityPostBase() }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ActivityCommunityGroupBinding =
        ActivityCommunityGroupBinding.inflate(inflater, container, true)

    override fun initData() {
        groupId = intent.getLongExtra(EXTRA_GROUP_ID, 0)
        // A group page opens on 最新回复, as TopicGroupActivity's first load does: the last page's pick is not carried over.
        sortType = defaultSortType()
        binding?.ivBack?.setOnClickListener { finish() }
        binding?.ivTopBack?.setOnClickListener { finish() }
        // The 置顶 row shows once the group has pinned posts and opens them, as TopicGroupActivity's does.
        binding?.llTop?.visibility = View.GONE
        binding?.llTop?.setOnClickListener { CommunityGroupTopActivity.start(this, groupId) }
        binding?.tvFollow?.setOnClickListener {
            // The follow request asks for the opposite of the current state. A group not loaded
            // yet counts as not followed, so the first tap asks to follow.
            ApiRequests.requestGroupFollow(this, groupId, group?.followed != true)
        }
        // The title bar's copies of the name and the follow button, as TopicGroupActivity has them: the follow
        // follows, and both show only once the header has scrolled away under the bar.
        binding?.tvTitleFollow?.setOnClickListener { binding?.tvFollow?.callOnClick() }
        binding?.appBarLayout?.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                val collapsed = state == State.COLLAPSED
                binding?.tvTitle?.visibility = if (collapsed) View.VISIBLE else View.INVISIBLE
                // The follow copy uses GONE, while the title uses INVISIBLE, which keeps its space
                // in the bar.
                binding?.tvTitleFollow?.visibility = if (collapsed) View.VISIBLE else View.GONE
            }
        })
        // Sort, publish and share as TopicGroupActivity wires them on the same binding.
        binding?.tvSort?.setOnClickListener { v ->
            XPopup.Builder(this).atView(v).asAttachList(resources.getStringArray(R.array.community_group_post_sort), null,
                { _, str -> applySortOrder(str) }, R.layout.attach_list_view, R.layout.attach_group_list_item_view).show()
        }
        binding?.btnPublish?.setOnClickListener {
            // Publishing needs a stored token; without one the login flow starts instead.
            if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) requestSecurityPhoneToken() else PublishDiscussActivity.start(this, groupId)
        }
        binding?.ivShare?.setOnClickListener {
            // Sharing also needs a token; the share board itself is built in onMySocietyLoaded,
            // once the user's society is known.
            if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) requestSecurityPhoneToken() else ApiRequests.getMySociety(this, 0)
        }
        ApiRequests.requestGroupDetail(this, groupId, REQUEST_CODE)
        ApiRequests.requestGroupSublist(this, groupId)
        ApiRequests.requestGroupTopList(this, groupId)
        binding?.rvPosts?.layoutManager = LinearLayoutManager(this)
        binding?.rvPosts?.adapter = postBase.mAdapter
        loadPosts()
        // A pull asks the group and its posts again and closes on their answer, as TopicGroupActivity's refresh does.
        postBase.callback = androidx.core.util.Consumer { binding?.refreshLayout?.finishRefresh() }
        binding?.refreshLayout?.setOnRefreshListener {
            ApiRequests.requestGroupDetail(this, groupId, REQUEST_CODE)
            loadPosts()
        }
    }

    /** The posts from their first page; the list asks the next pages as it scrolls to its end. */
    private fun loadPosts() {
        // Resetting first makes a new sort or a refresh start at page one instead of appending.
        postBase.resetPage()
        postBase.loadPostList(groupId, sortType)
    }

    override fun onDestroy() {
        // Unregistered before the activity goes, so postBase stops receiving events for this
        // screen.
        postBase.unregisterEventBus()
        super.onDestroy()
    }

    fun onGroupDetailLoaded(item: ResponseItem<CommunityGroup>?) {
        val data = item?.data
        // A null answer shows the error layout and leaves the old header as it was; a later good
        // answer hides the error layout again.
        binding?.errorLayout?.visibility = if (data == null) View.VISIBLE else View.GONE
        data ?: return
        group = data
        val b = binding ?: return
        b.tvName.text = data.name
        b.tvTitle.text = data.name
        b.tvPostNum.text = data.post_num.toString()
        b.tvFollowNum.text = data.follow_num.toString()
        b.tvPostCount.text = data.post_num.toString()
        // Called last, so the button reads the group just stored.
        updateFollow()
    }

    private fun updateFollow() {
        // A null followed counts as not followed.
        val followed = group?.followed == true
        binding?.tvFollow?.text = if (followed) "已关注" else "关注"
        binding?.tvFollow?.isSelected = followed
        // The title bar copy takes the text after it is set, so it always matches the header
        // button.
        binding?.tvTitleFollow?.text = binding?.tvFollow?.text
    }

    fun onGroupFollowResult(responseItem: ResponseItem<JsonObject>?, groupId: Long) {
        // Answers for any other group id are ignored; only this page's group is counted.
        if (groupId != this.groupId) return
        group?.let {
            // The response body is not read; the local state is flipped instead. Example: followed
            // false with follow_num 10 becomes true with 11, and a second result brings back false
            // with 10.
            it.followed = it.followed != true
            it.follow_num += if (it.followed == true) 1 else -1
            binding?.tvFollowNum?.text = it.follow_num.toString()
        }
        updateFollow()
    }

    fun onGroupListLoaded(item: ResponseItem<CommunityGroupListBean>?) {
        val groups = item?.data?.data
        // The horizontal row of related groups hides when the answer is null or empty.
        binding?.rvGroups?.visibility = if (groups.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding?.rvGroups?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding?.rvGroups?.adapter = object : BaseQuickAdapter<CommunityGroup, BaseViewHolder>(android.R.layout.simple_list_item_1, groups) {
            override fun convert(holder: BaseViewHolder, item: CommunityGroup) {
                holder.setText(android.R.id.text1, item.name ?: "")
                // Each row opens another page of this same activity, and that page resets the
                // shared sort.
                holder.itemView.setOnClickListener { start(this@CommunityGroupActivity, item.id) }
            }
        }
    }

    fun onTopListLoaded(response: ResponseItem<CommunityTopListBean?>?) {
        // The pinned row stays hidden unless the answer holds at least one pinned post.
        binding?.llTop?.visibility = if (response?.data?.data.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun handleCategories(item: ResponseItem<List<Category>>?) {
        // Only hides the tabs when no categories came; a non-empty answer leaves their visibility
        // as it is.
        if (item?.data.isNullOrEmpty()) binding?.rgTabs?.visibility = View.GONE
    }

    private fun applySortOrder(str: String) {
        binding?.tvSort?.text = str
        // Maps the picked label to the key the post request uses. Example: the hot label gives
        // star_num and the time label updated_at; any other label, the reply label included, gives
        // replied_at.
        sortType = when (str) {
            getString(R.string.group_post_sort_hot) -> SORT_STAR_NUM_KEY
            getString(R.string.group_post_sort_time) -> SORT_UPDATED_AT_KEY
            else -> SORT_REPLIED_AT_KEY
        }
        // The list reloads from page one under the new key.
        loadPosts()
    }

    /** The share button's answer: the group's link goes out as TopicGroupActivity.shareGroup sends it. */
    fun onMySocietyLoaded(item: ResponseItem<MySocietyBean>?, requestType: Int) {
        // Stored before the group check, so the society is kept even when the group has not
        // loaded.
        mySociety = item?.data
        val g = group ?: return
        // The group's link adds the action and group id to the cached share page prefix.
        val url = CacheMemoryStaticUtils.get("CATCH_SHARE_PAGE_MOBLIELAND", "") + "?action=group&groupid=${g.id}"
        val title = "邀您加入【" + g.name + "】圈子"
        val card = CardGiveBean().also {
            it.url = url; it.title = title; it.image = g.avatar; it.postID = g.id
            // An empty description falls back to the invitation title.
            it.description = if (TextUtils.isEmpty(g.description)) title else g.description
        }
        val attachment = ShareGameAttachment(title, card.description, g.avatar, g.id.toString(), "group")
        // The board offers its society option only when the user has a society. The card and
        // attachment built above serve both the user share and the society share.
        ShareHelper.showMessageShareBoard(this, url, title, card.description, g.avatar, object : MessageShareListener {
            override fun onShareToCard() {
                // The holder is filled before the popup is shown, so the click listener can reach
                // the popup it was given to.
                val holder = Ref.ObjectRef<BasePopupView>()
                holder.element = ChooseFollowPortraitPopup(this@CommunityGroupActivity, 4).also {
                    it.setOnMyClickListener(FollowPortraitClickListener(holder, this@CommunityGroupActivity, card, attachment))
                }
                XPopup.Builder(this@CommunityGroupActivity).isDestroyOnDismiss(true).moveUpToKeyboard(false).asCustom(holder.element).show()
            }

            override fun onShareToSociety() {
                // Without a society or a society name, the society option does nothing.
                val society = mySociety?.societyInfoResult?.society ?: return
                val popup = ShareSocietyConfirmPopup(this@CommunityGroupActivity, "圈子", society.name ?: return)
                popup.setOnMyClickListener(ClickListener { v ->
                    if (v?.id == com.synenix.cloudgame.R.id.btn_ok) sendMessageByNim(society.societyNo,
                        MessageBuilder.createCustomMessage(society.societyNo, SessionTypeEnum.Team, title, attachment), society, true)
                })
                popup.showPopup()
            }
        }, mySociety?.existSociety == true, "分享到")
    }
}
