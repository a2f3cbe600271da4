/*
 * Edits a post's title and rich-text body and sends it as a new post, as an edit of an existing
 * post, or as a draft. initData settles the target group from the intent, wires the toolbar
 * buttons and starts the loads. Answers arrive in the public on... methods, while picked images,
 * votes, drafts from the draft box and @mentions come back through onActivityResult. groupId,
 * subGroup, voteId, draftId and selectedTopics are the state that publish and saveDraft send. The
 * loaders and onActivityResult change this state, and a draft-deletion event can clear draftId.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.community.PostDraftBoxActivity
import com.valvavia.sly.android.adapter.community.SelectTopicAdapter
import com.valvavia.sly.android.bean.community.group.CommunityGroup
import com.valvavia.sly.android.bean.community.group.CommunityGroupListBean
import com.valvavia.sly.android.bean.community.post.DraftItemBean
import com.valvavia.sly.android.bean.community.post.PostItemBean
import com.valvavia.sly.android.bean.community.post.TopicHotListBean
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.bean.society.SocietyInfoBean
import com.valvavia.sly.android.databinding.ActivityIWantDiscussBinding
import com.valvavia.sly.android.event.DraftDeleteEvent
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.http.ResponseItem
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import java.io.File

/**
 * Writing a post: title, the rich-editor body (with pictures and @mentions inserted), the group it goes to, hot
 * topics, an optional vote (CreateVoteActivity) and drafts (saved, or picked from PostDraftBoxActivity). Editing an
 * existing post ("editing" with a post id) loads it first.
 */
class PublishDiscussActivity : VbBaseActivity<ActivityIWantDiscussBinding>() {

    companion object {
        const val EXTRA_GROUP_ID = "group_id"
        const val EXTRA_POST_ID = "post_id"
        const val EXTRA_TITLE = "title"
        const val EXTRA_PAGE_INDEX = "page_index"
        const val EXTRA_ROOM_ID = "room_id"
        /**
         * Codes 1 to 5 are passed with ApiRequests calls. onDraftLoaded uses REQ_SAVE_DRAFT to
         * tell a finished save from a loaded draft.
         */
        const val REQ_POST = 1
        const val REQ_TOPIC = 2
        const val REQ_PUBLISH = 3
        const val REQ_SAVE_DRAFT = 4
        const val REQ_LOAD_DRAFT = 5
        /**
         * Codes 31 to 33 are activity-result codes. onActivityResult switches on them together
         * with AtListActivity.REQUEST_CODE, so that code must differ from all three.
         */
        const val REQ_VOTE = 31
        const val REQ_DRAFT_BOX = 32
        const val REQ_PICK_IMAGE = 33

        fun start(context: Context, groupId: Long = 0, postId: Long = 0, title: String? = null, bundle: Bundle? = null) {
            val intent = Intent(context, PublishDiscussActivity::class.java)
            intent.putExtra(EXTRA_GROUP_ID, groupId)
            intent.putExtra(EXTRA_POST_ID, postId)
            intent.putExtra(EXTRA_TITLE, title)
            // putExtras runs after the three putExtra calls, so a bundle key with the same name,
            // such as post_id, replaces the argument's value.
            bundle?.let { intent.putExtras(it) }
            context.startActivity(intent)
        }

        /**
         * Exposes the Launcher object to Java code as a static field.
         */
        @JvmField
        val LAUNCHER = Launcher
    }

    object Launcher {
        /** From a game: posts into the game's zone; the game page's list index and room go along. */
        fun startFromGame(context: Context, groupId: Long, bundle: Bundle? = null, pageIndex: Int = 0, roomId: Long = 0) {
            // A null bundle is replaced by a fresh one; an existing bundle is changed in place
            // before it is copied into the intent.
            start(context, groupId, bundle = (bundle ?: Bundle()).apply {
                putInt(EXTRA_PAGE_INDEX, pageIndex)
                putLong(EXTRA_ROOM_ID, roomId)
            })
        }
    }

    private var groupId: Long = 0
    private var postId: Long = 0
    private var group: CommunityGroup? = null
    private var subGroup: CommunityGroup? = null
    /**
     * -1 means no vote; publish sends a vote id only when it is above 0.
     */
    private var voteId: Int = -1
    /**
     * 0 means no draft backs the text, so saveDraft sends no draft id and neither does publish.
     */
    private var draftId: Long = 0
    private var topicAdapter: SelectTopicAdapter? = null
    /**
     * Topics in the order they were chosen; publish sends their ids joined by commas.
     */
    private val selectedTopics = mutableListOf<TopicHotListBean.DataBean>()
    private var mySociety: MySocietyBean? = null
    private var societyInfo: SocietyInfoBean? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ActivityIWantDiscussBinding =
        ActivityIWantDiscussBinding.inflate(inflater, container, true)

    override fun initData() {
        groupId = intent.getLongExtra(EXTRA_GROUP_ID, 0)
        postId = intent.getLongExtra(EXTRA_POST_ID, 0)
        group = intent.getSerializableExtra("discuss_group") as? CommunityGroup
        subGroup = intent.getSerializableExtra("sub_group") as? CommunityGroup
        // An edit belongs to the post's own group (discuss_group), not to the list it was opened from.
        if (groupId == 0L || intent.getBooleanExtra("editing", false)) groupId = group?.id ?: groupId
        // Without a binding, nothing is wired or loaded, though the ids above are already set. For
        // the group rule above: groupId 5 with editing and a discuss_group of id 9 gives 9, while
        // groupId 0 with no discuss_group stays 0.
        val b = binding ?: return
        // A topic page hands its topic over under "topic_group": the post goes out with it as a chosen topic.
        (intent.getSerializableExtra("topic_group") as? CommunityGroup)?.let { topic ->
            selectedTopics.add(TopicHotListBean.DataBean().apply { id = topic.id; name = topic.name ?: "" })
            // This text is rebuilt from selectedTopics, and replaced, as soon as a topic in the
            // list is clicked.
            b.tvChoose.text = "#" + topic.name + "#"
        }
        b.editTitle.setText(intent.getStringExtra(EXTRA_TITLE) ?: "")
        // The body is read back as HTML by content().
        b.richEditor.setLoadURL(ApiRequests.articleDetailUrl())
        b.richEditor.setInputEnabled(true)
        b.backImg.setOnClickListener { finish() }
        b.ivInputPicture.setOnClickListener { pickImage() }
        b.ivInputAt.setOnClickListener { AtListActivity.start(this) }
        // The current voteId goes along, and the answer returns in onActivityResult under
        // REQ_VOTE.
        b.btnInsertVote.setOnClickListener { CreateVoteActivity.start(this, voteId, REQ_VOTE) }
        b.btnDraft.setOnClickListener { saveDraft() }
        b.btnCommit.setOnClickListener { publish() }
        // 表情: the face panel, as the comment input shows it; a face goes into the body in its text form, "[url]".
        b.ccbInsertFace.setOnClickListener { b.facePanelView.visibility = if (b.ccbInsertFace.isChecked) View.VISIBLE else View.GONE }
        b.facePanelView.mFacePaneViewContact = object : com.valvavia.sly.android.view.FloatPanelListener {
            override fun showMessage(title: String, content: String) = b.richEditor.insertHtml("[$content]")
            override fun onEnabledChanged(enabled: Boolean) { b.ccbInsertFace.visibility = if (enabled) View.VISIBLE else View.GONE }
        }
        // Hot topics scroll sideways in a single row.
        b.recyclerViewTopic.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        showGroup()
        // An edit loads the post to fill in the title and body. Otherwise the group is fetched
        // only when the intent gave an id but no group object. Hot topics are requested in every
        // case.
        if (postId > 0 && intent.getBooleanExtra("editing", false)) {
            ApiRequests.fetchPostItem(this, postId, REQ_POST)
        } else if (group == null && groupId > 0) {
            ApiRequests.requestGroupDetail(this, groupId)
        }
        ApiRequests.requestHotTopics(this, 1, 20, REQ_TOPIC)
    }

    private fun showGroup() {
        binding?.tvChooseCircle?.text = group?.name ?: ""
        binding?.tvChooseCircle2?.text = subGroup?.name ?: ""
        // The separator between group and subgroup shows only when the subgroup has a non-empty
        // name.
        binding?.tvChooseCircleSplit?.visibility = if (TextUtils.isEmpty(subGroup?.name)) View.GONE else View.VISIBLE
    }

    private fun pickImage() {
        // Picks one image without numbered selection; onActivityResult uploads the chosen path.
        Matisse.from(this)
            .choose(MimeType.ofImage())
            .countable(false)
            .maxSelectable(1)
            .forResult(REQ_PICK_IMAGE)
    }

    /**
     * Returns empty text when the binding or editor is absent, which publish and saveDraft treat
     * as no content.
     */
    private fun content(): String = binding?.richEditor?.html ?: ""

    private fun saveDraft() {
        val title = binding?.editTitle?.text?.toString() ?: ""
        // With neither title nor body there is nothing to save, so the draft box opens instead.
        // Unlike in publish, the title is not trimmed here.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content())) {
            PostDraftBoxActivity.launch(this, REQ_DRAFT_BOX)
            return
        }
        // The draft id is passed only when it is above 0, so an unsaved text goes without one.
        // onDraftLoaded then keeps the id from the answer.
        ApiRequests.savePostDraft(this, groupId, title, content(), if (draftId > 0) draftId else null, REQ_SAVE_DRAFT)
    }

    private fun publish() {
        // The title is trimmed, so a title of only spaces is refused. The body is checked as raw
        // HTML, without trimming.
        val title = binding?.editTitle?.text?.toString()?.trim() ?: ""
        if (TextUtils.isEmpty(title)) {
            showToast("请输入标题")
            return
        }
        if (TextUtils.isEmpty(content())) {
            showToast("请输入内容")
            return
        }
        // A postId above 0 makes this an edit. Topic ids 3 and 7 are sent as "3,7"; with no topic
        // chosen, null is sent instead of an empty string.
        ApiRequests.publishPost(
            this, groupId, subGroup?.id, if (postId > 0) postId else null, title, content(),
            if (voteId > 0) voteId else null, selectedTopics.joinToString(",") { it.id.toString() }.ifEmpty { null },
            if (draftId > 0) draftId else null, REQ_PUBLISH
        )
    }

    fun onPublishResult(item: ResponseItem<JsonObject?>?, requestCode: Int) {
        // The answer's content is not read: the toast, RESULT_OK and finish happen for any answer
        // that reaches this method.
        showToast(if (postId > 0) "修改成功" else "发布成功")
        setResult(Activity.RESULT_OK)
        finish()
    }

    fun onImageUploaded(item: ResponseItem<JsonObject>?) {
        // An answer without a url string inserts nothing; otherwise the image goes in with an
        // empty alt text.
        val url = item?.data?.get("url")?.asString ?: return
        binding?.richEditor?.insertImage(url, "")
    }

    fun onGroupLoaded(item: ResponseItem<CommunityGroup>?) {
        item?.data?.let {
            group = it
            showGroup()
        }
    }

    fun onGroupListLoaded(item: ResponseItem<CommunityGroupListBean>?) {
        // A subgroup already chosen, for example from the intent, is kept. Otherwise the first in
        // the list is used, or none for an empty list.
        if (subGroup == null) subGroup = item?.data?.data?.firstOrNull()
        showGroup()
    }

    fun onTopicListLoaded(response: ResponseItem<TopicHotListBean?>?) {
        val topics = response?.data?.data ?: return
        // Each answer builds a new adapter that replaces the earlier one; the selection lives in
        // selectedTopics, not in the adapter.
        topicAdapter = SelectTopicAdapter(R.layout.item_insert_topic, topics.toMutableList()).also { adapter ->
            adapter.setOnItemClickListener { _, _, position ->
                val topic = adapter.data[position]
                // A click toggles the topic: remove returns false when the topic was not chosen,
                // so it is added instead. Choosing A then B shows "#A# #B#"; clicking A again
                // leaves "#B#".
                if (!selectedTopics.remove(topic)) selectedTopics.add(topic)
                binding?.tvChoose?.text = selectedTopics.joinToString(" ") { "#" + it.name + "#" }
            }
        }
        binding?.recyclerViewTopic?.adapter = topicAdapter
    }

    fun onTopPostLoaded(item: ResponseItem<JsonObject>?) {
        val top = item?.data?.get("top")?.asInt
        // A missing top value hides the option; 1 checks it, and any other value shows it
        // unchecked.
        binding?.llPostTop?.visibility = if (top == null) View.GONE else View.VISIBLE
        binding?.cbPostTop?.isChecked = top == 1
    }

    fun onPostDetailLoaded(item: ResponseItem<PostItemBean>?, requestType: Int) {
        val post = item?.data ?: return
        // Only the title and body are filled; group, topics and vote keep their current values.
        binding?.editTitle?.setText(post.title)
        binding?.richEditor?.setHtml(post.content)
    }

    fun onDraftLoaded(item: ResponseItem<DraftItemBean>?, reqCode: Int) {
        val draft = item?.data ?: return
        // The id is kept in both cases, so a later save or publish refers to this draft.
        draftId = draft.id
        if (reqCode == REQ_SAVE_DRAFT) {
            PostDraftBoxActivity.launch(this, REQ_DRAFT_BOX)
        } else {
            fillDraft(draft)
        }
    }

    private fun fillDraft(draft: DraftItemBean) {
        draftId = draft.id
        // A draft whose target is 0 or less keeps the current group.
        if (draft.target_id > 0) groupId = draft.target_id
        binding?.editTitle?.setText(draft.title)
        binding?.richEditor?.setHtml(draft.content)
    }

    fun onSocietyInfoLoaded(item: ResponseItem<MySocietyBean>?) {
        // Stored only; nothing in this class reads it or societyInfo.
        mySociety = item?.data
    }

    fun onSocietyMemberLoaded(response: ResponseItem<SocietyInfoBean>?) {
        societyInfo = response?.data
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        // A deleted draft (0 = all drafts) no longer backs this post.
        if (messageEvent is DraftDeleteEvent && (messageEvent.draftID == 0L || messageEvent.draftID == draftId)) {
            // From now on, saveDraft and publish send no draft id.
            draftId = 0
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled pickers change nothing, so backing out of the vote editor keeps the old
        // voteId.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQ_PICK_IMAGE -> Matisse.obtainPathResult(data)?.firstOrNull()?.let {
                ApiRequests.uploadPostImage(this, File(it))
            }
            // A result without the vote-id extra sets -1, which publish reads as no vote.
            REQ_VOTE -> voteId = data?.getIntExtra(CreateVoteActivity.VOTE_ID_RESULT_KEY, -1) ?: -1
            // The draft box hands back a whole draft object, which is filled in directly without a
            // load request.
            REQ_DRAFT_BOX -> (data?.getSerializableExtra("draft") as? DraftItemBean)?.let { fillDraft(it) }
            AtListActivity.REQUEST_CODE -> {
                val name = data?.getStringExtra(AtListActivity.EXTRA_AT_USER_NAME) ?: return
                // &nbsp; keeps a visible space after the name, because a plain trailing space can
                // collapse in HTML.
                binding?.richEditor?.insertHtml("@$name&nbsp;")
            }
        }
    }
}
