/*
 * Shows comment messages in a ViewPager2 with two tabs, each a MessageCommentFragment created with
 * index 0 or 1 and titled from mTabTexts. initView binds the adapter and the tab mediator and then
 * requests the message list. onNewIntent requests the list again and reloads both fragments.
 * Activity results and ReplyAndCommentDeleteEvent go only to the fragment whose tab is selected.
 * Both fragment fields stay null until mAdapter is first read in initView.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.http.callback.ApiRequests
import com.google.android.material.tabs.TabLayoutMediator
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.MyViewPager2Adapter
import com.valvavia.sly.android.databinding.ActivityMessageCenterCommentBinding
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.ReplyAndCommentDeleteEvent
import com.valvavia.sly.android.fragment.community.MessageCommentFragment

class MessageCenterCommentActivityV2 : VbBaseActivity<ActivityMessageCenterCommentBinding>() {

    companion object {
        /**
         * No extras are put on the intent, and nothing here reads any.
         */
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, MessageCenterCommentActivityV2::class.java))
        }
    }

    private var postFragment: MessageCommentFragment? = null
    private var commentFragment: MessageCommentFragment? = null

    /**
     * The fragments are created inside this lazy block, so before the first read of mAdapter both
     * fields are null and every null-safe call on them does nothing.
     */
    private val mAdapter: MyViewPager2Adapter by lazy {
        postFragment = MessageCommentFragment.create(0)
        commentFragment = MessageCommentFragment.create(1)
        MyViewPager2Adapter(this).apply {
            setFragments(
                arrayOf<Fragment>(
                    postFragment!!,
                    commentFragment!!
                )
            )
        }
    }

    /**
     * Entry order must match the fragment order in mAdapter, because the mediator gives tab N the
     * title at index N.
     */
    private val mTabTexts: Array<String> by lazy {
        arrayOf(
            "帖子",
            "评测"
        )
    }

    override fun initView() {
        setUpToolbarWithDefaults(resources.getString(R.string.message_comment), true, showDivider = true)

        binding?.viewPager?.let {
            it.adapter = mAdapter
            binding?.tabLayout?.let { tabLayout ->
                TabLayoutMediator(tabLayout, it) { tab_message, position ->
                    val tabView = tab_message.customView
                    tabView?.findViewById<TextView>(R.id.content)?.text = mTabTexts[position]
                }.attach()
            }
        }

        loadData()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The result goes to the shown tab's fragment, the one whose row asked for it.
        (if (binding?.viewPager?.currentItem == 1) commentFragment else postFragment)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)

        if (messageEvent is ReplyAndCommentDeleteEvent) {
            // The event is acted on only when it names this activity, so deletes made on other
            // screens leave these lists alone.
            if (MessageCenterCommentActivityV2::class.java == messageEvent.activityClass) {
                // Tab 0 reloads the post page and tab 1 the comment page; any other position does
                // nothing.
                if (binding?.tabLayout?.selectedTabPosition == 0) {
                    postFragment?.loadPostPage()
                } else if (binding?.tabLayout?.selectedTabPosition == 1) {
                    commentFragment?.loadCommentPage()
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // setIntent makes getIntent return this newest intent instead of the one the activity was
        // launched with.
        setIntent(intent)
        loadData()
        // Unlike the delete-event path, a new intent reloads both tabs, not only the one shown.
        postFragment?.loadPostPage()
        commentFragment?.loadCommentPage()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): ActivityMessageCenterCommentBinding {
        return ActivityMessageCenterCommentBinding.inflate(
            inflater,
            container,
            true/* attachToRoot */
        )
    }

    private fun loadData() {
        ApiRequests.loadMessageList(this, 2)
    }
}
