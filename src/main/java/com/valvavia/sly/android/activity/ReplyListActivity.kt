/*
 * Shows one comment, passed in as JSON, above a paged list of its replies, and lets the user star,
 * reply to, report or delete the comment or any reply. The companion's start packs the comment and
 * its ids into intent extras. initData unpacks them, draws the header through updateCommentUi and
 * asks for the first page through loadReplies, which picks the post or game-comment request by
 * isPost. Results come back through onRepliesLoaded, onReplyAdded, onReplyDeleted and toggleStar,
 * which change the shared commentBean, replyListBean, adapter and pageIndex and keep the title in
 * step. After a local change, getCommentJson serialises the comment with up to three replies, and
 * that JSON is posted on EventBus for CommentDetailActivity.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.community.PostDetailActivity
import com.valvavia.sly.android.adapter.GameDetailCommentReplyAdapter
import com.valvavia.sly.android.bean.comment.GameCommentReplyListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.ReportBottomPopup
import com.valvavia.sly.android.event.RefreshCommentDetailEvent
import com.valvavia.sly.android.event.ReplyDeleteEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ImagesUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.gifview.FaceSpanUtil
import com.valvavia.sly.android.view.widget.Avatar
import kotlinx.android.synthetic.main.activity_reply_list.*
import listeners.ClickListener
import listeners.ResponseCallback
import listeners.ViewClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.greenrobot.eventbus.EventBus

class ReplyListActivity : BaseActivity() {

    /**
     * Entry point for opening this screen. The comment bean travels as a Gson JSON string and
     * initData parses it back, so its fields must survive a Gson round trip. Ids left at 0 and
     * isPost left false keep their defaults.
     */
    companion object Launcher {
        const val EXTRA_COMMENT_ID = "comment_id"
        const val EXTRA_LOC_REPLY_ID = "loc_reply_id"
        const val EXTRA_GAME_ID = "game_id"
        const val EXTRA_COMMENT_TYPE = "comment_type"
        const val EXTRA_COMMENT_BEAN = "comment_bean"
        const val EXTRA_IS_POST = "is_post"

        /**
         * Used as the request page size and as the threshold for enabling load-more. With a total
         * of 20 no load-more listener is set; with 21 one is.
         */
        const val PAGE_SIZE = 20

        fun start(
            context: Activity,
            commentId: Long,
            data: GameCommentReplyListBean.CommentBean,
            locReplyId: Long = 0,
            gameId: Long = 0,
            commentType: Int = 0,
            isPost: Boolean = false,
        ) {
            val intent = Intent(context, ReplyListActivity::class.java).apply {
                putExtra(EXTRA_COMMENT_ID, commentId)
                putExtra(EXTRA_COMMENT_BEAN, GsonUtils.toJson(data))
                putExtra(EXTRA_LOC_REPLY_ID, locReplyId)
                putExtra(EXTRA_GAME_ID, gameId)
                putExtra(EXTRA_COMMENT_TYPE, commentType)
                putExtra(EXTRA_IS_POST, isPost)
            }
            context.startActivity(intent)
        }
    }

    /**
     * The id handed to start. It is sent to every reply request and to sendReply, separately from
     * commentBean.id, which loadReplies sends as its second id.
     */
    private var commentId: Long = 0L

    private var locReplyId: Long = 0L

    private var gameId: Long = 0L

    private var commentType: Int = 0

    /**
     * Chooses between the post and game-comment requests for loading, replying, starring,
     * reporting and deleting, and decides which screen receives ReplyDeleteEvent.
     */
    var isPost = false

    private var commentBean: GameCommentReplyListBean.CommentBean? = null

    /**
     * Filled in initData with one label, chosen by commentBean.self, and later shown by
     * onMoreClick.
     */
    private var menuItems: Array<String>? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_reply_list
    }

    /**
     * Every action that needs a login checks for an empty token first and calls
     * requestSecurityPhoneToken instead of going on. This holds for the avatar, star, reply hint
     * and menu actions, but not for back or the more button.
     */
    override fun initView() {
        back_img.setOnClickListener { onBackClick(it) }
        swipeRefreshLayout?.setOnRefreshListener { onRefresh(it) }
        vg_star.setOnClickListener { onStarClick(it) }
        iv_more_oper.setOnClickListener { onMoreClick(it) }
        tv_reply_hint.setOnClickListener { onReplyHintClick(it) }
        avatar.setOnClickListener(object : ViewClickListener() {
            override fun onClick(view: View?) {
                if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                    requestSecurityPhoneToken()
                    return
                }
                PersonMainActivity.start(
                    this@ReplyListActivity, commentBean?.user?.id.toString()
                )
            }
        })
    }

    /**
     * The order of steps matters here. The bean and the extras must be read before loadReplies,
     * because loadReplies does nothing while commentBean is null and reads isPost and commentId.
     * If isPost were read after the call, a post would be loaded through the game-comment request.
     */
    override fun initData() {
        recycler_view.layoutManager = LinearLayoutManager(this)

        commentBean = GsonUtils.fromJson(intent.getStringExtra(EXTRA_COMMENT_BEAN), GameCommentReplyListBean.CommentBean::class.java)

        locReplyId = intent.getLongExtra(EXTRA_LOC_REPLY_ID, 0L)
        gameId = intent.getLongExtra(EXTRA_GAME_ID, 0L)
        commentId = intent.getLongExtra(EXTRA_COMMENT_ID, 0L)
        commentType = intent.getIntExtra(EXTRA_COMMENT_TYPE, 0)
        isPost = intent.getBooleanExtra(EXTRA_IS_POST, false)

        setUpToolbarWithDefaults()

        // Requests page one with the launcher's locReplyId, so the request can target that reply.
        // pageIndex already starts at 1.
        loadReplies(0,locReplyId)

        // Throws if the bean or its self flag is null. The chosen label must match a branch in
        // onMenuItemSelected exactly.
        menuItems =
                if (commentBean?.self!!) arrayOf("删除") else arrayOf("举报")

        // Uses the display name from RemarkDatabase, with the nickname as input, and falls back to
        // an empty string when no instance or name is returned.
        val userName = RemarkDatabase.getInstance()?.getDisplayName(commentBean?.user?.id,commentBean?.user?.nickname)
        tv_reply_hint.hint = "回复 ${userName ?: ""}:"

        updateCommentUi()

        // The detail link needs both ids to be positive. A launch that keeps the default 0 for
        // either id hides it.
        if (locReplyId > 0 && gameId > 0) {
            tv_check_detail.visibility = View.VISIBLE
            tv_check_detail.setOnClickListener { openCommentDetail(it) }
        } else {
            tv_check_detail.visibility = View.GONE
        }
    }

    /**
     * Runs after the base handling for every finished request, whatever its method, so a
     * pull-to-refresh spinner always stops.
     */
    override fun end(method: Int) {
        super.end(method)
        swipeRefreshLayout?.finishRefresh()
    }

    override fun applyImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .keyboardEnable(true).let {
                it.init()
            }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results for CommentInputActivity.REQUEST_COMMENT are handled. A positive RESULT_REPLY_ID replies to
        // that specific reply; otherwise sendReply's default of -1 is used.
        if (resultCode == Activity.RESULT_OK && requestCode == CommentInputActivity.REQUEST_COMMENT) {
            val content = data?.getStringExtra("RESULT_TEXT")
            // A null result intent gives replyId 0 and content null here, and sendReply then
            // rejects the null content with a toast.
            val replyId = data?.getLongExtra("RESULT_REPLY_ID", 0L) ?: 0L
            if (replyId > 0) {
                sendReply(commentId, content, replyId)
            } else {
                sendReply(commentId, content)
            }
        }
    }

    fun onBackClick(view: View){
        onBackPressed()
    }

    /**
     * Attaches a list popup to the more button. Only the label of the picked row is forwarded; its
     * position is ignored.
     */
    fun onMoreClick(view: View) {
        XPopup.Builder(this).hasShadowBg(false)
            .atView(iv_more_oper)
            .asAttachList(menuItems, null, { position, text -> onMoreMenuSelected(position, text) },
                R.layout.attach_list_view, R.layout.attach_list_item_view)
            .show()
    }

    fun onMoreMenuSelected(position: Int, text: String) {
        onMenuItemSelected(text)
    }

    /**
     * Replies to the header comment: replyId is commentBean.id, or 0 if there is no bean. The
     * entered text comes back through onActivityResult.
     */
    fun onReplyHintClick(view: View) {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            requestSecurityPhoneToken()
            return
        }

        val userName = RemarkDatabase.getInstance()?.getDisplayName(commentBean?.user?.id,commentBean?.user?.nickname)
        CommentInputActivity.startWithActivity(
            this,
            replyId = commentBean?.id ?: 0L,
            hint = "回复 ${userName}："
        )
    }

    /**
     * Stars the header comment with no bean argument. The row path in onRepliesLoaded instead
     * passes the reply itself and 1.
     */
    fun onStarClick(view: View) {
        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
            requestSecurityPhoneToken()
            return
        }

        if (commentBean != null) {
            ApiRequests.starReply(this, commentBean!!.id, null, isPost)
        }
    }

    /**
     * Branches on the label text, so the strings must stay identical to those set in initData.
     */
    fun onMenuItemSelected(text: String) {
        //下边菜单点击
        if ("删除" == text) {
            if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                requestSecurityPhoneToken()
                return
            }

            // The confirm popup cannot be closed by an outside touch or by back. Only btn_ok
            // deletes, and it calls deleteReply with just the id and bean, unlike the row path,
            // which also passes isPost and 1.
            secondCommonPopupV2 = (
                CommonPopupV2(
                    this, "删除回复",
                    "确定要删除回复吗？", "取消", "确定"
                )
            )
            secondCommonPopupV2?.setOnPopupClickListener(object : ClickListener {
                override fun onClick(view: View?) {
                    when (view?.id) {
                        com.synenix.cloudgame.R.id.btn_ok -> {
                            ApiRequests.deleteReply(this@ReplyListActivity, commentBean?.id!!, commentBean)
                        }
                    }
                }
            })
            XPopup.Builder(this)
                .dismissOnTouchOutside(false).dismissOnBackPressed(false)
                .asCustom(secondCommonPopupV2).show()
        }else if ("举报" == text) {
            if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                requestSecurityPhoneToken()
                return
            }
            performReportReply(commentBean!!)
        }
    }

    /**
     * Dismisses and drops any earlier report popup so that one popup at most is live, then builds
     * a new one for dataBean.
     */
    fun performReportReply(
        dataBean: GameCommentReplyListBean.CommentBean
    ) {
        if (getReportBottomPopup() != null) {
            getReportBottomPopup()?.dismiss()
            setReportBottomPopup(null)
        }
        setReportBottomPopup(ReportBottomPopup(this))

        getReportBottomPopup()!!.setOnMyClickListener(object : ClickListener {
            override fun onClick(view: View?) {
                when (view?.id) {
                    R.id.report_btn -> {
                        // Uploads the chosen images first, then runs verifyGeetest, and only then
                        // sends reportReply with the popup's type, text, uploaded files and the
                        // four verification values. The popup is read again inside these
                        // callbacks, so it is whichever popup is current when they fire.
                        ImagesUtil.uploadImage(this@ReplyListActivity, getReportBottomPopup()?.uploadImages) { files ->
                            verifyGeetest { geetestBean ->
                                ApiRequests.reportReply(this@ReplyListActivity, dataBean.id,getReportBottomPopup()?.reportTypeStr,getReportBottomPopup()?.reportContent,files,isPost,geetestBean.geetestChallenge,geetestBean.geetestValidate,geetestBean.geetestSeccode,geetestBean.geetestStatus)
                            }
                        }
                        // Hides the keyboard right away, without waiting for the upload or the
                        // verification to finish.
                        KeyboardUtils.hideSoftInput(getReportBottomPopup()!!)
                    }
                }
            }
        })
        XPopup.Builder(this)
            .asCustom(getReportBottomPopup())
            .show()
    }

    /**
     * Always requests the page in pageIndex. The game-comment request forwards showFlag and
     * locReplyId; the post request sends showFlag 0 and no locReplyId.
     */
    fun loadReplies(showFlag: Int = 0,locReplyId:Long = 0L) {
        commentBean?.let { commentBean ->
            val commentId = commentBean.id
            if (isPost) {
                ApiRequests.fetchPostReplies(this,this.commentId, commentId, pageIndex, PAGE_SIZE, type = "all", showFlag = 0)
            } else {
                ApiRequests.fetchCommentReplies(this, this.commentId, commentId, pageIndex, PAGE_SIZE,"all", showFlag,locReplyId)
            }
        }
    }

    /**
     * Stays null until the first non-empty first page arrives. It is rebuilt on every first page
     * and appended to on later ones.
     */
    private var adapter: GameDetailCommentReplyAdapter? = null

    /**
     * Replaced by each response, so after a load-more it holds only the latest page's list,
     * together with the total used by updateTitle and getCommentJson.
     */
    private var replyListBean : GameCommentReplyListBean? = null

    /**
     * pageIndex decides what happens: 1 rebuilds the list and any other value appends to it. An
     * empty first page shows empty_view and leaves the old adapter alone. showFlag 1 also posts
     * the refreshed comment JSON.
     */
    fun onRepliesLoaded(
        item: ResponseItem<GameCommentReplyListBean>?,
        showFlag: Int = 0
    ) {
        replyListBean = item?.data

        updateTitle()

        if (showFlag == 1) {
            EventBus.getDefault().post(RefreshCommentDetailEvent(CommentDetailActivity::class.java, getCommentJson()))
        }

        if (pageIndex == 1) {
            if (item?.data?.data?.isEmpty() == true) {
                recycler_view.visibility = View.GONE
                empty_view.visibility = View.VISIBLE
            } else {
                recycler_view.visibility = View.VISIBLE
                empty_view.visibility = View.GONE
                // Takes a mutable copy of the page, the launcher comment id, the header author's
                // id (this throws if the author is missing) and isPost.
                adapter = GameDetailCommentReplyAdapter(R.layout.item_comment_reply_list, item?.data?.data?.toMutableList(), commentId, this,commentBean?.user?.id!!,isPost)

                // Row callbacks. Each one checks the login first. Star and delete pass the row
                // bean with 1, so toggleStar and onReplyDeleted update that row and not the
                // header.
                adapter?.setOnMyClickListener(object : ResponseCallback {
                    override fun onStarClick(dataBean: GameCommentReplyListBean.CommentBean) {
                        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                            requestSecurityPhoneToken()
                            return
                        }
                        ApiRequests.starReply(this@ReplyListActivity, dataBean.id, dataBean, isPost,1)
                    }

                    override fun onReportClick(dataBean: GameCommentReplyListBean.CommentBean) {
                        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                            requestSecurityPhoneToken()
                            return
                        }
                        performReportReply(dataBean)
                    }

                    override fun onDeleteClick(dataBean: GameCommentReplyListBean.CommentBean) {
                        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                            requestSecurityPhoneToken()
                            return
                        }

                        secondCommonPopupV2 = (
                            CommonPopupV2(
                                this@ReplyListActivity, "删除回复",
                                "确定要删除回复吗？", "取消", "确定"
                            )
                        )
                        secondCommonPopupV2?.setOnPopupClickListener(object : ClickListener {
                            override fun onClick(view: View?) {
                                if (view?.id == com.synenix.cloudgame.R.id.btn_ok) {
                                    ApiRequests.deleteReply(this@ReplyListActivity, dataBean.id, dataBean,isPost,1)
                                }
                            }
                        })
                        XPopup.Builder(this@ReplyListActivity)
                            .dismissOnTouchOutside(false).dismissOnBackPressed(false)
                            .asCustom(secondCommonPopupV2).show()
                    }

                    override fun onCommentClick(dataBean: GameCommentReplyListBean.CommentBean) {
                        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                            requestSecurityPhoneToken()
                            return
                        }
                        val userName = RemarkDatabase.getInstance()?.getDisplayName(dataBean.user?.id,dataBean.user?.nickname)
                        CommentInputActivity.startWithActivity(
                            this@ReplyListActivity,
                            replyId = dataBean.id,
                            hint = "回复 ${userName}："
                        )
                    }

                    override fun onAvatarClick(dataBean: GameCommentReplyListBean.CommentBean) {
                        if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                            requestSecurityPhoneToken()
                            return
                        }
                        PersonMainActivity.start(
                            this@ReplyListActivity, dataBean.user?.id.toString()
                        )
                    }

                })
                // Load-more is registered only when the total is above PAGE_SIZE, and it keeps
                // this first-page item, whose total loadMore compares against.
                if ((item?.data?.total ?: 0) > PAGE_SIZE) {
                    adapter?.loadMoreModule?.setOnLoadMoreListener {loadMore(item)}
                }
                recycler_view.adapter = adapter
            }
        } else {
            // For a later page, the rows are appended and the load-more spinner is marked
            // complete.
            item?.data?.data?.let { adapter?.addData(it) }
            adapter?.loadMoreModule?.loadMoreComplete()
        }
    }

    @SuppressLint("ResourceAsColor")
    fun updateCommentUi() {
        val itemBean = commentBean
        if (itemBean == null) {
            LogUtils.i("CommentDetailActivity-->updateGameCommentItemUI,mGameCommentItemBeanParent is null, return")
            return
        }

        val user = itemBean.user
        // status 1 shows user_status and, below, hides the member badge even when a level is
        // present.
        val isPlayer = user?.status == 1
        user_status.visibility = if (isPlayer) View.VISIBLE else View.GONE
        GlideImageLoader.getInstance()
            .displayWithRes(this, itemBean.user?.avatar,
                avatar
                    .getImageView(Avatar.AVATAR),
                R.drawable.place_holder_avatar)
        avatar?.setAvatarFrame(itemBean.user?.avatar_frame, itemBean.user?.status)
        tv_user_name.text = itemBean.user?.nickname
        val level = itemBean.user?.member_using
        val userMember = user_member
        if (level.isNullOrEmpty()) {
            userMember.visibility = View.GONE
        } else {
            userMember.visibility = if (isPlayer) View.GONE else View.VISIBLE
            // Picks the badge drawable level: 2 for hvip, vvip and tyvip, and 1 for vip and
            // tyschvip, with case ignored. Any other non-empty value keeps the badge's previous
            // level.
            when {
                level.equals("hvip", true) -> {
                    userMember.setImageLevel(2)
                }
                level.equals("vvip", true) -> {
                    userMember.setImageLevel(2)
                }
                level.equals("vip", true) -> {
                    userMember.setImageLevel(1)
                }
                level.equals("tyvip", true) -> {
                    userMember.setImageLevel(2)
                }
                level.equals("tyschvip", true) -> {
                    userMember.setImageLevel(1)
                }
            }
        }
        // self, star_num and stared are force-unwrapped here and below, so a bean missing any of
        // them throws.
        if (itemBean.self!!) {
            iv_self.visibility = View.VISIBLE
        } else {
            iv_self.visibility = View.GONE

        }

        tv_create_time.text = AppUtil.formatUpdateDate(itemBean.updated_at) + AppUtil.formatRegionFrom(itemBean.region)
        tv_comment.text = itemBean.content
        // Runs after the text is set, so the face markup already in tv_comment can be turned into
        // spans.
        FaceSpanUtil.parseGifText(tv_comment)
        tv_star_num.text =
            AppUtil.formatBadgeCount(itemBean.star_num!!)

        if (itemBean.stared!!) {
            tv_star_num.setTextColor(resources.getColor(R.color.colorAccent))
            iv_star_status.setImageResource(R.mipmap.gd_comment_stared_tag)
        } else {
            tv_star_num
                .setTextColor(resources.getColor(R.color.comment_test_gray))
            iv_star_status.setImageResource(R.mipmap.gd_comment_star_tag_gray)
        }
        if (TextUtils.isEmpty(itemBean.image)) {
            iv_comment_image.visibility = View.GONE
        } else {
            iv_comment_image.visibility = View.VISIBLE
            AppUtil.loadImageInto(
                this,
                itemBean.image!!,
                iv_comment_image
            )
            // Reads commentBean.image when clicked, not the captured itemBean, and does nothing
            // when there is no top activity.
            iv_comment_image.setOnClickListener(object : ViewClickListener() {
                override fun onClick(view: View?) {
                    val activity = ActivityUtils.getTopActivity() ?: return
                    AppUtil.showSaveImageDialog(
                        activity as FragmentActivity,
                        view as ImageView,
                        images = listOf(commentBean?.image!!)
                    )
                }

            })
        }

        // Values 1, 2 and 3 each pick an icon. Any other positive value shows iv_flag with
        // whatever image it already had.
        if (itemBean.flag > 0) {
            iv_flag.visibility = View.VISIBLE
            when (itemBean.flag) {
                1 -> {
                    iv_flag.setImageResource(R.mipmap.icon_god_reply)
                }

                2 -> {
                    iv_flag.setImageResource(R.mipmap.icon_comment_use)
                }

                3 -> {
                    iv_flag.setImageResource(R.mipmap.icon_comment_party)
                }
            }
        } else {
            iv_flag.visibility = View.GONE
        }

        if (itemBean.top == 1) {
            iv_top_tag.visibility = View.VISIBLE
        } else {
            iv_top_tag.visibility = View.GONE
        }

    }

    /**
     * 1 means the next response replaces the list; higher values mean it is appended.
     */
    private var pageIndex = 1

    /**
     * Compares the loaded row count with the first page's total. For example, with a total of 45
     * and pages of 20: 20 rows loads page 2, 40 loads page 3, and 45 ends load-more and adds the
     * footer.
     */
    private fun loadMore(item: ResponseItem<GameCommentReplyListBean>?) {
        val isThatAllLoaded = adapter?.data?.size == item?.data?.total
        if (isThatAllLoaded) {
            adapter?.loadMoreModule?.loadMoreEnd(true)
            adapter?.let {
                val view = LayoutInflater.from(this)
                    .inflate(R.layout.footer_view_v2, recycler_view, false)
                it.addFooterView(view)
            }
        } else {
            pageIndex++
            loadReplies()
        }
    }

    /**
     * Resetting to 1 makes the response rebuild the adapter, and end then stops the spinner.
     */
    private fun onRefresh(refresh: RefreshLayout) {
        pageIndex = 1
        loadReplies()
    }

    /**
     * type 1 removes a row. It comes out of both the adapter and replyListBean, both totals drop
     * by one (for example 5 to 4), the title is redrawn, and the empty view shows once no rows
     * remain. Any other type means the header itself was deleted, so the matching detail screen is
     * told and this screen closes.
     */
    fun onReplyDeleted(dataBean: GameCommentReplyListBean.CommentBean, type: Int = 0) {
        if (type == 1) {
            adapter?.removeComment(dataBean)
            replyListBean?.data?.remove(dataBean)

            commentBean?.replies?.setTotal(commentBean?.replies?.total?.minus(1)!!)
            replyListBean?.setTotal(replyListBean?.total?.minus(1)!!)

            updateTitle()

            if ((adapter?.data?.size ?: 0) <= 0) {
                recycler_view.visibility = View.GONE
                empty_view.visibility = View.VISIBLE
            }

            EventBus.getDefault().post(RefreshCommentDetailEvent(CommentDetailActivity::class.java, getCommentJson()))
        } else {
            if (isPost) {
                EventBus.getDefault().post(ReplyDeleteEvent(PostDetailActivity::class.java, dataBean.id))
            }else{
                EventBus.getDefault().post(ReplyDeleteEvent(CommentDetailActivity::class.java, dataBean.id))
            }

            onBackPressed()
        }
    }

    /**
     * The count is adjusted from the old stared value before the flag is flipped. For example,
     * stared with 10 becomes 9 and unstared, while unstared with 10 becomes 11, plays the
     * animation and becomes stared. type 0 means the header and redraws it; otherwise the row bean
     * changes.
     */
    fun toggleStar(dataBean: GameCommentReplyListBean.CommentBean?, type: Int = 0) {
        if (type == 0) {
            if (commentBean?.stared!!) {
                commentBean?.setStar_num(commentBean?.star_num?.minus(1)!!)
            } else {
                commentBean?.setStar_num(commentBean?.star_num?.plus(1)!!)
                if (lav_star != null) {
                    AppUtil.playLottieWithFallback(lav_star, iv_star_status)
                }
            }

            commentBean?.setStared(!(commentBean?.stared == true))
            updateCommentUi()
        } else {
            if (dataBean == null) return

            var isNeedAdd = false
            if (dataBean.stared!!) {
                dataBean.setStar_num(dataBean.star_num?.minus(1)!!)
            } else {
                isNeedAdd = true
                dataBean.setStar_num(dataBean.star_num?.plus(1)!!)
            }

            dataBean.setStared(!(dataBean.stared == true))

            // The first row with the same id gets updateStar when a star is added and setData when
            // one is removed. The return leaves toggleStar, so the EventBus post below runs only
            // for the header or when no row matches.
            adapter?.data?.forEachIndexed { idx, data ->
                if (data.id == dataBean.id) {
                    if (isNeedAdd) {
                        adapter?.updateStar(dataBean)
                    }else{
                        adapter?.setData(idx, dataBean)
                    }
                    return
                }
            }
        }
        EventBus.getDefault().post(RefreshCommentDetailEvent(CommentDetailActivity::class.java, getCommentJson()))
    }

    /**
     * Returns "" until both replies and a response exist. Otherwise it changes commentBean itself:
     * it copies the total and per_page, then replaces the preview list with at most the first
     * three loaded replies, so 5 loaded rows give 3 entries. A total of 0 empties the preview
     * list.
     */
    fun getCommentJson() : String{
        if (commentBean?.replies == null || replyListBean == null) return ""
        commentBean?.replies!!.setTotal(replyListBean?.total!!)
        commentBean?.replies!!.setPer_page(replyListBean?.per_page!!)

        if (replyListBean?.total!! > 0){
            commentBean?.replies!!.data?.clear()
            replyListBean?.data?.forEach {
                val dataChild = GameCommentReplyListBean.ReplyItemBean()
                dataChild.setId(it.id)
                dataChild.setContent(it.content)
                dataChild.setReplied_user(it.replied_user)
                dataChild.setSelf(it.self)
                dataChild.setUser(it.user)
                commentBean?.replies!!.data?.add(dataChild)
                if (commentBean?.replies!!.data!!.size >= 3){
                    return GsonUtils.toJson(commentBean)
                }
            }
        }else {
            commentBean?.replies!!.data?.clear()
        }
        return  GsonUtils.toJson(commentBean)
    }

    /**
     * A non-empty floor gives a floor-style title; otherwise the title shows the reply total from
     * the latest response.
     */
    fun updateTitle() {
        if (TextUtils.isEmpty(commentBean?.floor)) {
            tv_title_main.text = "${replyListBean?.total}条回复"
        } else {
            tv_title_main.text = "${commentBean?.floor}楼评论"
        }
    }

    /**
     * If rows are shown, the new reply goes on top, both totals rise by one and the refreshed JSON
     * is posted. If no rows are shown, the first page is requested again with showFlag 1.
     */
    fun onReplyAdded(item: ResponseItem<GameCommentReplyListBean.CommentBean>?) {
        item?.data?.let { replyBean ->
            if (adapter?.data?.isNotEmpty() == true) {
                adapter?.data?.add(0, replyBean)
                adapter?.notifyDataSetChanged()

                commentBean?.replies?.setTotal(commentBean?.replies?.total?.plus(1)!!)
                replyListBean?.setTotal(replyListBean?.total?.plus(1)!!)

                updateTitle()

                EventBus.getDefault().post(RefreshCommentDetailEvent(CommentDetailActivity::class.java, getCommentJson()))
            } else {
                pageIndex = 1
                loadReplies(1)
            }
        }
    }

    /**
     * Content is trimmed, and blank or null content only shows a toast. The default replyId of -1
     * is used when the reply goes to the comment rather than to a particular reply. The commentId
     * parameter hides the field of the same name.
     */
    fun sendReply(commentId : Long, content: String?, replyId: Long = -1L) {
        if (TextUtils.isEmpty(content?.trim()?.trim())) {
            showToast("请输入内容")
            return
        }
        if (isPost){
            ApiRequests.sendPostReply(this, commentId, content?.trim()?.trim()!!, replyId)
        }else{
            ApiRequests.sendCommentReply(this, commentId, content?.trim()?.trim()!!, replyId)
        }
    }

    /**
     * Opens the full comment detail with the launcher's comment id, comment type and located reply
     * id.
     */
    private fun openCommentDetail(view: View) {
        CommentDetailActivity.start(this, commentId,commentType, locReplyId)
    }
}
