/*
 * Hosts the follow list and the fan list of one user as two pages of a ViewPager2 with linked
 * tabs, opened through start with an optional user id and a flag choosing the fan page. initData
 * builds both fragments and keeps references to them. Item menus, follow and special-follow result
 * callbacks, remark updates and refresh events all act on those two fragments. isSelf decides
 * whether the sort button and the extra menu are shown, so followerId must be read from the intent
 * before anything calls it.
 */
package com.valvavia.sly.android.activity

import com.lxj.xpopup.XPopup
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.tabs.TabLayoutMediator
import com.lxj.xpopup.core.BasePopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.MyViewPager2Adapter
import com.valvavia.sly.android.bean.RoomAvatarInfoBean
import com.valvavia.sly.android.dialog.FollowRemarkPopup
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.RefreshFollowsAndFansEvent
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.fragment.FansListFragment
import com.valvavia.sly.android.fragment.SearchableFollowsListFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import kotlinx.android.synthetic.main.activity_follows_and_fans.*

class FollowsAndFansActivity : BaseActivity() {
    companion object {
        /**
         * @param isFans 是否切换到粉丝列表
         * @param followerId 用于查询指定用户的 关注列表&粉丝列表 的id。null即表示当前用户
         * */
        fun start(activity: Activity, isFans: Boolean = false, followerId: String? = null) {
            // IS_FANS is always written, but followerId only when non-null, so a null id reads
            // back as null and isSelf treats the screen as the current user's.
            activity.startActivity(Intent(activity, FollowsAndFansActivity::class.java).apply {
                putExtra("IS_FANS", isFans)
                followerId?.let { putExtra("followerId", it) }
            })
        }
    }

    // Null or empty means the current user; it is passed unchanged to both fragment factories.
    private var followerId: String? = null
    private val sortMenuItems by lazy {
        arrayOf("最新关注", "最早关注")
    }
    // Index into sortMenuItems of the chosen sort; the default 0 matches the first entry, and the
    // sort popup highlights the row at this index.
    private var sortType = 0
    private val blackListItems = arrayOf("黑名单")
    // True from onResume until onStop, so a paused but still started screen counts as resumed and
    // skips event-driven reloads.
    private var isResumed: Boolean = false
    // Menu for items whose type is 1; handleMenuAction matches the tapped text against these same
    // strings, so the two must stay in step.
    private val specialMenuItems by lazy {
        arrayOf(getString(R.string.str_remove_special_follow),
            getString(R.string.str_set_remarks),
            getString(R.string.str_cancel_follow))
    }
    private val normalMenuItems by lazy {
        arrayOf(getString(R.string.str_add_special_follow),
            getString(R.string.str_set_remarks),
            getString(R.string.str_cancel_follow))
    }
    private var followsFragment: SearchableFollowsListFragment? = null
    private var fansFragment: FansListFragment? = null
    override fun onPrepared() {
        // onBackPressed may already finish the activity; finish is called afterwards regardless.
        iv_follows_back.setOnClickListener {
            onBackPressed()
            finish()
        }
        // The attach list has one entry, and any tap on it opens the blacklist screen.
        iv_more.setOnClickListener {
            XPopup.Builder(this@FollowsAndFansActivity).apply {
                hasShadowBg(false)
                isDestroyOnDismiss(true)
                atView(iv_more)
                offsetY(SizeUtils.dp2px(8f))
            }.asAttachList(blackListItems, null, { position: Int, text: String ->
                openBlackList(text)
            }, R.layout.attach_room_list_view, R.layout.attach_room_list_item_view).show()
        }
        iv_follow_sort.setOnClickListener {
            showSortMenu(it)
        }
    }

    // Binds the cancel view once the popup has been laid out, for the case where it is not yet
    // laid out when show returns. It removes itself first so the binding runs only on the first
    // layout pass.
    private class CancelBindingListener(private val popup: BasePopupView) :
        View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            v.removeOnLayoutChangeListener(this)
            v.findViewById<View>(com.lxj.xpopupext.R.id.tv_cancel)
                .setOnClickListener(PopupDismissListener(popup))
        }
    }

    private class PopupDismissListener(private val popup: BasePopupView) :
        View.OnClickListener {
        override fun onClick(v: View) {
            popup.dismiss()
        }
    }

    // The menu is picked by item.type: 1 gives the remove-special-follow entry, any other value
    // gives the add entry.
    fun showItemMenu(item: RoomAvatarInfoBean) {
        val popupView = XPopup.Builder(this@FollowsAndFansActivity).apply {
            isDestroyOnDismiss(true)
        }.asBottomList(null, if (item.type == 1) specialMenuItems else normalMenuItems,
            null, -1, { position: Int, text: String ->
                handleMenuAction(text, item)
            },
            R.layout.bottom_list_view_with_cancel,
            R.layout.bottom_list_item_view).show()
        // The cancel view is looked up right away only if the popup is already laid out with no
        // pending layout. Otherwise the lookup waits for CancelBindingListener.
        when {
            ViewCompat.isLaidOut(popupView) && !popupView.isLayoutRequested -> {
                popupView.findViewById<View>(com.lxj.xpopupext.R.id.tv_cancel)
                    .setOnClickListener(PopupDismissListener(popupView))
            }
            else -> {
                popupView.addOnLayoutChangeListener(CancelBindingListener(popupView))
            }
        }
    }

    private fun showSortMenu(targetView: View) {
        XPopup.Builder(this@FollowsAndFansActivity).apply {
            hasShadowBg(false)
            isDestroyOnDismiss(true)
            atView(targetView)
        }.asAttachList(sortMenuItems, null, { position: Int, text: String ->
            sortType = position
            followsFragment?.reloadWithRelation(sortType)
        }, R.layout.attach_room_list_view, R.layout.attach_room_list_item_view).show().also { popup ->
            when {
                ViewCompat.isLaidOut(popup) && !popup.isLayoutRequested -> {
                    // Colours every visible row: the row whose index equals sortType gets the
                    // highlight colour, the rest white. With sortType 1 the second row is
                    // highlighted.
                    popup.findViewById<RecyclerView>(R.id.recyclerView)?.children?.forEachIndexed { index, view ->
                        val tv_text = view.findViewById<TextView>(R.id.tv_text)
                        if (sortType == index) {
                            tv_text.setTextColor(Color.parseColor("#F56F28"))
                        } else {
                            tv_text.setTextColor(Color.WHITE)
                        }
                    }
                }
                else -> {
                    // Same highlighting as above, deferred to the first layout and then
                    // unregistered so later layouts do not repeat it.
                    popup.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int,
                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                            v.removeOnLayoutChangeListener(this)
                            v.findViewById<RecyclerView>(R.id.recyclerView)?.children?.forEachIndexed { index, view ->
                                val tv_text = view.findViewById<TextView>(R.id.tv_text)
                                if (sortType == index) {
                                    tv_text.setTextColor(Color.parseColor("#F56F28"))
                                } else {
                                    tv_text.setTextColor(Color.WHITE)
                                }
                            }
                        }
                    })
                }
            }

        }


    }

    override fun initData() {
        // Must run before the fragments are created, since both factories and isSelf read this
        // field.
        followerId = intent.getStringExtra("followerId")
        setUpToolbarWithDefaults()
        val adapter = MyViewPager2Adapter(this).also {
            it.setFragments(arrayOf<Fragment>(
                SearchableFollowsListFragment.factory.newInstance(followerId).also { s -> followsFragment = s }, FansListFragment.factory.newInstance(followerId).also { s -> fansFragment = s }
            ))
        }
        view_pager_follows.adapter = adapter
        // A limit of 2 keeps both pages alive, so the fragment references stay usable for updates
        // from any tab.
        view_pager_follows.offscreenPageLimit = 2
        // Tab text is set only when the tab has a custom view containing the content id. Position
        // 0 is follows and 1 is fans, matching the fragment order above.
        TabLayoutMediator(tab_follows, view_pager_follows) { tab, position ->
            tab.customView?.findViewById<TextView>(R.id.content)?.text = tabTexts[position]
        }.attach()
        // The callback is registered before initTabSelection, so selecting page 1 there also runs
        // onPageSelected and hides the sort button.
        registerPageListener()
        initTabSelection()
    }

    // Pushes the new remark to both lists, since the same user may appear in either one.
    fun updateRemark(userId: Long, remarkName: String) {
        followsFragment?.updateRemark(userId, remarkName)
        fansFragment?.updateRemark(userId, remarkName)
    }

    /**
     * 初始化标签选择
     */
    private fun initTabSelection() {
        // Only the current user's own screen keeps the more menu; for another user it stays hidden
        // but still takes its space.
        if (!isSelf())
            iv_more.visibility = View.INVISIBLE
        val extra = intent.getBooleanExtra("IS_FANS", false)
        if (extra) {
            tab_follows.getTabAt(1)?.select()
            view_pager_follows.currentItem = 1
        } else if (isSelf()) {
            iv_follow_sort.visibility = View.VISIBLE
        }
    }

    /**
     * 注册页面切换监听器
     */
    private fun registerPageListener() {
        view_pager_follows.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Sorting applies only to the follows page and only for the current user.
                if (isSelf() && position == 0)
                    iv_follow_sort.visibility = View.VISIBLE
                else
                    iv_follow_sort.visibility = View.GONE
            }
        })
    }

    /**
     * 处理菜单项点击
     */
    private fun handleMenuAction(action: String, item: RoomAvatarInfoBean) {
        // Dispatch compares the tapped text with string resources rather than positions, so a
        // label missing from these branches does nothing.
        when (action) {
            getString(R.string.str_cancel_follow) -> {// 取消关注
                // The final 2 matches the unfollow branch in onFollowResult.
                ApiRequests.saveFollower(this, 2, item.followerId.toString(), 2)
            }

            getString(R.string.str_add_special_follow) -> {// 特别关注
                ApiRequests.saveFollowType(this, 1, item.followerId.toString(), 1)
            }

            getString(R.string.str_remove_special_follow) -> {// 移出特别关注
                ApiRequests.saveFollowType(this, 2, item.followerId.toString(), 2)
            }

            getString(R.string.str_set_remarks) -> {// 设置备注
                // The popup gets the profile id, or 0 when the profile is null, while the remark
                // request itself is keyed by followerId.
                val popup = FollowRemarkPopup(this, item.userProfile?.id ?: 0).apply {
                    onSureClickListener = { 
                        ApiRequests.setRemark(this@FollowsAndFansActivity, item.followerId, it)
                    }
                }
                XPopup.Builder(this).apply {
                    moveUpToKeyboard(true)
                    dismissOnBackPressed(true)
                    dismissOnTouchOutside(true)
                }.asCustom(popup).show()
            }
        }
    }

    fun onSpecialFollowResult(
        data: ResponseItem<Boolean>?,
        type: Int = 0,
        id: String?
    ) {
        // Only an errcode of 0 with a data value of true counts as success; anything else,
        // including null data, is ignored here.
        if (data?.errcode == 0 && data.data == true) {
            when (type) {
                // 加入特别关注
                1 -> {
                    showToast("已加入特别关注", 0)
                }
                // 移出特别关注
                2 -> {
                    showToast("已移出特别关注", 0)
                }
            }
            // A null id becomes 0; a non-numeric id makes toLong throw. Any type other than 1 is
            // passed on as a removal.
            followsFragment?.updateType(id?.toLong() ?: 0L, type == 1)
            fansFragment?.updateFanType(id?.toLong() ?: 0L, type == 1)
        }
    }

    fun onFollowResult(
        data: ResponseItem<RoomAvatarInfoBean>?,
        type: Int = 0,
        id: String?
    ) {
        // Success needs errcode 0 and a non-null body; type 1 marks a follow, any other type an
        // unfollow in both fragments.
        if (data?.errcode == 0 && data.data != null) {
            when (type) {
                // 关注
                1 -> {
                    showToast("关注成功", 0)
                }
                // 取消关注
                2 -> {
                    showToast("已取消关注", 0)
                }
            }
            followsFragment?.updateRelation(id?.toLong() ?: 0L, type == 1)
            fansFragment?.updateFollowState(id?.toLong() ?: 0L, type == 1)
        }
    }

    override fun error(e: Throwable?, requestCode: Int) {
        // For request code 0, this one API error code is swallowed with no message; every other
        // error goes to the base handling.
        if (e is ApiException && requestCode == 0 && e.errorCode == 140500) {

        } else
            super.error(e, requestCode)
    }

    private val tabTexts by lazy {
        arrayOf(getString(R.string.title_follows),
            getString(R.string.title_fans))
    }

    // The tapped text is not used; the blacklist opens whatever entry was chosen.
    private fun openBlackList(item: String) {
        BlackListActivity.start(this)
    }

    override fun getLayoutId() = R.layout.activity_follows_and_fans

    override fun onMessageEvent(messageEvent: MessageEvent) {
        super.onMessageEvent(messageEvent)
        when (messageEvent) {
            is RefreshFollowsAndFansEvent -> {
                // Reacts only to events aimed at this activity class, and reloads only while the
                // screen is not resumed; a resumed screen skips the reload.
                if (FollowsAndFansActivity::class.java == messageEvent.activityClass) {
                    if (!isResumed) {
                        followsFragment?.reload()
                        fansFragment?.reload()
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent comes first so initTabSelection reads the new IS_FANS flag. A false flag does
        // not switch back to the follows page.
        setIntent(intent)
        initTabSelection()
        fansFragment?.reload()
    }

    override fun onPause() {
        super.onPause()
        // Hides any keyboard left open, for example by the search field or the remark popup, when
        // leaving the screen.
        KeyboardUtils.hideSoftInput(this)
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    override fun onStop() {
        super.onStop()
        isResumed = false
    }

    private fun isSelf():Boolean{
        // With no id this returns true. Otherwise it compares with the current user's uid as a
        // string; a null user turns into the text "null" and normally fails the check.
        if (!TextUtils.isEmpty(followerId)){
            val currentUser = AppUtil.getCurrentUser()
            if (followerId != currentUser?.uid.toString()){
                return false
            }
        }
        return true
    }

}
