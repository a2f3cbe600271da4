/*
 * Hosts CommunityTopFragment for one id in a frame made in code, under the base toolbar titled 置顶.
 * CommunityGroupActivity opens it from its pinned row.
 */
package com.valvavia.sly.android.activity.community

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.fragment.community.CommunityTopFragment

/** The pinned posts of a group or topic (a CommunityTopFragment under a toolbar). */
class CommunityGroupTopActivity : BaseActivity() {

    companion object {
        const val EXTRA_GROUP_ID = "group_id"

        fun start(context: Context, groupId: Long) {
            context.startActivity(Intent(context, CommunityGroupTopActivity::class.java).putExtra(EXTRA_GROUP_ID, groupId))
        }
    }

    /**
     * The frame made in onInflateView takes this id, so the fragment transaction can find its
     * container.
     */
    private val containerId = android.R.id.tabcontent

    override fun onInflateView(inflater: LayoutInflater, container: ViewGroup) {
        container.addView(FrameLayout(this).apply { id = containerId },
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun initData() {
        setUpToolbarWithDefaults("置顶", true)
        // Replace leaves one fragment in the frame; a missing extra passes 0 to it.
        supportFragmentManager.beginTransaction()
            .replace(containerId, CommunityTopFragment.newInstance(intent.getLongExtra(EXTRA_GROUP_ID, 0)))
            .commit()
    }
}
