/*
 * Shows a popup where the user picks new room managers from three pager tabs: online users,
 * follows and fans. The three list fragments are built lazily, each from its own copy of mArgs
 * plus the current manager list. Each list reports selection changes back to this popup: the
 * online list through accept, and the follows and fans lists through onFollowsItemChecked and
 * onFansItemChecked. Every change rebuilds the union of checked ids in getCheckList and refreshes
 * the add button. Clicking add checks the count against managerLimit and sends every id in one
 * updateRoomManagers request, with this popup as the listener.
 */
package com.valvavia.sly.android.dialog.room

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.util.Consumer
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.adapter.MyViewPager2Adapter
import com.valvavia.sly.android.adapter.SearchFollowsListAdapter
import com.valvavia.sly.android.adapter.room.UserListAdapter
import com.valvavia.sly.android.dialog.BaseRoomListPopup
import com.valvavia.sly.android.event.RefreshRoomListPopupEvent
import com.valvavia.sly.android.fragment.ChooseFansListFragment
import com.valvavia.sly.android.fragment.ChooseFollowsListFragment
import com.valvavia.sly.android.fragment.room.RoomListFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.ToastUtils
import listeners.CheckUpdateListener
import org.greenrobot.eventbus.EventBus

class RoomManagerChoosePopup(hostActivity: BaseStartGameActivity, roomId: String, mParam: Pair<Int, Int>) :
    BaseRoomListPopup(hostActivity, 2, roomId), RequestListener, CheckUpdateListener, Consumer<Int> {

    @JvmField
    val hostActivity: BaseStartGameActivity = hostActivity

    // first: current manager count, second: maximum allowed
    @JvmField
    val managerLimit: Pair<Int, Int> = mParam

    @JvmField
    var tabLayout: TabLayout? = null

    @JvmField
    var viewPager: ViewPager2? = null

    @JvmField
    var addButton: Button? = null

    /**
     * Goes into each fragment's arguments when that fragment is first built, so it must be
     * assigned before onCreate attaches the pager adapter. Fragments that already exist do not see
     * later changes.
     */
    var mRoomManagers: java.util.ArrayList<String>? = null

    @JvmField
    var selectedCount: Int = 0

    private val mUserList: RoomListFragment by lazy {
        // The Bundle copy gives the fragment its own arguments, so the puts below leave the shared
        // mArgs unchanged.
        RoomListFragment.Companion.newInstance(Bundle(mArgs).apply {
            putString(
                "key",
                "在线用户"
            )
            putBoolean("isSelectingUserList", true)
            putStringArrayList("roomManager", mRoomManagers)
        }).apply {
            // Registers this popup so that selection changes in the online list call accept.
            countListener = this@RoomManagerChoosePopup
        }
    }

    private val mFollowsFragment: ChooseFollowsListFragment by lazy {
        ChooseFollowsListFragment.Companion.newInstance(Bundle(mArgs).apply {
            putBoolean("isSelectingUserList", true)
            putStringArrayList("roomManager", mRoomManagers)
            putInt("darkTheme", 1)
        }).apply { setCheckUpdateListener(this@RoomManagerChoosePopup) }
    }

    private val mFansFragment: ChooseFansListFragment by lazy {
        ChooseFansListFragment.Companion.newInstance(Bundle(mArgs).apply {
            putBoolean("isSelectingUserList", true)
            putStringArrayList("roomManager", mRoomManagers)
            putInt("darkTheme", 1)
        }).apply {
            setCheckUpdateListener(
                this@RoomManagerChoosePopup
            )
        }
    }

    private val mAdapter: MyViewPager2Adapter by lazy {
        MyViewPager2Adapter(hostActivity).apply {
            // The fragment order must match mTabItems, because bindTabTitle labels each tab by its
            // position.
            setFragments(arrayOf<Fragment>(mUserList, mFollowsFragment, mFansFragment))
        }
    }

    private val mTabItems: Array<String> by lazy {
        arrayOf(
            "在线",
            getContext().getString(R.string.title_follows),
            getContext().getString(R.string.title_fans)
        )
    }

    /**
     * If the result is null or not a success, nothing happens and the popup stays open. On success
     * it refreshes the host's room info, posts a RefreshRoomListPopupEvent so that listening
     * popups reload, shows the server message and closes.
     */
    fun handleAddResult(
        result: ResponseItem<JsonObject>?,
        op: String
    ) {
        if (result != null && result.isSuccess()) {
            hostActivity.refreshRoomInfo()
            EventBus.getDefault()
                .post(
                    RefreshRoomListPopupEvent(
                        null,
                        1
                    )
                )
            ToastUtils.show(
                result.errmsg
            )
            dismiss()
        }
    }

    fun updateAddButton(count: Int) {
        val addButton = this.addButton
        if (addButton != null) {
            // The count is stored under tag key Int.MAX_VALUE so that onClick can read it back
            // without calling getCheckList again.
            addButton.setTag(Int.MAX_VALUE, count)
            addButton.setText(
                addButton.getResources()
                    .getString(
                        R.string.room_manager_add,
                        count
                    )
            )
            // For example, with managerLimit (3, 5): a count of 0 disables the button, and a count
            // of 4 enables it. onClick then refuses the request, because 4 + 3 > 5.
            addButton.setEnabled(managerLimit.first <= managerLimit.second && count > 0)
        }
    }

    fun getCheckList(): Set<String> {
        // Starts from the online list's checked ids. If that adapter is not a UserListAdapter or
        // has no ids, it starts from an empty ordered set.
        val set: MutableSet<String> =
            (mUserList.getListAdapter() as? UserListAdapter)?.checkedUserIds?.toMutableSet()
                ?: LinkedHashSet<String>()
        val checkedFollows = mFollowsFragment.adapter
            ?.checkedList
        val checkedFans = mFansFragment.followsAdapter
            ?.checkedList
        if (checkedFollows != null && checkedFollows.size > 0) {
            for (item in checkedFollows) {
                // Skips checked entries that have no profile, since they have no id to add.
                val userProfile = item.userProfile ?: continue
                set.add(
                    userProfile.id
                        .toString()
                )
            }
        }
        if (checkedFans != null && checkedFans.size > 0) {
            for (item in checkedFans) {
                val userProfile = item.userProfile ?: continue
                set.add(
                    userProfile.id
                        .toString()
                )
            }
        }
        // The set removes duplicates, so a user checked in two tabs counts once in the button
        // label and is sent once. The result is a read-only copy.
        return set.toSet()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_room_manager_choose
    }

    override fun onClick(view: View?) {
        if (view == addButton) {
            // A missing or non-Int tag counts as 0.
            val tag: Int = view?.getTag(Int.MAX_VALUE) as? Int ?: 0
            // Refuse when the selection would exceed the manager limit
            if (tag + managerLimit.first > managerLimit.second) {
                ToastUtils.showWarning(
                    "可设管理人员数超过上限"
                )
                return
            }
            val checkList = getCheckList()
            // An empty selection sends no request.
            if (checkList.size > 0) {
                ApiRequests.updateRoomManagers(
                    this,
                    mRoomId,
                    "1",
                    checkList.joinToString(separator = ",")
                )
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        this.tabLayout = findViewById<TabLayout>(R.id.room_tab)
        this.viewPager = findViewById<ViewPager2>(R.id.room_pager)
        val findViewById: View? = findViewById(R.id.room_manager_add)
        // addButton stays null until this line runs, so any earlier updateAddButton call has no
        // effect.
        this.addButton = findViewById as Button?
        val tabs: TabLayout? = tabLayout
        val pager: ViewPager2? = viewPager
        if (tabs != null && pager != null) {
            // The adapter must be set before attach, because TabLayoutMediator.attach throws if
            // the ViewPager2 has no adapter.
            pager.setAdapter(mAdapter)
            TabLayoutMediator(
                tabs,
                pager,
                TabLayoutMediator.TabConfigurationStrategy
                { tab: TabLayout.Tab, i: Int ->
                    Companion.bindTabTitle(
                        this,
                        tab,
                        i
                    )
                }).attach()
        }
        val button: Button? = addButton
        if (button != null) {
            // The button starts with a count of 0, so it is disabled until something is checked.
            updateAddButton(0)
            button.setOnClickListener(this)
        }
    }

    override fun accept(count: Int?) {
        selectedCount = count ?: 0
        // The reported count is stored, but the button shows the union size across all three tabs
        // instead.
        updateAddButton(getCheckList().size)
    }

    override fun onFansItemChecked(position: Int) {
        val followsAdapter: SearchFollowsListAdapter? = mFansFragment.followsAdapter
        if (followsAdapter != null) {
            // If the fans adapter does not exist yet, nothing is toggled, but the button is still
            // recounted.
            followsAdapter.toggleChecked(position)
        }
        updateAddButton(getCheckList().size)
    }

    override fun onFollowsItemChecked(position: Int) {
        val adapter: SearchFollowsListAdapter? = mFollowsFragment.adapter
        if (adapter != null) {
            adapter.toggleChecked(position)
        }
        updateAddButton(getCheckList().size)
    }

    override fun addInnerContent() {
        super.addInnerContent()
        val findViewById = findViewById<View>(R.id.room_list_container)
        if (findViewById != null) {
            val layoutParams: ViewGroup.LayoutParams? = findViewById.getLayoutParams()
            if (layoutParams != null) {
                // The container is 360 x 498 dp on tall layouts and 360 x 360 dp otherwise.
                // Nothing changes if the view or its layout params are missing.
                if (BaseRoomListPopup.isTallLayout()) {
                    layoutParams.height = SizeUtils.dp2px(498.0f)
                    layoutParams.width = SizeUtils.dp2px(360.0f)
                } else {
                    layoutParams.height = SizeUtils.dp2px(360.0f)
                    layoutParams.width = SizeUtils.dp2px(360.0f)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        private fun bindTabTitle(
            popup: RoomManagerChoosePopup,
            tab: TabLayout.Tab,
            position: Int
        ) {
            val textView =
                tab.getCustomView()?.findViewById<TextView>(R.id.content)
            // If the tab has no custom view, or that view has no content TextView, the tab keeps
            // no title.
            textView?.setText(popup.mTabItems[position])
        }
    }
}
