/*
 * Shows one game review or discussion thread with its paged reply list, and lets the user star,
 * collect, report, edit or delete it and post replies. The comment id, the comment type (0 for a
 * review, anything else for a discussion) and an optional reply id to locate arrive as intent
 * extras, and most actions read them again from the intent rather than caching them. Requests go
 * through ApiRequests with this activity passed in, and public methods such as bindCommentData,
 * bindReplies, addReplyLocally and toggleReplyStar take response objects and apply them to
 * commentBean, replyAdapter and the views. pageNo is shared by loadReplies and bindReplies: page 1
 * rebuilds the adapter and later pages append to it. After the comment changes, EventBus events
 * addressed by activity class tell the game detail, profile and collection screens to refresh.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.GameDetailCommentReplyAdapter
import com.valvavia.sly.android.bean.comment.GameCommentItemBean
import com.valvavia.sly.android.bean.comment.GameCommentReplyListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.ReportBottomPopup
import com.valvavia.sly.android.event.CommentTestDeleteEvent
import com.valvavia.sly.android.event.DiscussDeleteEvent
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.PersonCommentRefreshEvent
import com.valvavia.sly.android.event.PersonDiscussRefreshEvent
import com.valvavia.sly.android.event.PublishDiscussSuccessEvent
import com.valvavia.sly.android.event.QuickStartGameEvent
import com.valvavia.sly.android.event.RefreshCommentDetailEvent
import com.valvavia.sly.android.event.RefreshCommentFragmentEvent
import com.valvavia.sly.android.event.RefreshDiscussFragmentEvent
import com.valvavia.sly.android.event.ReplyDeleteEvent
import com.valvavia.sly.android.event.ScoreSuccessEvent
import com.valvavia.sly.android.http.ResponseItem
import com.blankj.utilcode.util.SpanUtils
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.CommentTextUtils
import com.valvavia.sly.android.util.ImagesUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.view.RichEditor
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.UserMemberSVGA
import kotlinx.android.synthetic.main.activity_comment_detail.*
import per.wsj.library.AndRatingBar
import org.greenrobot.eventbus.EventBus
import app.http.callback.ApiRequests
import listeners.ClickListener
import listeners.ResponseCallback
import listeners.ViewClickListener

class CommentDetailActivity : BaseActivity() {

    /**
     * Overflow menu labels, null until updateCommentUi builds them from the self and collected
     * flags; onMenuAction matches on these exact strings, so a label changed here must be changed
     * there too.
     */
    private var menuItems: Array<String>? = null

    /**
     * Created only when bindReplies receives a first page that is not an explicitly empty list;
     * every use is null-safe, so calls before that are no-ops.
     */
    private var replyAdapter: GameDetailCommentReplyAdapter? = null
    /**
     * Last comment received by bindCommentData; stays null until the first response with data, and
     * updateCommentUi returns early while it is null.
     */
    private var commentBean: GameCommentItemBean? = null
    /**
     * Copied from commentBean.game_id in bindCommentData; stays 0 until then and is what the play
     * button and the edit menu entry pass on.
     */
    private var gameId: Long = 0L
    /**
     * Reply to locate, read from the intent with 0 meaning none; only the first loadReplies call
     * in initData passes it, later reloads pass 0.
     */
    private var locReplyId = 0L
    /**
     * One-based reply page; reloadComments resets it to 1, the load-more listener increments it
     * before loadReplies, and bindReplies branches on it to rebuild or append.
     */
    private var pageNo = 1

    override fun getLayoutId(): Int = R.layout.activity_comment_detail

    /**
     * Prepares the list, title and read-only editor, then requests the comment and the first reply
     * page; the two requests are independent and bound by separate methods.
     */
    override fun initData() {
        recycler_view.layoutManager = LinearLayoutManager(this)
        locReplyId = intent.getLongExtra(EXTRA_LOC_REPLY_ID, 0)
        setUpToolbarWithDefaults()
        setupTitle()

        setupRichEditor()
        // setupRichEditor runs first so JavaScript and the file-access settings are already in
        // place when the editor page loads.
        rich_Editor.setLoadURL(ApiRequests.getEditorLoadUrl())

        ApiRequests.loadGameComment(this, intent.getLongExtra(EXTRA_COMMENT_ID, 0L))
        loadReplies(locReplyId)
    }

    /**
     * Besides the base behaviour, stops the pull-to-refresh spinner started by the refresh
     * listener set in onPrepared.
     */
    override fun end(type: Int) {
        super.end(type)
        swipeRefreshLayout?.finishRefresh()
    }

    /**
     * Wires every click handler; almost all actions check SharedPreferenceUtil.token first and
     * call requestSecurityPhoneToken instead when it is empty.
     */
    override fun onPrepared() {
        back_img.setOnClickListener { onBackPressed() }
        btn_play.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                // A game_status of 0 only opens the game page; until the comment loads,
                // commentBean is null and the play path is taken with gameId still 0.
                if (commentBean != null && commentBean!!.game_status == 0) {
                    GameDetailActivity.start(this@CommentDetailActivity, gameId)
                } else {
                    if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                        requestSecurityPhoneToken()
                    } else {
                        // If a game page is already in the back stack, it is told to start the
                        // game through QuickStartGameEvent and this screen closes, so no second
                        // game page is stacked; otherwise a new one starts with callPlay set.
                        if (ActivityUtils.isActivityExistsInStack(GameDetailActivity::class.java)) {
                            EventBus.getDefault()
                                .post(
                                    QuickStartGameEvent(
                                        GameDetailActivity::class.java,
                                        gameId
                                    )
                                )
                            onBackPressed()
                        } else {
                            GameDetailActivity.start(this@CommentDetailActivity, gameId, callPlay = true)
                        }
                    }
                }
            }
        })
        // The reply text comes back in onActivityResult when the request code matches
        // CommentInputActivity.REQUEST_COMMENT.
        tv_comment_reply.setOnClickListener {
            if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                requestSecurityPhoneToken()
            } else {
                CommentInputActivity.startWithActivity(this)
            }
        }

        // The trailing 0 matches type 0 in playStarAnimation, which animates the top star views;
        // the bottom button below passes 1 for the bottom views.
        vg_star.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                    requestSecurityPhoneToken()
                } else {
                    ApiRequests.starComment(
                        this@CommentDetailActivity,
                        intent.getLongExtra(EXTRA_COMMENT_ID, 0L),
                        null,
                        0
                    )
                }
            }
        })
        vg_star_bottom.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                    requestSecurityPhoneToken()
                } else {
                    ApiRequests.starComment(
                        this@CommentDetailActivity,
                        intent.getLongExtra(EXTRA_COMMENT_ID, 0L),
                        null,
                        1
                    )
                }
            }
        })
        // The menu is built from menuItems at click time, so it always shows the labels from the
        // latest updateCommentUi; the chosen label text is passed to onMenuAction.
        iv_more_oper.setOnClickListener {
            XPopup.Builder(this)
                .hasShadowBg(false)
                .atView(iv_more_oper)
                .asAttachList(menuItems, null, { _, text ->
                    onMenuAction(text)
                }, R.layout.attach_list_view, R.layout.attach_list_item_view)
                .show()
        }
        // Reloads the comment and restarts replies at page 1; the spinner is stopped in end.
        swipeRefreshLayout?.setOnRefreshListener {
            reloadComments()
        }
        // The author id goes through toString on a nullable value, so a missing user or id becomes
        // the string "null".
        avatar.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                    requestSecurityPhoneToken()
                } else {
                    PersonMainActivity.Companion.start(this@CommentDetailActivity, commentBean?.user?.id.toString())
                }
            }
        })
    }

    /**
     * Any existing report popup is dismissed and dropped first, so one ReportBottomPopup is live
     * at a time. On the report button, uploaded images are converted to files, verifyGeetest runs,
     * and applyDetail sends the comment id, report type, text, files and the four verification
     * fields.
     */
    fun showReportPopup() {
        if (reportBottomPopup != null) {
            reportBottomPopup?.dismiss()
            reportBottomPopup = null
        }
        reportBottomPopup = ReportBottomPopup(this)
        reportBottomPopup!!.setOnMyClickListener(object : ClickListener {
            override fun onClick(v: View?) {
                if (v?.id == R.id.report_btn) {
                    val activity: CommentDetailActivity = this@CommentDetailActivity
                    ImagesUtil.convertToFiles(
                        activity,
                        this@CommentDetailActivity.reportBottomPopup?.uploadImages
                    ) { images ->
                        verifyGeetest { geetest ->
                            ApiRequests.applyDetail(
                                activity,
                                intent.getLongExtra(EXTRA_COMMENT_ID, 0L),
                                reportBottomPopup?.reportTypeStr,
                                reportBottomPopup?.reportContent,
                                images,
                                geetest.geetestChallenge,
                                geetest.geetestValidate,
                                geetest.geetestSeccode,
                                geetest.geetestStatus
                            )
                        }
                    }
                    // Runs as soon as convertToFiles returns, whether or not its callback chain
                    // has finished.
                    KeyboardUtils.hideSoftInput(reportBottomPopup!!)
                }
            }
        })
        XPopup.Builder(this)
            .asCustom(reportBottomPopup)
            .show()
    }

    /**
     * Same flow as showReportPopup, but reports the given reply through applyReplyDetail using
     * bean.id, with an extra false argument before the verification fields.
     */
    fun showReportReplyPopup(bean: GameCommentReplyListBean.CommentBean) {
        if (reportBottomPopup != null) {
            reportBottomPopup?.dismiss()
            reportBottomPopup = null
        }
        reportBottomPopup = ReportBottomPopup(this)
        reportBottomPopup!!.setOnMyClickListener(object : ClickListener {
            override fun onClick(v: View?) {
                if (v?.id == R.id.report_btn) {
                    val activity: CommentDetailActivity = this@CommentDetailActivity
                    ImagesUtil.convertToFiles(
                        activity,
                        this@CommentDetailActivity.reportBottomPopup?.uploadImages
                    ) { images ->
                        verifyGeetest { geetest ->
                            ApiRequests.applyReplyDetail(
                                activity,
                                bean.id,
                                this@CommentDetailActivity.reportBottomPopup?.reportTypeStr,
                                this@CommentDetailActivity.reportBottomPopup?.reportContent,
                                images,
                                false,
                                geetest.geetestChallenge,
                                geetest.geetestValidate,
                                geetest.geetestSeccode,
                                geetest.geetestStatus
                            )
                        }
                    }
                    KeyboardUtils.hideSoftInput(reportBottomPopup!!)
                }
            }
        })
        XPopup.Builder(this)
            .asCustom(reportBottomPopup)
            .show()
    }

    /**
     * pageNo must be reset before loadReplies reads it, so bindReplies takes its page-1 branch and
     * rebuilds the adapter instead of appending.
     */
    fun reloadComments() {
        ApiRequests.loadGameComment(this, intent.getLongExtra(EXTRA_COMMENT_ID, 0L))
        pageNo = 1
        loadReplies()
    }

    /**
     * Flips collected locally instead of reloading, shows the matching success toast and redraws,
     * which swaps the collect label in menuItems. Type 0 then notifies the screens that list
     * reviews, any other type notifies those that list discussions; collected must be non-null.
     */
    fun toggleCollect() {
        commentBean?.let { it.collected = !(it.collected!!) }
        if (commentBean?.collected!!) {
            showToast("收藏成功", R.mipmap.icon_tips_success)
        } else {
            showToast("取消收藏成功", R.mipmap.icon_tips_success)
        }
        updateCommentUi()
        if (intent.getIntExtra(EXTRA_COMMENT_TYPE, 0) == 0) {
            EventBus.getDefault().post(ScoreSuccessEvent(GameDetailActivity::class.java))
            EventBus.getDefault().post(PersonCommentRefreshEvent(PersonMainActivity::class.java))
            EventBus.getDefault().post(PersonCommentRefreshEvent(MyCollectActivity::class.java))
        } else {
            EventBus.getDefault().post(PublishDiscussSuccessEvent(GameDetailActivity::class.java))
            EventBus.getDefault().post(PersonDiscussRefreshEvent(PersonMainActivity::class.java))
            EventBus.getDefault().post(PersonDiscussRefreshEvent(MyCollectActivity::class.java))
        }
    }

    /**
     * The delete events carry the comment id so the game page can drop that row; profile and
     * collection lists are told to refresh, then this screen closes.
     */
    fun deleteComment() {
        if (intent.getIntExtra(EXTRA_COMMENT_TYPE, 0) == 0) {
            EventBus.getDefault().post(
                CommentTestDeleteEvent(
                    GameDetailActivity::class.java,
                    intent.getLongExtra(EXTRA_COMMENT_ID, 0L)
                )
            )
            EventBus.getDefault().post(PersonCommentRefreshEvent(PersonMainActivity::class.java))
            EventBus.getDefault().post(PersonCommentRefreshEvent(MyCollectActivity::class.java))
        } else {
            EventBus.getDefault().post(
                DiscussDeleteEvent(
                    GameDetailActivity::class.java,
                    intent.getLongExtra(EXTRA_COMMENT_ID, 0L)
                )
            )
            EventBus.getDefault().post(PersonDiscussRefreshEvent(PersonMainActivity::class.java))
            EventBus.getDefault().post(PersonDiscussRefreshEvent(MyCollectActivity::class.java))
        }
        onBackPressed()
    }

    /**
     * A null response or null data changes nothing. Otherwise the bean and gameId are stored, the
     * more button is shown and the screen is redrawn, then the bean is sent as JSON with its id to
     * the game page so its copy of the row updates, plus refresh events for the profile and
     * collection screens.
     */
    fun bindCommentData(response: ResponseItem<GameCommentItemBean>?, retCode: Int = 0) {
        if (response?.data != null) {
            iv_more_oper.visibility = View.VISIBLE
            commentBean = response.data
            gameId = response.data?.game_id!!
            updateCommentUi()
            if (intent.getIntExtra(EXTRA_COMMENT_TYPE, 0) == 0) {
                EventBus.getDefault().post(
                    RefreshCommentFragmentEvent(
                        GameDetailActivity::class.java,
                        GsonUtils.toJson(commentBean),
                        intent.getLongExtra(EXTRA_COMMENT_ID, 0L)
                    )
                )
                EventBus.getDefault().post(PersonCommentRefreshEvent(PersonMainActivity::class.java))
                EventBus.getDefault().post(PersonCommentRefreshEvent(MyCollectActivity::class.java))
            } else {
                EventBus.getDefault().post(
                    RefreshDiscussFragmentEvent(
                        GameDetailActivity::class.java,
                        GsonUtils.toJson(commentBean),
                        intent.getLongExtra(EXTRA_COMMENT_ID, 0L)
                    )
                )
                EventBus.getDefault().post(PersonDiscussRefreshEvent(PersonMainActivity::class.java))
                EventBus.getDefault().post(PersonDiscussRefreshEvent(MyCollectActivity::class.java))
            }
        }
    }

    /**
     * Sends the comment id with the current pageNo and PAGE_SIZE; the other fixed arguments are
     * the same on every call, and locId is non-zero only on the first call from initData.
     */
    fun loadReplies(locId: Long = 0L) {
        ApiRequests.fetchCommentReplies(
            this,
            intent.getLongExtra(EXTRA_COMMENT_ID, 0L),
            -1L,
            pageNo,
            PAGE_SIZE,
            "top",
            0,
            locId
        )
    }

    /**
     * Page 1 replaces the whole list and sets up paging; later pages append. Only an explicitly
     * empty list shows empty_view; a null list goes to the list branch and the adapter is built
     * with null data.
     */
    fun bindReplies(response: ResponseItem<GameCommentReplyListBean>?) {
        try {
            if (pageNo == 1) {
                val replyList: List<GameCommentReplyListBean.CommentBean>? =
                    response?.data?.data
                if (replyList != null && replyList.isEmpty()) {
                    recycler_view.visibility = View.GONE
                    empty_view.visibility = View.VISIBLE
                } else {
                    recycler_view.visibility = View.VISIBLE
                    empty_view.visibility = View.GONE
                    val commentId = intent.getLongExtra(EXTRA_COMMENT_ID, 0L)
                    // A fresh adapter on every first page means listeners and footers from an
                    // earlier load are dropped with the old adapter.
                    replyAdapter = GameDetailCommentReplyAdapter(
                        R.layout.item_comment_reply_list,
                        response?.data?.data?.toMutableList(),
                        commentId,
                        this
                    )
                    replyAdapter?.setOnMyClickListener(object : ResponseCallback {
                        override fun onStarClick(dataBean: GameCommentReplyListBean.CommentBean) {
                            if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                                requestSecurityPhoneToken()
                            } else {
                                // Star taps on a reply go through replyToComment with the reply id
                                // and its bean.
                                ApiRequests.replyToComment(this@CommentDetailActivity, dataBean.id, dataBean)
                            }
                        }

                        override fun onReportClick(dataBean: GameCommentReplyListBean.CommentBean) {
                            if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                                requestSecurityPhoneToken()
                            } else {
                                showReportReplyPopup(dataBean)
                            }
                        }

                        override fun onDeleteClick(dataBean: GameCommentReplyListBean.CommentBean) {
                            if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                                requestSecurityPhoneToken()
                            } else {
                                // The confirm popup cannot be closed by touching outside or
                                // pressing back, so the user must pick a button; only btn_ok sends
                                // deleteReply.
                                secondCommonPopupV2 = CommonPopupV2(
                                    this@CommentDetailActivity,
                                    title = "删除评论",
                                    message = "确定要删除评论吗？",
                                    cancelText = "取消",
                                    okText = "确定"
                                )
                                secondCommonPopupV2?.setOnPopupClickListener(object : ClickListener {
                                    override fun onClick(v: View?) {
                                        if (v?.id == com.synenix.cloudgame.R.id.btn_ok) {
                                            ApiRequests.deleteReply(this@CommentDetailActivity, dataBean.id, dataBean)
                                        }
                                    }
                                })
                                XPopup.Builder(this@CommentDetailActivity)
                                    .dismissOnTouchOutside(false)
                                    .dismissOnBackPressed(false)
                                    .asCustom(secondCommonPopupV2)
                                    .show()
                            }
                        }

                        override fun onCommentClick(dataBean: GameCommentReplyListBean.CommentBean) {
                            if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                                requestSecurityPhoneToken()
                            } else {
                                // The input hint addresses the reply author by the local remark
                                // that RemarkDatabase returns for the user id and nickname.
                                val replyText = "回复 ${
                                    RemarkDatabase.instance?.getRemark(
                                        dataBean.user?.id, dataBean.user?.nickname
                                    )
                                }："
                                CommentInputActivity.startWithActivity(
                                    this@CommentDetailActivity,
                                    replyId = dataBean.id,
                                    hint = replyText
                                )
                            }
                        }

                        override fun onAvatarClick(dataBean: GameCommentReplyListBean.CommentBean) {
                            if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                                requestSecurityPhoneToken()
                            } else {
                                PersonMainActivity.Companion.start(this@CommentDetailActivity,dataBean.user?.id.toString())
                            }
                        }
                    })
                    // Paging is installed only when the first response reports more than one page.
                    // Example with total 45: page 1 holds 20, a scroll loads page 2 for 40, and
                    // page 3 returns 5, fewer than 20, so paging ends and the footer is added.
                    // With total 15, no listener and no footer are set.
                    val totalReplyCount = response?.data?.total ?: 0
                    if (totalReplyCount > PAGE_SIZE) {
                        replyAdapter?.loadMoreModule?.setOnLoadMoreListener {
                            // The adapter size is compared with the total from the first-page
                            // response. The footer is added and paging ends when the two are
                            // equal, or when a later page comes back short.
                            if (replyAdapter?.data?.size == response?.data?.total) {
                                replyAdapter?.loadMoreModule?.loadMoreEnd(true)
                                replyAdapter?.let {
                                    var foot = LayoutInflater.from(this@CommentDetailActivity).inflate(R.layout.footer_view_v2, recycler_view, false)
                                    it.addFooterView(foot)
                                }
                            } else {
                                pageNo++
                                loadReplies()
                            }
                        }
                    }
                    // Attached after all listeners are set, so the first bind already carries
                    // them.
                    recycler_view.adapter = replyAdapter
                }
            } else {
                // Example of a later page with null data: nothing is added, its size counts as
                // PAGE_SIZE, 20 is not below 20, so loadMoreComplete runs and a further scroll
                // asks for the next page.
                if (response?.data?.data != null) {
                    replyAdapter?.addData(response.data?.data!!)
                }
                // The load-more state is always settled, even when the page carried no data, so the
                // spinner never stays stuck. A short page ends paging and adds the footer.
                if ((response?.data?.data?.size ?: PAGE_SIZE) < PAGE_SIZE) {
                    replyAdapter?.loadMoreModule?.loadMoreEnd(true)
                    replyAdapter?.let {
                        val foot = LayoutInflater.from(this).inflate(R.layout.footer_view_v2, recycler_view, false)
                        it.addFooterView(foot)
                    }
                } else {
                    replyAdapter?.loadMoreModule?.loadMoreComplete()
                }
            }
        } catch (e: Exception) {
            // Any exception while binding is only printed; the list keeps whatever state it had
            // reached.
            e.printStackTrace()
        }
    }

    /**
     * Handles the labels built in updateCommentUi. Edit opens the review editor only for type 0
     * and does nothing for discussions; delete asks for confirmation with text that depends on the
     * type; collect and uncollect send the same collectComment request, and which label appears
     * depends on collected.
     */
    fun onMenuAction(item: String) {
        when (item) {
            "编辑" -> {
                if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                    requestSecurityPhoneToken()
                } else {
                    if (intent.getIntExtra(EXTRA_COMMENT_TYPE, 0) == 0) {
                        CommentTestActivity.Companion.start(this, gameId)
                    }
                }
            }
            "删除" -> {
                if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                    requestSecurityPhoneToken()
                } else {
                    if (intent.getIntExtra(EXTRA_COMMENT_TYPE, 0) == 0) {
                        secondCommonPopupV2 = CommonPopupV2(
                            this,
                            title = "删除评测",
                            message = "删除评测后，会同时删除所有评论，确定删除评测吗？",
                            cancelText = "取消",
                            okText = "确定"
                        )
                    } else {
                        secondCommonPopupV2 = CommonPopupV2(
                            this,
                            title = "删除讨论",
                            message = "删除讨论后，会同时删除所有评论，确定删除讨论吗？",
                            cancelText = "取消",
                            okText = "确定"
                        )
                    }
                    secondCommonPopupV2?.setOnPopupClickListener(object : ClickListener {
                        override fun onClick(v: View?) {
                            // Only the OK button sends the delete request; the cancel button does
                            // nothing here.
                            if (v?.id == com.synenix.cloudgame.R.id.btn_ok) {
                                ApiRequests.deleteComment(
                                    this@CommentDetailActivity,
                                    intent.getLongExtra(EXTRA_COMMENT_ID, 0L),
                                    null
                                )
                            }
                        }
                    })
                    XPopup.Builder(this)
                        .dismissOnTouchOutside(false)
                        .dismissOnBackPressed(false)
                        .asCustom(secondCommonPopupV2)
                        .show()
                }
            }
            "举报" -> {
                if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                    requestSecurityPhoneToken()
                } else {
                    showReportPopup()
                }
            }
            "收藏" -> {
                if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                    requestSecurityPhoneToken()
                } else {
                    ApiRequests.collectComment(this, intent.getLongExtra(EXTRA_COMMENT_ID, 0L), null)
                }
            }
            "取消收藏" -> {
                if (TextUtils.isEmpty(SharedPreferenceUtil.token)) {
                    requestSecurityPhoneToken()
                } else {
                    ApiRequests.collectComment(this, intent.getLongExtra(EXTRA_COMMENT_ID, 0L), null)
                }
            }
        }
    }

    /**
     * Asks for a fresh copy of the comment, then plays the star animation only while the bean held
     * at call time is not stared. Type 0 uses the top star views, 1 the bottom ones, and any other
     * type only reloads; playLottieWithFallback gets the Lottie view and the static icon.
     */
    fun playStarAnimation(type: Int = 0) {
        ApiRequests.loadGameComment(this, intent.getLongExtra(EXTRA_COMMENT_ID, 0L))
        commentBean?.let {
            if (!it.stared) {
                if (type == 0) {
                    val lava = findViewById<LottieAnimationView>(R.id.lav_star)
                    val infoImgView = findViewById<ImageView>(R.id.iv_star_status)
                    lava?.let { infoImgView?.run { AppUtil.playLottieWithFallback(it, this) } }
                } else if (type == 1) {
                    val lava = findViewById<LottieAnimationView>(R.id.lav_star_bottom)
                    val infoImgView = findViewById<ImageView>(R.id.iv_star_status_bottom)
                    lava?.let { infoImgView?.run { AppUtil.playLottieWithFallback(it, this) } }
                }
            }
        }
    }

    /**
     * Draws every part of the comment from commentBean. play_time for reviews, score, star_num,
     * stared, self, collected and, for a playable game, game_score_total and game_score are
     * dereferenced with !!, so the bean must carry them.
     */
    @SuppressLint("ResourceAsColor")
    fun updateCommentUi() {
        if (commentBean == null) {
            LogUtils.i("CommentDetailActivity-->updateGameCommentItemUI,mGameCommentItemBean is null, return")
            return
        }
        // A user status of 1 shows the status label, hides the member badge and asks
        // getMemberColor for level 4 instead of 1 for the name colour.
        val userStatus = this.commentBean?.user?.status == 1
        findViewById<TextView>(R.id.user_status)?.visibility = if (userStatus) View.VISIBLE else View.GONE
        GlideImageLoader.instance?.loadImage(this, commentBean?.user?.avatar, avatar?.getChildView(Avatar.AVATAR) as ImageView?, R.drawable.place_holder_avatar)
        avatar?.setAvatarFrame(commentBean?.user?.avatar_frame, commentBean?.user?.status)

        commentBean?.user?.nickname?.let {
            // The name shown is the local remark for this user, falling back to the nickname when
            // the database or the lookup yields null.
            val name = RemarkDatabase.instance?.getRemark(commentBean?.user?.id, it) ?: it
            SpanUtils.with(tv_user_name)
                .append(name)
                .setForegroundColor(
                    AppUtil.getMemberColor(
                        applicationContext,
                        commentBean?.user?.member_using,
                        if (userStatus) 4 else 1,
                        R.color.color_333333
                    )
                ).create()
        }

        // hvip, vvip and tyvip pick badge level 2, vip and tyschvip level 1; any other non-empty
        // value keeps the previous level. An empty or null member_using hides the badge.
        commentBean?.user?.member_using?.let { member_using ->
            user_member?.apply {
                if (!TextUtils.isEmpty(member_using)) {
                    visibility = if (userStatus) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    when {
                        member_using.equals("hvip", true) -> {
                            setImageLevel(2)
                        }
                        member_using.equals("vvip", true) -> {
                            setImageLevel(2)
                        }
                        member_using.equals("vip", true) -> {
                            setImageLevel(1)
                        }
                        member_using.equals("tyvip", true) -> {
                            setImageLevel(2)
                        }
                        member_using.equals("tyschvip", true) -> {
                            setImageLevel(1)
                        }
                    }
                } else {
                    findViewById<UserMemberSVGA>(R.id.user_member).visibility = View.GONE
                }
            }
        } ?: findViewById<UserMemberSVGA>(R.id.user_member).run { visibility = View.GONE }

        // Own-comment marker, flag 2 shows the cream tag, top 1 shows the pinned tag.
        if (commentBean?.self == true) {
            findViewById<ImageView>(R.id.iv_self)?.visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_self)?.visibility = View.GONE
        }
        if (commentBean?.flag == 2) {
            findViewById<ImageView>(R.id.iv_cream_tag)?.visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_cream_tag)?.visibility = View.GONE
        }
        if (commentBean?.top == 1) {
            findViewById<ImageView>(R.id.iv_top_tag)?.visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_top_tag)?.visibility = View.GONE
        }

        // Play time only appears on reviews; a negative value uses INVISIBLE so the row keeps its
        // space, while discussions remove it with GONE.
        if (intent.getIntExtra(EXTRA_COMMENT_TYPE, 0) == 0) {
            if (commentBean?.play_time!! >= 0) {
                tv_play_time.text = AppUtil.formatPlayMinutes(commentBean?.play_time!!)
                tv_play_time.visibility = View.VISIBLE
            } else {
                tv_play_time.visibility = View.INVISIBLE
            }
        } else {
            tv_play_time.visibility = View.GONE
        }

        // Update date followed by the region text, joined without a separator here.
        tv_create_time.text = AppUtil.formatUpdateDate(commentBean?.updated_at).plus(AppUtil.formatRegionFrom(commentBean?.region))

        // Reviews are plain text formatted by CommentTextUtils; discussions are HTML loaded into
        // the read-only rich editor.
        if (intent.getIntExtra(EXTRA_COMMENT_TYPE, 0) == 0) {
            tv_comment.text = CommentTextUtils.formatContent(commentBean?.content)
        } else {
            commentBean?.content?.let {
                rich_Editor.setHtml(it)
            }
        }

        ratingBar.setRating(commentBean?.score!!.toFloat())
        tv_star_num.text = AppUtil.formatBadgeCount(commentBean?.star_num!!)
        // Both the top and bottom star groups switch colour and icon together, so they always
        // agree.
        if (commentBean?.stared!!) {
            tv_star_num.setTextColor(resources.getColor(R.color.colorAccent))
            iv_star_status.setImageResource(R.mipmap.gd_comment_stared_tag)
            tv_star_num_bottom.setTextColor(resources.getColor(R.color.colorAccent))
            iv_star_status_bottom.setImageResource(R.mipmap.gd_comment_stared_tag)
        } else {
            tv_star_num.setTextColor(resources.getColor(R.color.comment_test_gray))
            iv_star_status.setImageResource(R.mipmap.gd_comment_star_tag_gray)
            tv_star_num_bottom.setTextColor(resources.getColor(R.color.color_333333))
            iv_star_status_bottom.setImageResource(R.mipmap.gd_comment_star_tag_black)
        }

        // Own comment: collect toggle, edit, delete; others: collect toggle, report. Example: self
        // false and collected true gives uncollect and report.
        menuItems = if (commentBean?.self!!) {
            if (commentBean?.collected!!) arrayOf("取消收藏", "编辑", "删除") else arrayOf("收藏", "编辑", "删除")
        } else {
            if (commentBean?.collected!!) arrayOf("取消收藏", "举报") else arrayOf("收藏", "举报")
        }
        tv_reply_title.text = "评论 ${commentBean?.reply_num}"

        GlideImageLoader.instance?.loadImage(this, commentBean?.game_logo, riv_game_img)
        tv_game_name.text = commentBean?.game_name
        // Status 0 turns the button into a view link and hides the score. Otherwise the score
        // shows only when at least 10 reviews exist and the score is at least 6: total 12 with
        // 7.46 shows 7.5, total 12 with 5.9 or total 8 shows the few-reviews text.
        if (commentBean?.game_status == 0) {
            btn_play.text = resources.getString(R.string.search_check)
            btn_play.setTextColor(resources.getColor(R.color.colorAccent))
            btn_play.setBackgroundResource(R.drawable.bg_shape_stroke_24)
            findViewById<LinearLayout>(R.id.tv_game_score_view).visibility = View.GONE
        } else {
            btn_play.text = resources.getString(R.string.search_play)
            btn_play.setTextColor(resources.getColor(R.color.white))
            btn_play.setBackgroundResource(R.drawable.bg_button_sign_shape)
            findViewById<LinearLayout>(R.id.tv_game_score_view).visibility = View.VISIBLE

            if (commentBean?.game_score_total!! < 10) {
                tv_game_score.text = "评测较少"
            } else {
                if (commentBean?.game_score!! < 6) {
                    tv_game_score.text = "评测较少"
                } else {
                    tv_game_score.text = String.format("%.1f", commentBean?.game_score)
                }
            }
        }
        // hvip and vvip share one icon, vip has its own; any other value, null included, hides the
        // icon.
        when (commentBean?.game_member_type) {
            "hvip",
            "vvip" -> {
                findViewById<ImageView>(R.id.member_type_icon).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.member_type_icon).setImageResource(R.drawable.icon_vvip_42)
            }
            "vip" -> {
                findViewById<ImageView>(R.id.member_type_icon).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.member_type_icon).setImageResource(R.drawable.icon_vip_42)
            }
            else -> {
                findViewById<ImageView>(R.id.member_type_icon).visibility = View.GONE
            }
        }
    }

    /**
     * Removes the given reply from the list, switches to the empty view when none are left, and
     * reloads the comment so counts shown from it are refreshed.
     */
    fun onReplyAdded(bean: GameCommentReplyListBean.CommentBean) {
        replyAdapter?.removeComment(bean)
        val replyCount = replyAdapter?.data?.size ?: 0
        if (replyCount <= 0) {
            recycler_view.visibility = View.GONE
            empty_view.visibility = View.VISIBLE
        }
        ApiRequests.loadGameComment(this, intent.getLongExtra(EXTRA_COMMENT_ID, 0L))
    }

    /**
     * Mutates the passed bean first: stared 5 becomes unstared 4, unstared 5 becomes stared 6. The
     * row with the same id is then refreshed, through updateStar when a star was added and setData
     * at its index when removed. With no adapter or no matching row, only the bean changes.
     */
    fun toggleReplyStar(bean: GameCommentReplyListBean.CommentBean?) {
        if (bean == null) {
            return
        }
        val isAdd: Boolean
        if (bean.stared) {
            isAdd = false
            bean.star_num = bean.star_num.minus(1)
        } else {
            isAdd = true
            bean.star_num = bean.star_num.plus(1)
        }
        bean.stared = !bean.stared
        val replies = replyAdapter?.data ?: return
        for ((index, replyBean) in replies.withIndex()) {

            if (replyBean.id == bean.id) {
                if (isAdd) {
                    replyAdapter?.updateStar(bean)
                } else {
                    this.replyAdapter?.setData(index, bean)
                }
                break
            }
        }
    }

    /**
     * When the list already has rows, the new reply is inserted locally; a null reply returns.
     * With an empty or missing list, a full reload is done instead so the empty view is replaced.
     */
    fun addReplyLocally(response: ResponseItem<GameCommentReplyListBean.CommentBean>?, replyId: Long = -1L) {
        val retData: GameCommentReplyListBean.CommentBean? = response?.data
        val hasData = if (replyAdapter != null
            && replyAdapter?.data != null
            && !replyAdapter?.data!!.isEmpty()
        ) {
            true
        } else {
            false
        }
        if (hasData) {
            val bean = retData ?: return
            if (replyId >= 0L) {
                // first throws when no row has this id, so the parent reply must be in the loaded
                // pages.
                var current = replyAdapter?.data?.first { it.id == replyId }
                val reply = GameCommentReplyListBean.ReplyItemBean()
                reply.id = bean.id
                reply.content = bean.content
                reply.replied_user = bean.replied_user
                reply.self = bean.self
                reply.user = bean.user
                if (current?.replies == null) {
                    current?.replies = GameCommentReplyListBean.ReplysBean().apply {
                        total = 1
                        this.data = mutableListOf(reply)
                    }
                } else {
                    // Example: 3 previews with total 7 becomes total 8 and 4 previews, then the
                    // oldest is dropped so 3 remain.
                    current?.replies?.run { total = this.total + 1 }
                    current?.replies?.data?.add(0, reply)
                    val replyDataCount = current?.replies?.data?.size ?: 0
                    // Keep at most three reply previews
                    if (replyDataCount > 3) {
                        current?.replies?.data?.removeLast()
                    }
                }
                replyAdapter?.notifyDataSetChanged()
            } else {
                // A top-level reply goes to the top of the list; the whole list is redrawn in both
                // cases.
                replyAdapter?.data?.add(0, bean)
                replyAdapter?.notifyDataSetChanged()
            }
        } else {
            reloadComments()
        }
    }

    /**
     * Reviews show plain text and rating and hide the editor; discussions show the editor and make
     * the rating INVISIBLE so the row keeps its height.
     */
    fun setupTitle() {
        if (intent.getIntExtra(EXTRA_COMMENT_TYPE, 0) == 0) {
            findViewById<TextView>(R.id.tv_comment)?.visibility = View.VISIBLE
            findViewById<AndRatingBar>(R.id.ratingBar)?.visibility = View.VISIBLE
            findViewById<RichEditor>(R.id.rich_Editor)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_title_111)?.text = resources.getString(R.string.lable_title_comment_detail)
        } else {
            findViewById<TextView>(R.id.tv_comment)?.visibility = View.GONE
            findViewById<RichEditor>(R.id.rich_Editor)?.visibility = View.VISIBLE
            findViewById<AndRatingBar>(R.id.ratingBar)?.visibility = View.INVISIBLE
            findViewById<TextView>(R.id.tv_title_111)?.text = "讨论详情"
        }
    }

    /**
     * Dark status bar icons, content kept out of the system bar area, and keyboard handling
     * enabled for the input views.
     */
    override fun applyImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).keyboardEnable(true).init()
    }

    /**
     * Takes the text returned by the comment input screen; a reply id above 0 sends a nested
     * reply, while 0 or a missing extra falls back to the default -1, a top-level reply.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == CommentInputActivity.REQUEST_COMMENT) {
            var content: String? = data?.getStringExtra("RESULT_TEXT")
            val replyId = data?.getLongExtra("RESULT_REPLY_ID", 0L) ?: 0L
            if (replyId > 0L) {
                sendReply(intent.getLongExtra(EXTRA_COMMENT_ID, 0L), content, replyId)
            } else {
                sendReply(intent.getLongExtra(EXTRA_COMMENT_ID, 0L), content)
            }
        }
    }

    /**
     * Only events whose activityClass is exactly this class are handled. A deleted reply is
     * removed by id, a refreshed reply replaces its row from JSON, and a score success only
     * reloads; each reloads the comment with the extra argument 1.
     */
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        if (event is ReplyDeleteEvent && CommentDetailActivity::class.java === event.activityClass) {
            replyAdapter?.removeById(event.replyID)
            ApiRequests.loadGameComment(this, intent.getLongExtra(EXTRA_COMMENT_ID, 0L), 1)
        }
        if (event is RefreshCommentDetailEvent && CommentDetailActivity::class.java === event.activityClass) {
            ApiRequests.loadGameComment(this, intent.getLongExtra(EXTRA_COMMENT_ID, 0L), 1)
            val retBean = GsonUtils.fromJson(event.commentBean, GameCommentReplyListBean.CommentBean::class.java)
            retBean?.let {
                replyAdapter?.replaceComment(it)
            }
        }
        if (event is ScoreSuccessEvent && CommentDetailActivity::class.java === event.activityClass) {
            ApiRequests.loadGameComment(this, intent.getLongExtra(EXTRA_COMMENT_ID, 0L), 1)
        }
    }

    /**
     * Trims whitespace and then every character up to a space, so input such as spaces and a
     * newline is empty and only shows a toast. The trimmed text is what is sent; replyId -1 means
     * a top-level reply.
     */
    fun sendReply(commentId: Long, content: String?, replyId: Long = -1L) {
        var trimmedText = content?.trim()?.trim { it <= ' ' }
        if (TextUtils.isEmpty(trimmedText)) {
            showToast("请输入内容")
            return
        }
        ApiRequests.submitReply(this, commentId, content!!.trim().trim { it <= ' ' }, replyId)
    }

    /**
     * Makes the editor a display-only view: fixed font, colour and padding, JavaScript on, file
     * access from file URLs off, and input disabled.
     */
    fun setupRichEditor() {
        rich_Editor.setEditorFontSize(16)
        rich_Editor.setEditorFontColor(resources.getColor(R.color.color_333333))
        rich_Editor.setEditorBackgroundColor(Color.WHITE)
        rich_Editor.setPadding(10, 10, 10, 10)
        rich_Editor.settings.allowFileAccess = true
        rich_Editor.settings.allowFileAccessFromFileURLs = false
        rich_Editor.settings.allowUniversalAccessFromFileURLs = false
        rich_Editor.settings.javaScriptEnabled = true
        rich_Editor.setInputEnabled(false)
    }

    /**
     * Intent extra keys shared by start and every intent read; PAGE_SIZE is both the request page
     * size and the short-page threshold in bindReplies.
     */
    companion object Launcher {
        const val EXTRA_COMMENT_ID = "comment_id"
        const val EXTRA_COMMENT_TYPE = "comment_type"
        const val EXTRA_LOC_REPLY_ID = "loc_reply_id"
        const val PAGE_SIZE = 20

        /**
         * commentType 0 opens a review and any other value a discussion; locReplyId 0 means no
         * reply to locate.
         */
        fun start(activity: Activity, commentId: Long, commentType: Int, locReplyId: Long = 0) {
            Intent(activity, CommentDetailActivity::class.java).apply {
                putExtra(EXTRA_COMMENT_ID, commentId)
                putExtra(EXTRA_COMMENT_TYPE, commentType)
                putExtra(EXTRA_LOC_REPLY_ID, locReplyId)
            }.also { intent ->
                activity.startActivity(intent)
            }
        }
    }
}
