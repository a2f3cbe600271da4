/*
 * Shows a user's profile, either another user's or the viewer's own, and lets the viewer follow,
 * specially follow, remark on or black-list that user. initData reads the ids from the intent,
 * wires the buttons, builds the two-tab pager and fires the profile requests. The public on...
 * methods take ResponseItem answers, fill the views and keep avatarInfo current. avatarInfo is the
 * shared state: toggleFollow, showMoreMenu and updateFollowButton read its relation, type and
 * blackRelation, and the result methods write them back so the next menu offers the opposite
 * action. The four result entry points at the end all go through onSharedCallbackResult, which
 * sets isRecordPublic.
 */
package com.valvavia.sly.android.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.http.callback.ApiRequests
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.society.SocietyDetailActivity
import com.valvavia.sly.android.bean.BlackListBean
import com.valvavia.sly.android.bean.PlayedRecentlyBean
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.bean.UserRelayStatusBean
import com.valvavia.sly.android.bean.UserSocietyAndGame
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.dialog.FollowRemarkPopup
import com.valvavia.sly.android.fragment.PersonCommentFragment
import com.valvavia.sly.android.fragment.PersonGiftWallFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil

/**
 * A person's page: avatar, name, intro, follows and fans, follow / unfollow, remark, black list,
 * and tabs with the person's comments and gift wall. Opened with the person's user id; from a room
 * it also carries the chat room and room ids.
 */
class PersonMainActivity : BaseActivity() {

    companion object {
        const val EXTRA_USER_ID = "userId"
        const val EXTRA_CHAT_ROOM_ID = "chatRoomId"
        const val EXTRA_ROOM_ID = "roomId"
        const val EXTRA_IS_ROOM = "isRoom"

        /** A null context or user id (an anonymous mic) opens nothing. */
        @JvmStatic
        fun start(context: Context?, userId: String?, chatRoomId: String? = null, roomId: Long = 0, isRoom: Boolean = false) {
            // The literal text "null" is rejected as well, so an id that reads "null" opens
            // nothing.
            if (context == null || userId.isNullOrEmpty() || userId == "null") return
            val intent = Intent(context, PersonMainActivity::class.java)
            intent.putExtra(EXTRA_USER_ID, userId)
            intent.putExtra(EXTRA_CHAT_ROOM_ID, chatRoomId)
            intent.putExtra(EXTRA_ROOM_ID, roomId)
            intent.putExtra(EXTRA_IS_ROOM, isRoom)
            // Starting an activity from a non-Activity context, such as the application context,
            // needs FLAG_ACTIVITY_NEW_TASK because there is no current task to join.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Request codes for the follow calls: toggleFollow picks REQUEST_UNFOLLOW or
         * REQUEST_FOLLOW, and the special-follow menu entry uses REQUEST_SPECIAL_FOLLOW.
         */
        const val REQUEST_FOLLOW = 1
        const val REQUEST_UNFOLLOW = 2
        const val REQUEST_SPECIAL_FOLLOW = 3
    }

    /**
     * Set from the intent in initData and null until then, so isSelf is false before initData
     * runs.
     */
    var userId: String? = null
    private var chatRoomId: String? = null
    private var roomId: Long = 0

    /** The page shows the signed-in user's own profile. */
    @get:JvmName("isSelfValue")
    val isSelf: Boolean
        get() = userId != null && userId == AppUtil.getCurrentUser()?.uid?.toString()

    /**
     * The property getter is renamed isSelfValue on the JVM because its default name, isSelf(),
     * would clash with this function; Java code can call either one.
     */
    fun isSelf(): Boolean = isSelf

    /**
     * Holds the last profile answer and is null until onRoomAvatarInfoLoaded gets data. While it
     * is null, every relation check below reads 0, meaning not followed, not specially followed
     * and not blacked.
     */
    var avatarInfo: RoomAvatarInfoBean? = null
    /**
     * Starts true and is changed only by onSharedCallbackResult.
     */
    private var recordPublic = true
    var societyAndGame: UserSocietyAndGame? = null
    var playedRecently: List<PlayedRecentlyBean>? = null

    /** The person's records (comments, gifts, posts) are open to others. */
    fun isRecordPublic(): Boolean = recordPublic

    override fun getLayoutId(): Int = R.layout.activity_person_main

    override fun initData() {
        userId = intent.getStringExtra(EXTRA_USER_ID)
        chatRoomId = intent.getStringExtra(EXTRA_CHAT_ROOM_ID)
        roomId = intent.getLongExtra(EXTRA_ROOM_ID, 0)
        findViewById<View>(R.id.iv_back)?.setOnClickListener { finish() }
        // isSelf depends on userId, so the extras must be read before these lines. Follow and the
        // more menu are hidden on one's own page.
        findViewById<View>(R.id.btn_follow)?.visibility = if (isSelf) View.GONE else View.VISIBLE
        findViewById<View>(R.id.btn_more)?.visibility = if (isSelf) View.GONE else View.VISIBLE
        findViewById<View>(R.id.btn_follow)?.setOnClickListener { toggleFollow() }
        findViewById<View>(R.id.btn_more)?.setOnClickListener { showMoreMenu() }
        findViewById<View>(R.id.tv_follows)?.setOnClickListener { FollowsAndFansActivity.start(this, false, userId) }
        findViewById<View>(R.id.tv_fans)?.setOnClickListener { FollowsAndFansActivity.start(this, true, userId) }
        findViewById<View>(R.id.tv_society)?.setOnClickListener { ApiRequests.getMySociety(this, 0) }
        initPager()
        loadProfile()
    }

    private fun initPager() {
        val pager = findViewById<ViewPager>(R.id.view_pager) ?: return
        // Page order must match the tab order below, because tab i selects page i. Both fragments
        // get the same userId.
        val pages = listOf<Fragment>(PersonCommentFragment.newInstance(userId), PersonGiftWallFragment.newInstance(userId))
        val tabs = listOf<TextView?>(findViewById(R.id.tab_comment), findViewById(R.id.tab_gift_wall))
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
        // state; the other page is held at started.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = pages.size
            override fun getItem(position: Int): Fragment = pages[position]
        }
        tabs.forEachIndexed { i, tab -> tab?.setOnClickListener { pager.currentItem = i } }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Exactly one tab is selected at a time: the one whose index equals the new page.
                tabs.forEachIndexed { i, tab -> tab?.isSelected = i == position }
            }
        })
        // onPageSelected does not fire for the initial page 0, so the first tab is marked here by
        // hand.
        tabs.firstOrNull()?.isSelected = true
    }

    private fun loadProfile() {
        // The three requests are sent back to back, and none waits for another.
        ApiRequests.getRoomAvatarInfo(this, 0, userId, chatRoomId, null)
        ApiRequests.requestUserRelayStatus(this, userId)
        ApiRequests.requestPlayedRecently(this, userId)
    }

    private fun toggleFollow() {
        // A relation above 1 counts as followed. Relation 2 sends 1 with REQUEST_UNFOLLOW;
        // relation 0 or 1, or no profile yet, sends 0 with REQUEST_FOLLOW.
        val followed = (avatarInfo?.relation ?: 0) > 1
        ApiRequests.saveFollower(this, if (followed) 1 else 0, userId, if (followed) REQUEST_UNFOLLOW else REQUEST_FOLLOW)
    }

    private fun showMoreMenu() {
        // The profile is captured once, so the labels and the actions of this menu work from the
        // same snapshot even if avatarInfo changes while the dialog is open.
        val info = avatarInfo
        val blacked = (info?.blackRelation ?: 0) > 0
        // Item positions are the which values of the when below: 0 is remark, 1 is special follow,
        // 2 is black list.
        val items = arrayOf(
            getString(R.string.str_set_remarks),
            if ((info?.type ?: 0) == 1) "取消特别关注" else "特别关注",
            if (blacked) "移出黑名单" else "拉黑"
        )
        AlertDialog.Builder(this).setItems(items) { _, which ->
            when (which) {
                0 -> showRemarkInput()
                // Type 1 means specially followed, so the call asks for the opposite: 1 becomes 0,
                // and any other value becomes 1.
                1 -> ApiRequests.saveFollowType(this, if ((info?.type ?: 0) == 1) 0 else 1, userId, REQUEST_SPECIAL_FOLLOW)
                2 -> if (blacked) {
                    // Removal takes a black-list row built here; a user id that is not a number
                    // becomes 0.
                    ApiRequests.removeFromBlacklist(this, BlackListBean.Rows().apply { blackUserId = userId?.toIntOrNull() ?: 0 })
                } else {
                    ApiRequests.moveToBlacklist(this, userId)
                }
            }
        }.show()
    }

    private fun showRemarkInput() {
        // A missing or non-numeric id becomes 0 and is still passed to both the popup and
        // setRemark.
        val id = userId?.toLongOrNull() ?: 0L
        XPopup.Builder(this).moveUpToKeyboard(true).asCustom(FollowRemarkPopup(this, id).apply {
            // Inside apply, this is the popup, so the activity is named explicitly; the entered
            // remark arrives as it.
            onSureClickListener = { ApiRequests.setRemark(this@PersonMainActivity, id, it) }
        }).show()
    }

    fun onRoomAvatarInfoLoaded(item: ResponseItem<RoomAvatarInfoBean>?) {
        // A null response, or one without data, leaves the page unchanged.
        val info = item?.data ?: return
        avatarInfo = info
        val profile = info.userProfile
        // A remark set by the viewer takes the place of the display name; onRemarkChanged uses the
        // same rule.
        findViewById<TextView>(R.id.tv_name)?.text = if (info.remark.isNotEmpty()) info.remark else profile?.displayName
        findViewById<TextView>(R.id.tv_intro)?.text = profile?.intro
        // Without a profile, the id line falls back to the id from the intent.
        findViewById<TextView>(R.id.tv_user_id)?.text = "ID: ${profile?.id ?: userId}"
        findViewById<TextView>(R.id.tv_follows)?.text = "关注 ${profile?.follows ?: 0}"
        findViewById<TextView>(R.id.tv_fans)?.text = "粉丝 ${profile?.fancs ?: 0}"
        findViewById<ImageView>(R.id.iv_avatar)?.let { Glide.with(this).load(profile?.avatar).into(it) }
        findViewById<TextView>(R.id.tv_room)?.apply {
            // onRelayStatusLoaded also sets this view's visibility, so whichever of the two
            // answers is handled last decides it.
            visibility = if (info.roomName.isNotEmpty()) View.VISIBLE else View.GONE
            text = info.roomName
        }
        updateFollowButton()
    }

    private fun updateFollowButton() {
        // Same rule as toggleFollow: a relation above 1 shows 已关注 and the selected state.
        val followed = (avatarInfo?.relation ?: 0) > 1
        findViewById<TextView>(R.id.btn_follow)?.apply {
            text = if (followed) "已关注" else getString(R.string.add_follow)
            isSelected = followed
        }
    }

    fun onSpecialFollowResult(item: ResponseItem<Boolean>?, code: Int) {
        // Only a data value of true counts as specially followed. False, null or a missing
        // response all set type 0 and show the cancel toast.
        avatarInfo?.type = if (item?.data == true) 1 else 0
        showToast(if (item?.data == true) "已特别关注" else "已取消特别关注")
    }

    fun onRemarkChanged(remark: String) {
        avatarInfo?.remark = remark
        // An empty remark falls back to the display name, as in onRoomAvatarInfoLoaded.
        findViewById<TextView>(R.id.tv_name)?.text = if (remark.isNotEmpty()) remark else avatarInfo?.userProfile?.displayName
    }

    fun onBlackSuccess() {
        // Keeping blackRelation in step makes the next more menu offer removal instead of
        // blacking.
        avatarInfo?.blackRelation = 1
        showToast("拉黑成功")
    }

    fun onRemoveBlackSuccess() {
        // Reset to 0 so the menu offers 拉黑 again.
        avatarInfo?.blackRelation = 0
        showToast("已移出黑名单")
    }

    fun onRelayStatusLoaded(response: ResponseItem<UserRelayStatusBean?>?) {
        // The room line is shown whenever relay data is present, whatever that data contains.
        findViewById<View>(R.id.tv_room)?.visibility = if (response?.data != null) View.VISIBLE else View.GONE
    }

    fun onPlayedRecentlyLoaded(item: ResponseItem<List<PlayedRecentlyBean>>?) {
        playedRecently = item?.data
        // An answer without data shows a count of 0.
        findViewById<TextView>(R.id.tv_played)?.text = "最近在玩 ${playedRecently?.size ?: 0}"
    }

    fun onSocietyRoomGameLoaded(item: ResponseItem<UserSocietyAndGame>?) {
        societyAndGame = item?.data
    }

    fun jumpToSociety(item: ResponseItem<MySocietyBean>?) {
        // Any missing link in the chain, from the response down to the society, opens nothing.
        val society = item?.data?.societyInfoResult?.society ?: return
        SocietyDetailActivity.start(this, society.societyNo)
    }

    /** Answers of the record lists: a code other than 0 means the person keeps records private. */
    override fun <T> onSharedCallbackResult(item: ResponseItem<T>?, requestCode: Int) {
        // A null item changes nothing, and on one's own page recordPublic stays true. Otherwise
        // each answer overwrites it, so the last answer handled decides.
        if (item != null && !isSelf) recordPublic = item.code == 0
    }

    /**
     * All four entry points from here down route to onSharedCallbackResult, so any answer they
     * receive can change recordPublic.
     */
    override fun <T> onResult(item: ResponseItem<T>?, requestCode: Int) = onSharedCallbackResult(item, requestCode)

    fun <T> onRequestResult(item: ResponseItem<T>?, requestCode: Int) = onSharedCallbackResult(item, requestCode)

    fun <T> onPersonResult(item: ResponseItem<T>?, requestCode: Int) = onSharedCallbackResult(item, requestCode)

    override fun <T> handleResponse(response: ResponseItem<T>?, requestCode: Int) = onSharedCallbackResult(response, requestCode)
}
