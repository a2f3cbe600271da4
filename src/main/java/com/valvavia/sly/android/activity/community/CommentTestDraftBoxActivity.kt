/*
 * Lists the user's comment drafts in two sections and lets one be picked or deleted. initData asks
 * ApiRequests.listCommentDrafts, and the answer arrives in onDraftListLoaded, which splits the
 * drafts by the game id the screen was started with. A delete goes out from the row and comes back
 * through onDraftActionSuccess. Both paths end in updateSections, which keeps the headers and the
 * empty view in step with what the two adapters hold.
 */
package com.valvavia.sly.android.activity.community

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.http.callback.ApiRequests
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.bean.community.post.CmntDraftListBean
import com.valvavia.sly.android.databinding.ActivityCmntTestDraftBoxBinding
import com.valvavia.sly.android.http.ResponseItem

/**
 * The comment (review) draft box: drafts of the game the comment screen was opened for, then drafts of other games.
 * Tapping a draft hands it back to CommentTestActivity as the "draft" extra; each row can be deleted.
 */
class CommentTestDraftBoxActivity : VbBaseActivity<ActivityCmntTestDraftBoxBinding>() {

    companion object {
        const val EXTRA_GAME_ID = "game_id"
        const val REQ_DELETE = 1

        /**
         * Started for a result: the caller gets the picked draft back under its requestCode, and
         * gameId decides which drafts count as the current game's.
         */
        fun start(activity: Activity, requestCode: Int, gameId: Long) {
            val intent = Intent(activity, CommentTestDraftBoxActivity::class.java)
            intent.putExtra(EXTRA_GAME_ID, gameId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Two instances of the same adapter, so a row behaves the same in either section; only the
     * list given to each differs.
     */
    private val currentAdapter = DraftAdapter()
    private val otherAdapter = DraftAdapter()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ActivityCmntTestDraftBoxBinding =
        ActivityCmntTestDraftBoxBinding.inflate(inflater, container, true)

    override fun initData() {
        setUpToolbarWithDefaults(getString(R.string.lable_post_draft_box), true)
        binding?.recyclerViewCurrentGame?.layoutManager = LinearLayoutManager(this)
        binding?.recyclerViewOtherGame?.layoutManager = LinearLayoutManager(this)
        binding?.recyclerViewCurrentGame?.adapter = currentAdapter
        binding?.recyclerViewOtherGame?.adapter = otherAdapter
        ApiRequests.listCommentDrafts(this)
    }

    fun onDraftListLoaded(item: ResponseItem<CmntDraftListBean>?) {
        // A missing extra reads as 0, so then only drafts whose game_id is 0 land in the current
        // section. Example: started with game 12, drafts of games 12, 12 and 30 give two current
        // rows and one other row.
        val gameId = intent.getLongExtra(EXTRA_GAME_ID, 0L)
        val drafts = item?.data?.data ?: emptyList()
        currentAdapter.setList(drafts.filter { it.game_id == gameId })
        otherAdapter.setList(drafts.filter { it.game_id != gameId })
        updateSections()
    }

    /**
     * Only a delete result changes the lists. The row is removed from both adapters because the
     * callback does not say which section held it.
     */
    fun onDraftActionSuccess(bean: CmntDraftListBean.DataBean, requestCode: Int) {
        if (requestCode == REQ_DELETE) {
            currentAdapter.remove(bean)
            otherAdapter.remove(bean)
            updateSections()
        }
    }

    /**
     * Runs after every change to the lists. A header hides when its section is empty, and the
     * empty view replaces the whole content only when both sections are empty.
     */
    private fun updateSections() {
        val b = binding ?: return
        b.tvCurrentGame.visibility = if (currentAdapter.data.isEmpty()) View.GONE else View.VISIBLE
        b.tvOtherGame.visibility = if (otherAdapter.data.isEmpty()) View.GONE else View.VISIBLE
        val empty = currentAdapter.data.isEmpty() && otherAdapter.data.isEmpty()
        b.emptyView.visibility = if (empty) View.VISIBLE else View.GONE
        b.contentContainer.visibility = if (empty) View.GONE else View.VISIBLE
    }

    private fun selectDraft(draft: CmntDraftListBean.DataBean) {
        // The caller reads the bean under "draft" with RESULT_OK; finishing right away returns it.
        setResult(Activity.RESULT_OK, Intent().putExtra("draft", draft))
        finish()
    }

    inner class DraftAdapter : BaseQuickAdapter<CmntDraftListBean.DataBean, BaseViewHolder>(R.layout.item_view_post_draft_list) {
        override fun convert(holder: BaseViewHolder, item: CmntDraftListBean.DataBean) {
            holder.setText(R.id.tv_title, item.game_name ?: "")
            holder.setText(R.id.tv_content, item.content ?: "")
            // The score line reads "评分 " plus the score, and stays blank when the score is null.
            holder.setText(R.id.tv_time, item.score?.let { "评分 $it" } ?: "")
            holder.itemView.setOnClickListener { selectDraft(item) }
            holder.getView<View>(R.id.tv_delete).setOnClickListener {
                // The delete goes through the request layer tagged REQ_DELETE; the row stays until
                // onDraftActionSuccess removes it.
                ApiRequests.deleteCommentDraft(this@CommentTestDraftBoxActivity, item, REQ_DELETE)
            }
        }
    }
}
