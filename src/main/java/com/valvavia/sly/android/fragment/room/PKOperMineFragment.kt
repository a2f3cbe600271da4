/*
 * The "Mine" tab of the PK room, showing the user's PK level, balance, reward chests and magic
 * cards. `initViews` sets up two horizontal lists, shows the current user's name and avatar, and
 * subscribes to EventBus; `onDestroy` unsubscribes. `refresh` runs on start and on a
 * `RefreshUIEvent` aimed at this class. It fires four requests whose answers fill the sections
 * through the update methods. Cards are kept in `cards`, so using one updates the count and list
 * locally without asking again.
 */
package com.valvavia.sly.android.fragment.room

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.valvavia.sly.android.adapter.room.DTGroupCardAdapter
import com.valvavia.sly.android.adapter.room.PKMineBoxAdapter
import app.http.callback.GameApi
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.bean.MyCardListBean
import com.valvavia.sly.android.bean.room.RoomPKMineBoxBean
import com.valvavia.sly.android.bean.room.RoomPKMineUserBean
import com.valvavia.sly.android.databinding.FragmentPkroomMineBinding
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.RefreshUIEvent
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

/**
 * "Mine" tab of the PK room: the user's PK level, balance, reward chests and magic cards.
 */
class PKOperMineFragment : VbBaseFragment<FragmentPkroomMineBinding>() {
    companion object {
        fun create(mHostActivityIn: WeakReference<PkRoomActivity>): PKOperMineFragment {
            val f = PKOperMineFragment()
            // The host is held weakly; `get()` returns null once the activity has been collected.
            f.hostActivity = mHostActivityIn
            return f
        }
    }

    var hostActivity: WeakReference<PkRoomActivity>? = null
    /**
     * The list the card adapter is built on. `updateSectionGoods` replaces it and
     * `updateCardActivate` changes it in place.
     */
    private var cards: MutableList<MyCardListBean.CardList> = mutableListOf()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentPkroomMineBinding =
        FragmentPkroomMineBinding.inflate(inflater, container, attachToRoot)

    override fun initViews() {
        binding?.recyclerViewRewardBox?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding?.recyclerViewCard?.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        // With no current user, the name and avatar keep their layout defaults.
        AppUtil.getCurrentUser()?.let { user ->
            binding?.tvUserName?.text = user.display_name
            binding?.rivAvatar?.let { Glide.with(it).load(user.avatar).into(it) }
        }
        // Registration here is paired with `unregister` in `onDestroy`. EventBus rejects
        // registering the same subscriber twice, so `initViews` must not run again before
        // `onDestroy`.
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        refresh()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // Other `MessageEvent`s, and refresh events aimed at another class, are ignored. The
        // handler runs on the main thread, so it may touch views.
        if (messageEvent is RefreshUIEvent && PKOperMineFragment::class.java == messageEvent.activityClass) {
            refresh()
        }
    }

    fun refresh() {
        // The four requests are independent, so their answers can arrive in any order and each
        // fills its own section.
        GameApi.getRbUser(this)
        ApiRequests.getUserInfo(this, null, null, null, null, 0)
        GameApi.getBoxList(this)
        GameApi.getRbCardList(this)
    }

    fun updateUserInfo(response: ResponseItem<RoomPKMineUserBean>?) {
        val data = response?.data ?: return
        // A failed or empty answer leaves the level text as it was.
        binding?.pkLevelText?.text = AppUtil.formatLevelLabel(data.level)
    }

    fun updateBalance(item: ResponseItem<JsonObject>?, position: Int) {
        val json = item?.data ?: return
        // A missing or JSON-null "balance" shows "0". The `position` argument is not used.
        binding?.dtTaskJifen?.text = json.get("balance")?.takeIf { !it.isJsonNull }?.asString ?: "0"
    }

    fun updateMineBoxList(response: ResponseItem<List<RoomPKMineBoxBean>>?) {
        val boxes = response?.data.orEmpty()
        // The chest count is the sum of `num` over all boxes, so boxes with 2 and 3 show "5". An
        // empty list shows "0" along with the empty placeholder.
        binding?.tvRewardBoxNum?.text = boxes.sumOf { it.num }.toString()
        binding?.rlEmptyRewardBox?.visibility = if (boxes.isEmpty()) View.VISIBLE else View.GONE
        binding?.recyclerViewRewardBox?.adapter = PKMineBoxAdapter(R.layout.item_pkroom_mine_box, boxes)
    }

    fun updateSectionGoods(item: ResponseItem<MyCardListBean>?) {
        // A failed answer empties the cards and shows the empty state.
        cards = item?.data?.data?.toMutableList() ?: mutableListOf()
        showCards()
    }

    /** A card was used: one fewer remains, and it leaves the list when none is left. */
    fun updateCardActivate(card: MyCardListBean.CardList?) {
        card ?: return
        // The card is changed in place. With remain 3 it becomes 2 and stays; with remain 1 it
        // becomes 0 and is removed. The object must be an element of `cards` for `remove` to find
        // it.
        card.remain -= 1
        if (card.remain <= 0) cards.remove(card)
        showCards()
    }

    private fun showCards() {
        // This counts remaining uses, not cards: two cards with 2 and 1 left show "3".
        binding?.tvMagicCardNum?.text = cards.sumOf { it.remain }.toString()
        binding?.rlEmptyMagicCard?.visibility = if (cards.isEmpty()) View.VISIBLE else View.GONE
        // A new adapter is built on the same mutable list each time.
        binding?.recyclerViewCard?.adapter = DTGroupCardAdapter(R.layout.item_dt_group_card, cards)
    }
}
