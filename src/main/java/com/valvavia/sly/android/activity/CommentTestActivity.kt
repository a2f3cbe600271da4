/*
 * Screen where a logged-in user rates a game with stars and writes a text review, submits it or
 * saves it as a server-side draft. Server results come back through the public methods taking
 * ResponseItem values: bindSelfComment fills the game header and may prefill the form,
 * onDraftSaved and onCommentSuccess decide whether to stay, open the draft box or close. The
 * fields selfComment and draft hold the existing review and the draft being edited. They decide
 * whether the text counts as changed on exit, and whether submit and save send a real draft id or
 * -1. A local temporary draft kept in SPUtils under per-user keys is uploaded as a server draft on
 * start.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.google.gson.JsonObject
import com.gyf.immersionbar.ImmersionBar
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.community.CommentTestDraftBoxActivity
import com.valvavia.sly.android.bean.comment.GameCommentSelfBean
import com.valvavia.sly.android.bean.community.post.CmntDraftListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.event.DraftDeleteEvent
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.PersonCommentRefreshEvent
import com.valvavia.sly.android.event.ScoreSuccessEvent
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.CommentTextUtils
import com.valvavia.sly.android.view.CommTextSpan
import com.valvavia.sly.android.view.CommTextWatcher
import kotlinx.android.synthetic.main.activity_i_want_comment_test.*
import listeners.ClickListener
import listeners.ViewClickListener
import per.wsj.library.AndRatingBar
import org.greenrobot.eventbus.EventBus

/**
 * 评测我想测页面
 */
class CommentTestActivity : BaseActivity() {

    companion object {

        /**
         * The game id is read from the intent each time rather than cached, so onActivityResult
         * can switch games by rewriting this extra.
         */
        const val EXTRA_GAME_ID = "game_id"

        const val EXTRA_RATING = "rating"

        const val TEMP_DRAFT_TITLE_KEY = "comment_test_sp_key_temp_draft_title"

        const val TEMP_DRAFT_CONTENT_KEY = "comment_test_sp_key_temp_draft_content"

        /**
         * These codes go to ApiRequests as request ids and come back in onDraftSaved's req;
         * REQ_DRAFT_BOX is the request code for opening the draft box.
         */
        const val REQ_SAVE_DRAFT = 20

        const val REQ_LOAD_DRAFT = 21

        const val REQ_DRAFT_BOX = 25

        /**
         * A rating of 0 means no preset; bindSelfComment only prefers this extra over the server
         * score when it is positive.
         */
        fun start(activity: Activity, gameId: Long, rating: Float = 0f) {
            val intent = Intent(activity, CommentTestActivity::class.java)
            intent.putExtra(EXTRA_GAME_ID, gameId)
            intent.putExtra(EXTRA_RATING, rating)
            activity.startActivity(intent)
        }
    }

    private var selfComment: GameCommentSelfBean? = null

    /**
     * When non-null, submitComment and saveDraft send its id instead of -1, and tryExit compares
     * the text against its content.
     */
    private var draft: CmntDraftListBean.DataBean? = null

    override fun applyImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true)
            .keyboardEnable(true).init()
    }

    override fun getLayoutId(): Int = R.layout.activity_i_want_comment_test

    /**
     * Indexed by the truncated star rating minus one.
     */
    private val scoreDescriptions = arrayOf("没啥特点", "马马虎虎", "值得一玩", "比较不错", "强烈推荐")

    /**
     * 更新评分描述
     */
    private fun updateScoreDesc(
        simpleRatingBar: AndRatingBar,
        rating: Float,
        fromUser: Boolean
    ) {
        // Example: rating 3.5 truncates to index 3, showing the third label in the darker color;
        // ratings below 3 use the gray color.
        if (rating == 0f) {
            tv_score_desc.text = ""
        } else {
            val index = rating.toInt()
            if (index <= 2) {
                tv_score_desc.setTextColor(resources.getColor(R.color.comment_test_gray))
            } else {
                tv_score_desc.setTextColor(resources.getColor(R.color.color_333333))
            }
            tv_score_desc.text = scoreDescriptions?.get(index - 1) ?: ""
        }
        // The commit button depends on the rating too, so every rating change re-checks it.
        updateSubmitState()
    }

    override fun onPrepared() {
        btn_commit.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                submitComment()
            }
        })
        ratingBar.setOnRatingChangeListener { simpleRatingBar: AndRatingBar, rating: Float, fromUser: Boolean ->
            updateScoreDesc(simpleRatingBar, rating, fromUser)
        }
        back_img.setOnClickListener {
            tryExit()
        }
        // onAtInput in the text watcher forwards to this button through callOnClick.
        iv_input_at.setOnClickListener { }
        val watcher = CommTextWatcher(object : CommTextWatcher.TextChangeCallback {
            override fun onContentChanged() {
                // The counter shows the untrimmed length against 1000, e.g. "abc " shows 4/1000.
                if (TextUtils.isEmpty(et_comment!!.text.toString()))
                    tv_comment_input_sum.text = "0/1000"
                else {
                    updateSubmitState()
                    tv_comment_input_sum.text = et_comment!!.text.toString().length.toString() + "/1000"

                }
            }

            override fun onAtInput() {
                iv_input_at.callOnClick()
            }
        })

        et_comment.addTextChangedListener(watcher)

        btn_draft.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                // Trimmed text decides the action: empty text, or text equal to the existing
                // review with no draft loaded, just opens the draft box; otherwise the draft is
                // saved with REQ_SAVE_DRAFT and onDraftSaved opens the box afterwards.
                val contentStr = et_comment!!.text.toString().trim()
                if (TextUtils.isEmpty(contentStr)) {    // 草稿内容为空
                    CommentTestDraftBoxActivity
                        .start(this@CommentTestActivity, REQ_DRAFT_BOX, intent.getLongExtra(EXTRA_GAME_ID, 0L))
                    return
                }
                if (draft == null && !TextUtils.isEmpty(selfComment?.content) && contentStr == selfComment?.content ?: "") {    // 跟已评测内容一致
                    CommentTestDraftBoxActivity
                        .start(this@CommentTestActivity, REQ_DRAFT_BOX, intent.getLongExtra(EXTRA_GAME_ID, 0L))
                    return
                }
                saveDraft(REQ_SAVE_DRAFT)
            }
        })

    }

    /**
     * The temporary draft is restored before the own-review fetch, and this fetch uses a different
     * request id from the one in onActivityResult. bindSelfComment therefore prefills the form
     * only on this first fetch.
     */
    override fun initData() {
        setUpToolbarWithDefaults()
        restoreTempDraft()
        ApiRequests.fetchOwnComment(this, intent.getLongExtra(EXTRA_GAME_ID, 0L))
    }


    override fun onBackPressed() {
        tryExit()
    }

    /**
     * Example: with no draft loaded and an existing review "abc", text "abc" counts as unchanged
     * and closes directly. With no existing review, any non-empty text counts as changed and shows
     * the prompt.
     */
    private fun tryExit() {
        val contentStr = et_comment!!.text.toString().trim()
        if (TextUtils.isEmpty(contentStr)) {
            hideKeyboardAndClose()
            return
        }
        val modifyFlag = if (null == draft) {
            TextUtils.isEmpty(selfComment?.content) || contentStr != selfComment?.content ?: ""
        } else {
            draft?.content != contentStr
        }
        // 如果内容有修改,弹窗提示保存草稿
        if (modifyFlag) {
            // The save button calls saveDraft with req 0, so onDraftSaved closes the screen after
            // saving. Cancel discards the temporary draft first. Back and outside taps are
            // disabled, so the user must pick one.
            secondCommonPopupV2 = CommonPopupV2(this, "温馨提示", "评测还未提交，是否保存至草稿后再退出", "立即退出", "保存草稿")
            secondCommonPopupV2?.setOnPopupClickListener(object : ClickListener {
                override fun onClick(view: View?) {
                    when (view?.id) {
                        com.synenix.cloudgame.R.id.btn_ok -> {
                            saveDraft()
                        }
                        com.synenix.cloudgame.R.id.btn_cancel -> {
                            removeTempDraft()
                            hideKeyboardAndClose()
                        }
                    }
                }
            })
            XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(secondCommonPopupV2)
                .show()
            return
        }
        removeTempDraft()
        hideKeyboardAndClose()
    }

    private fun submitComment() {
        val score = ratingBar.rating
        // Checks run in the same order as the messages: score first, then trimmed emptiness, then
        // the 20-character minimum on the untrimmed text, which matches updateSubmitState.
        if (score <= 0) {
            showToast("请选择评分！")
            return
        }
        val contentStr = et_comment!!.text.toString().trim()
        if (TextUtils.isEmpty(contentStr)) {
            showToast("评测不能少于20字！")
            return
        }
        val len = et_comment!!.text.toString()
        if (len.length < 20) {
            showToast("评测不能少于20字！")
            return
        }
        var draftId: Long = -1
        if (draft != null) {
            draftId = draft!!.id
        }
        // Request id 1 is the one isLoadingEnable shows loading for; the text sent is the
        // span-encoded form from buildCommentText, not the raw editor text.
        ApiRequests.submitGameComment(
            this,
            intent.getLongExtra(EXTRA_GAME_ID, 0),
            score.toInt(),
            buildCommentText(),
            draftId,
            1
        )
    }

    /**
     * Plain spans contribute their showText; spans with a libleId are encoded by
     * CommentTextUtils.buildAtText. A null or empty span list gives "".
     */
    private fun buildCommentText(): String {
        var ret = ""
        val spans = et_comment!!.spanTextList
        if (spans != null && spans.size > 0) {
            for (t in spans) {
                if (TextUtils.isEmpty(t.libleId)) {
                    ret += t.showText
                    continue
                }
                ret += CommentTextUtils.buildAtText(t.libleId, t.libleName)
            }
        }
        return ret
    }

    /**
     * Unlike submit, the draft stores the trimmed plain text, and the score is truncated to an
     * Int, so 3.5 stars is saved as 3. The default req 0 makes onDraftSaved close the screen.
     */
    private fun saveDraft(req: Int = 0) {
        val contentStr = et_comment!!.text.toString().trim()

        if (TextUtils.isEmpty(contentStr)) {
            return
        }
        var draftId: Long = -1
        if (draft != null) {
            draftId = draft!!.id
        }
        val score = ratingBar.rating.toInt()
        ApiRequests.submitCommentDraft(this, intent.getLongExtra(EXTRA_GAME_ID, 0), contentStr, score, draftId, req)
    }

    private fun updateSubmitState() {
        btn_commit.isEnabled = (et_comment.text.toString().length >= 20) && ratingBar.rating > 0f
    }

    /**
     * Only request id 1 shows loading: the submit and the re-fetch after loading another game's
     * draft.
     */
    public override fun isLoadingEnable(requestId: Int): Boolean {
        return requestId == 1
    }

    fun bindSelfComment(data: ResponseItem<GameCommentSelfBean>?, requestId: Int) {
        if (data?.data == null) {
            return
        }
        selfComment = data.data
        GlideImageLoader.getInstance().loadImage(this@CommentTestActivity, selfComment?.game_logo, riv_game_img)
        tv_game_name.text = selfComment?.game_name
        // play_time is forced non-null here.
        tv_game_time.text = "游戏时长 ${AppUtil.formatPlayMinutes(selfComment?.play_time!!)}"
        // Only the first fetch prefills. After a draft for another game is loaded, the header
        // refreshes but the draft's rating and text are kept.
        if (0 == requestId) {
            if (intent.getFloatExtra(EXTRA_RATING, 0f) > 0f) {
                ratingBar.rating = intent.getFloatExtra(EXTRA_RATING, 0f)
            } else {
                ratingBar.rating = selfComment?.score ?: 0f
            }
            if (!TextUtils.isEmpty(selfComment?.content)) {
                et_comment!!.setText(CommentTextUtils.toDisplayText(selfComment?.content ?: ""))
            }
        }
    }

    /**
     * Posts refresh events to four screens that show scores or the user's reviews, then closes.
     */
    fun onCommentSuccess(data: ResponseItem<JsonObject>?) {
        showToast("评测成功", R.mipmap.icon_tips_success)
        EventBus.getDefault().post(ScoreSuccessEvent(GameDetailActivity::class.java))
        EventBus.getDefault().post(ScoreSuccessEvent(CommentDetailActivity::class.java))
        EventBus.getDefault().post(PersonCommentRefreshEvent(PersonMainActivity::class.java))
        EventBus.getDefault().post(PersonCommentRefreshEvent(MyCollectActivity::class.java))
        hideKeyboardAndClose()
    }

    /**
     * The temporary draft is cleared on every save. REQ_SAVE_DRAFT stores the returned draft and
     * opens the draft box, REQ_LOAD_DRAFT stays on screen, and any other req such as 0 from the
     * exit prompt closes.
     */
    fun onDraftSaved(draft: ResponseItem<CmntDraftListBean.DataBean>?, req: Int) {
        removeTempDraft()
        if (req == REQ_SAVE_DRAFT) {
            if (draft?.data != null) {  // 记录草稿
                this.draft = draft.data
            }
            // 保存草稿成功跳转草稿箱
            CommentTestDraftBoxActivity
                .start(this, REQ_DRAFT_BOX, intent.getLongExtra(EXTRA_GAME_ID, 0L))
        } else if (req != REQ_LOAD_DRAFT) {
            hideKeyboardAndClose()
        }
    }

    private fun restoreTempDraft() {
        // A logged-in user is required first because the keys embed the user's uid through a
        // forced non-null call.
        if (null == AppUtil.getCurrentUser() || TextUtils.isEmpty(getTempDraftContent())) {
            return
        }
        LogUtils.i("PublishDiscussActivity -> preProcessDraftSP")
        // Uploads the local copy as a new server draft with id -1; its REQ_LOAD_DRAFT result
        // leaves the screen open.
        ApiRequests.submitDraft(
            this, 0L, getTempDraftContent(), getTempDraftTitle(),
            -1L, REQ_LOAD_DRAFT
        )
    }

    private fun removeTempDraft() {
        LogUtils.i("PublishDiscussActivity -> removeTempDraftSP")
        // Returning without a user avoids the non-null assertion inside the key getters.
        if (null == AppUtil.getCurrentUser()) {
            return
        }
        SPUtils.getInstance().remove(getTempDraftTitleKey())
        SPUtils.getInstance().remove(getTempDraftContentKey())
    }

    private fun saveTempDraft() {
        LogUtils.i("PublishDiscussActivity -> saveTempDraftSP")
        // Clearing first means empty editor content leaves no stale copy behind.
        removeTempDraft()
        if (null == AppUtil.getCurrentUser()) return
        if (TextUtils.isEmpty(rich_Editor!!.html)) return
        SPUtils.getInstance().put(getTempDraftTitleKey(), edit_title!!.text.toString().trim())
        SPUtils.getInstance().put(getTempDraftContentKey(), rich_Editor!!.html)
    }

    private fun getTempDraftTitle(): String {
        return SPUtils.getInstance().getString(getTempDraftTitleKey(), "")!!
    }

    private fun getTempDraftContent(): String {
        return SPUtils.getInstance().getString(getTempDraftContentKey(), "")!!
    }

    fun getTempDraftTitleKey(): String {
        // Example: uid 42 gives "comment_test_sp_key_temp_draft_title_42_".
        return TEMP_DRAFT_TITLE_KEY + "_" + AppUtil.getCurrentUser()!!.uid.toString() + "_"
    }

    fun getTempDraftContentKey(): String {
        return TEMP_DRAFT_CONTENT_KEY + "_" + AppUtil.getCurrentUser()!!.uid.toString() + "_"
    }

    private fun hideKeyboardAndClose() {
        try {
            KeyboardUtils.hideSoftInput(this)
            // Calls the base onBackPressed directly, because this class's override would run
            // tryExit again. Any exception while closing is only logged.
            super.onBackPressed()
        } catch (e: Exception) {
            LogUtils.e("Exception-->" + e.message)
        }
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        // Only events addressed to this class count. A draftID of 0 or less clears whatever draft
        // is loaded; otherwise only a matching id clears it.
        if (messageEvent is DraftDeleteEvent && CommentTestActivity::class.java == messageEvent.activityClass) {
            if (null != draft) {
                if (messageEvent.draftID <= 0 || messageEvent.draftID == draft!!.id) {
                    draft = null
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The local val shadows the field, which is why the draft branch writes through
        // this.draft.
        val draft = data?.getSerializableExtra("draft")
        if (requestCode == AtListActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {    // @某个人
            val aitUserId: Long? = data?.getLongExtra("REQUEST_AT_USER_ID", -1L)
            val aitUserName = data?.getStringExtra("REQUEST_AT_USER_NAME")
            // The span keeps the user id as text and displays "@" plus the name; buildCommentText
            // later encodes it as a mention.
            et_comment!!.insertSpan(
                CommTextSpan(
                    aitUserId.toString(), aitUserName, "@" + aitUserName, 1
                )
            )
        } else if (requestCode == REQ_DRAFT_BOX && draft is CmntDraftListBean.DataBean) {  //草稿箱
            this.draft = draft
            ratingBar.rating = this.draft?.score ?: 0f
            if (!TextUtils.isEmpty(this@CommentTestActivity.draft?.content)) {
                et_comment!!.setText(CommentTextUtils.toDisplayText(this@CommentTestActivity.draft?.content ?: ""))
            }
            // If the chosen draft belongs to another game, the extra is replaced and the own
            // review is fetched with request id 1, which updates the header without overwriting
            // the draft's text.
            if (!(null != this.draft && this.draft!!.game_id == intent.getLongExtra(EXTRA_GAME_ID, 0L))) {
                intent.putExtra(EXTRA_GAME_ID, this.draft?.game_id)
                ApiRequests.fetchOwnComment(this, intent.getLongExtra(EXTRA_GAME_ID, 0L), 1)
            }
        }

    }
}
