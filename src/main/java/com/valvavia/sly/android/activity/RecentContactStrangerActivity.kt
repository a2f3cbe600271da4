/*
 * Lists recent one-to-one conversations with strangers, starting from follow and shield id lists
 * that arrive as JSON strings in the launch intent. initData parses those lists into inherited
 * state, requests recent contacts and starts observing messages, and onDestroy stops observing
 * them. Event-bus messages aimed at this activity class restart the paged loading of shield or
 * follow lists. refreshEmptyState drops team sessions and non-strangers and switches between the
 * list and the empty view. A "more" menu can clear every listed conversation after a confirmation
 * that cannot be dismissed.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.RoomDetailActivityV2
import com.valvavia.sly.android.bean.nimmessage.RecentContactEx
import com.valvavia.sly.android.bean.nimmessage.ShieldListBean
import com.valvavia.sly.android.dialog.CommonPopupCenter
import com.valvavia.sly.android.event.ActivityRoomEvent
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.RefreshFollowsAndFansEvent
import com.valvavia.sly.android.event.UpdateShieldListEvent
import com.valvavia.sly.android.http.ResponseItem

import org.greenrobot.eventbus.EventBus
import listeners.ClickListener

/**
 * 最近联系人（陌生人）
 */
class RecentContactStrangerActivity : BaseRecentContactActivity() {

    companion object {
        const val EXTRA_IS_FROM_ROOM = "is_from_room"
        const val EXTRA_FOLLOW_LIST = "follow_list_string"
        const val EXTRA_SHIELD_LIST = "shield_list_string"

        /**
         * Both list strings should be JSON arrays of strings, because initData parses them that
         * way; isFromRoom defaults to false.
         */
        fun start(activity: Activity, followList: String, shieldList: String, isFromRoom: Boolean = false) {
            val intent = Intent(activity, RecentContactStrangerActivity::class.java)
            intent.putExtra(EXTRA_FOLLOW_LIST, followList)
            intent.putExtra(EXTRA_SHIELD_LIST, shieldList)
            intent.putExtra(EXTRA_IS_FROM_ROOM, isFromRoom)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int =
        R.layout.activity_recent_contact_stranger

    override fun initData() {
        initStatusBar()
        // When an extra is absent, the inherited list is left as it was.
        val followStr: String? = getIntent().getStringExtra(EXTRA_FOLLOW_LIST)
        if (followStr != null) {
            // The raw MutableList class is passed to Gson, so a JSON array of strings comes back
            // as a list of String values.
            val followIds: MutableList<String> =
                GsonUtils.fromJson<MutableList<String>>(followStr, MutableList::class.java)
            this.followIds = followIds
        }
        val shieldStr: String? = getIntent().getStringExtra(EXTRA_SHIELD_LIST)
        if (shieldStr != null) {
            val shieldIds: MutableList<String> =
                GsonUtils.fromJson<MutableList<String>>(shieldStr, MutableList::class.java)
            this.shieldIds = shieldIds
        }
        requestRecentContacts()
        // Observation starts here and is turned off in onDestroy, so the two calls stay paired
        // over the activity's life.
        observeNimMessages(true)
    }

    override fun onPrepared() {
        findViewById<View>(R.id.iv_back)?.setOnClickListener(this::closeOnBack)
        findViewById<View>(R.id.iv_message_nav_more)?.setOnClickListener(this::onMoreClicked)
    }

    override fun onLoadingShown() {
        super.onLoadingShown()
        // The !! throws if the layout has no recycler_view; the layout manager is set again each
        // time loading is shown.
        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)!!
        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(this)
        recyclerView.setLayoutManager(mLayoutManager)
    }

    override fun onBackPressed() {
        // The room event is posted before super.onBackPressed runs, so it goes out before this
        // screen closes.
        if (getIntent().getBooleanExtra(EXTRA_IS_FROM_ROOM, false)) { //需要回到房间
            EventBus.getDefault().post(ActivityRoomEvent(RoomDetailActivityV2::class.java))
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        observeNimMessages(false)
        super.onDestroy()
    }

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        // Both branches also require the event's activityClass to be this class, so events meant
        // for other screens are ignored.
        if (messageEvent is UpdateShieldListEvent
            && RecentContactStrangerActivity::class.java == messageEvent.activityClass
        ) {
            // Paging restarts at page 1; the loaded rows are appended in onShieldListLoaded.
            shieldPage = 1
            requestShieldList()
        } else if (messageEvent is RefreshFollowsAndFansEvent
            && RecentContactStrangerActivity::class.java == messageEvent.activityClass
        ) {
            LogUtils.i("RecentContactStrangerActivity receive RefreshFollowsAndFansEvent")
            followPage = 1
            requestFollowList()
        }
    }

    /**
     * Requests pages one after another until totalPage is reached. For example, with totalPage 3,
     * pages 1 and 2 each append rows and request the next page, and page 3 ends with
     * updateShieldFlags. A null response or null data returns without updating the flags.
     */
    fun onShieldListLoaded(data: ResponseItem<ShieldListBean>?) {
        if (data == null) {
            return
        }
        if (data.data == null) {
            return
        }
        val shieldBean = data.data
        if (shieldBean!!.rows != null) {
            this.shieldIds.addAll(shieldBean.rows!!)
        }
        if (this.shieldPage < shieldBean.totalPage) {
            shieldPage = this.shieldPage + 1
            requestShieldList()
        } else {
            updateShieldFlags()
        }
    }

    private fun onMoreClicked(view: View) {
        showMoreMenu()
    }

    /**
     * onBackPressed may post the room event before finish closes the activity.
     */
    private fun closeOnBack(view: View) {
        onBackPressed()
        finish()
    }

    fun showMoreMenu() {
        // The single label is also the key that showClearConfirm compares against, so both strings
        // must match.
        val menus: Array<String> = arrayOf("清空全部")
        XPopup.Builder(this)
            .hasShadowBg(false)
            .isLightStatusBar(true)
            .atView(findViewById<ImageView>(R.id.iv_message_nav_more))
            .offsetX(12)
            .offsetY(12)
            .asAttachList(menus, null, { position: Int, item: String ->
                onMoreItemSelected(position, item)
            }, R.layout.attach_room_list_view, R.layout.attach_room_list_item_view).show()
    }

    private fun onMoreItemSelected(position: Int, item: String) {
        showClearConfirm(item)
    }

    fun showClearConfirm(item: String) {
        if ("清空全部" == item) {
            val commonPopup: CommonPopupCenter = CommonPopupCenter(
                this, "",
                getString(R.string.message_clean_stranger_content),
                "取消",
                "确定"
            )
            commonPopup.setOnMyClickListener(object : ClickListener {
                override fun onClick(view: View?) {
                    // Only the OK button, whose id comes from com.synenix.cloudgame.R, triggers
                    // the clear; the other button does nothing here.
                    if (view != null && view.getId() == com.synenix.cloudgame.R.id.btn_ok) {
                        clearAllStrangers()
                    }
                }
            })
            // Outside touches and the back key cannot dismiss the popup, so the user has to pick a
            // button.
            XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asCustom(commonPopup).show()
        }
    }

    fun clearAllStrangers() {
        if (recentContacts.size > 0) {
            // The loop works on a copy, so it does not depend on any change deleteRecentContact
            // makes to recentContacts.
            val removes: MutableList<RecentContactEx> = ArrayList<RecentContactEx>()
            for (c: RecentContactEx in recentContacts) {
                removes.add(c)
            }

            for (r in removes) {
                deleteRecentContact(r.recentContact)
            }
        }
        // The empty view is shown whether or not any contacts were deleted.
        val recyclerView = findViewById<ViewGroup>(R.id.recycler_view)
        recyclerView?.visibility = View.GONE
        val emptyView = findViewById<LinearLayout>(R.id.message_empty_view)
        emptyView?.visibility = View.VISIBLE
    }

    /**
     * Keeps only non-team sessions marked as strangers. For example, [team A, stranger B, followed
     * C] becomes [B], and the list is shown.
     */
    override fun refreshEmptyState() {
        if (recentContacts.size > 0) {
            // Matches are gathered first and removed afterwards, so recentContacts is not changed
            // while it is being iterated.
            val uType: MutableList<RecentContactEx> = mutableListOf()
            for (c: RecentContactEx in recentContacts) {
                if (c.recentContact.sessionType == SessionTypeEnum.Team) {
                    uType.add(c)
                } else if (!c.isStranger) {
                    uType.add(c)
                }
            }
            if (uType.size > 0) {
                recentContacts.removeAll(uType.toSet())
            }
        }
        if (recentContacts.size > 0) {
            val recyclerView = findViewById<ViewGroup>(R.id.recycler_view)
            recyclerView?.visibility = View.VISIBLE
            val emptyView = findViewById<LinearLayout>(R.id.message_empty_view)
            emptyView?.visibility = View.GONE
        } else {
            val recyclerView = findViewById<ViewGroup>(R.id.recycler_view)
            recyclerView?.visibility = View.GONE
            val emptyView = findViewById<LinearLayout>(R.id.message_empty_view)
            emptyView?.visibility = View.VISIBLE
        }
    }
}
