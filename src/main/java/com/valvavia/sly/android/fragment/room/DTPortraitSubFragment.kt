/*
 * Drives a horizontal soldier-picker list inside a PK room and turns a tap into a chat-room text
 * message. requestSoldiers asks GameApi for the current user. onMineUserLoaded stores that user
 * and then asks for soldiers. onSoldiersLoaded builds or refreshes the list and caches soldiers of
 * other types that are still on cooldown. A tap either summons right away or first goes through
 * the real-name checks in handleAuthResponse and the popup listeners. A sent message comes back
 * through notifySoldierSent, which starts that item's cooldown.
 */
package com.valvavia.sly.android.fragment.room

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.room.PkRoomActivity
import com.valvavia.sly.android.adapter.room.DTSoldierAdapter
import com.valvavia.sly.android.bean.RealNameTaskDetailBean
import com.valvavia.sly.android.bean.room.RoomPKGameSoldierBean
import com.valvavia.sly.android.bean.room.RoomPKMineUserBean
import com.valvavia.sly.android.databinding.FragmentPkroomDtPortraitSubBinding
import com.valvavia.sly.android.dialog.RealNameAuthPopup
import com.valvavia.sly.android.dialog.RealNameDetainPopup
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.event.RefreshUIEvent
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.blankj.utilcode.util.LogUtils
import com.valvavia.sly.android.util.NimMessageSender
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ToastUtils
import listeners.ClickListener
import listeners.ItemClickListener
import app.http.callback.GameApi
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

class DTPortraitSubFragment : VbBaseFragment<FragmentPkroomDtPortraitSubBinding>() {

    /**
     * Held weakly so the fragment does not keep the activity alive; every use re-reads it and
     * stops quietly once it is cleared.
     */
    var activityRef: WeakReference<PkRoomActivity>? = null

    private var mineUser: RoomPKMineUserBean? = null
    /**
     * The size of the list shown after filtering, not of the whole response; notifySoldierSent
     * uses it as the upper bound for a valid position.
     */
    private var soldierCount = 0
    /**
     * A soldier tapped while real-name status was not yet confirmed, kept so the auth popups can
     * summon it after the check.
     */
    private var selectedSoldier: RoomPKGameSoldierBean? = null

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ): FragmentPkroomDtPortraitSubBinding {
        return FragmentPkroomDtPortraitSubBinding.inflate(inflater, container, attachToRoot)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the base class already sees this tag when it logs during
        // creation.
        logTag = DTPortraitSubFragment::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Drops the cooldown cache written by onSoldiersLoaded, so a later room does not read this
        // room's cooldowns.
        SPStaticUtils.remove("CATCH_PK_CD_LIST")
        super.onDestroy()
    }

    override fun initData() {
        LogUtils.d(logTag, "initData")
        requestSoldiers()
    }

    override fun initViews() {
        binding?.recyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }

        EventBus.getDefault().register(this)
    }

    override fun afterActivityCreated() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event) {
            is RefreshUIEvent -> {
                // Other screens share this event type, so only events aimed at this class trigger
                // a reload.
                if (event.activityClass == DTPortraitSubFragment::class.java) {
                    LogUtils.d(logTag, "receive RefreshUIEvent")
                    requestSoldiers()
                }
            }
        }
    }

    fun requestSoldiers() {
        LogUtils.d(logTag, "requestData,DT_TYPE_CALL_SOLDIER")
        GameApi.getRbUser(this, 0)
    }

    fun summonSoldier(bean: RoomPKGameSoldierBean) {
        // The pending selection is used once: it is cleared whether or not the checks below pass.
        if (selectedSoldier != null) {
            selectedSoldier = null
        }

        val activity = activityRef?.get()
        // Blocks the summon when the activity is gone or the user is not in a PK.
        if (null == activity || !activity.isCurrentUserInPk()) {
            ToastUtils.showWarning("对战尚未开始，请稍后再试~")
            return
        }

        // With no user loaded yet, the level check is skipped and the summon goes ahead.
        mineUser?.let {
            if (it.level < bean.level) {
                ToastUtils.showWarning("当前等级不足，无法召唤${bean.name}")
                return
            }
        }

        val adapter = binding?.recyclerView?.adapter
        val soldierAdapter = if (adapter is DTSoldierAdapter) adapter else null
        // The adapter position goes along with the name so the matching item can start its
        // cooldown once the message is sent.
        soldierAdapter?.getItemPosition(bean)?.let {
            sendRoomText(bean.name, it)
        }

    }

    fun onSoldiersLoaded(item: ResponseItem<MutableList<RoomPKGameSoldierBean>>?) {
        item?.data?.let {
            // Only type-1 soldiers are listed, so soldierCount and adapter positions count those
            // items alone.
            it.filter { it.type == 1 }.toMutableList().run {
                LogUtils.d(logTag, "updateGetSoldiers,size:${size}")
                soldierCount = size
                val soldierAdapter = binding?.recyclerView?.adapter
                // The first load creates the adapter and its click listener. Later loads reuse the
                // adapter and only swap in the level and the data.
                if (null == soldierAdapter) {
                    val soldiers = this
                    binding?.recyclerView?.run {
                        adapter = DTSoldierAdapter(R.layout.item_dt_soldier, soldiers, mineUser?.level ?: 0).apply {
                            setSoldierClickListener(object : ItemClickListener<RoomPKGameSoldierBean> {
                                override fun onItemClick(view: View?, dataBean: RoomPKGameSoldierBean) {
                                    // Users already marked as verified summon at once. Others have
                                    // the soldier remembered and an authorisation pre-check
                                    // started.
                                    if (SharedPreferenceUtil.isRealNameAuthStatus) {
                                        summonSoldier(dataBean)
                                    } else {
                                        selectedSoldier = dataBean
                                        GameApi.preCheckAuthorize(this@DTPortraitSubFragment)
                                    }
                                }
                            })
                        }
                    }
                } else {
                    val adapter = binding?.recyclerView?.adapter
                    if (adapter is DTSoldierAdapter) {
                        adapter.myLevel = mineUser?.level ?: 0
                        adapter.setNewInstance(this)
                    }
                }
            }
        }
        item?.data?.let {
            // Soldiers of other types with cd above zero are cached as JSON. An empty result
            // leaves any earlier cache untouched.
            it.filter { it.type != 1 && it.cd > 0f }.toMutableList().run {
                LogUtils.d(logTag, "updateGetSoldiers2, result:${GsonUtils.toJson(this)}")
                if (isNotEmpty()) {
                    // 缓存仍在冷却中的兵种
                    SPStaticUtils.put("CATCH_PK_CD_LIST", GsonUtils.toJson(this))
                }
            }
        }
    }

    /**
     * Soldiers are requested only after the user arrives, because the adapter needs the user's
     * level to build its items.
     */
    fun onMineUserLoaded(item: ResponseItem<RoomPKMineUserBean>?) {
        item?.data?.let {
            mineUser = it
            GameApi.getRbSoldiers(this, 0)
        }
    }

    fun sendRoomText(text: String?, index: Int) {
        // A null or empty name shows a warning and sends nothing.
        if (text.isNullOrEmpty()) {
            ToastUtils.showWarning("不能发送空白内容")
            return
        }
        val activity = activityRef?.get()
        val roomId = activity?.chatRoomId
        // Without a chat room id nothing is sent and no message is shown.
        if (!roomId.isNullOrEmpty()) {
            NimMessageSender.run {
                sendChatRoomMessage(buildChatRoomTextMessage(roomId, text)) {
                    // Runs in the send callback, so the activity is read again in case it has gone
                    // since the send began.
                    activityRef?.get()?.sendChatMessage(it)

                    // 位置加上偏移量，在 notifySoldierSent 中再减去
                    notifySoldierSent(null, text, index + POSITION_OFFSET)
                }
            }
        }
    }

    fun notifySoldierSent(result: ResponseItem<JsonObject>?, text: String?, index: Int) {
        val activity = activityRef?.get()
        // Called with a null result from sendRoomText; the result and the text are handed on to
        // the activity unchanged.
        activity?.handleTaggedResponse(result as ResponseItem<JsonObject?>?, text.orEmpty())

        // Removes the offset and keeps only positions inside the list. Example: with 5 soldiers,
        // position 2 arrives as 2 + POSITION_OFFSET and starts cooldown on item 2. A raw 2 would
        // become negative and be ignored.
        index.minus(POSITION_OFFSET).takeIf {
            it in 0..<soldierCount
        }?.let {
            val adapter = binding?.recyclerView?.adapter
            if (adapter is DTSoldierAdapter) {
                adapter.startCooldown(it)
            }
        }
    }


    companion object {
        fun newInstance(activityWeakReference: WeakReference<PkRoomActivity>): DTPortraitSubFragment {
            val fragment = DTPortraitSubFragment()
            fragment.activityRef = activityWeakReference
            return fragment
        }

        /**
         * Always returns TYPE_NONE, which is 0.
         */
        val defaultType get() = TYPE_NONE

        private const val TYPE_NONE = 0
        /**
         * Keeps list positions passed through the send callback apart from plain small indexes;
         * notifySoldierSent only acts on values that still fall in range once it is removed.
         */
        const val POSITION_OFFSET = 0x111000
        const val DISPATCH_TROOP_TYPE_KEY = "DISPATCH_TROOP_TYPE"
    }

    /**
     * Handles clicks in the real-name auth popup. For auth type 1, cancelling the popup still
     * summons the pending soldier, unless the detain popup is shown first.
     */
    class AuthPopupClickListener(
        private val activity: Activity,
        private val authType: Int,
        private val fragment: DTPortraitSubFragment,
    ) : ClickListener {

        /**
         * Nested rather than inner, so it holds only the fragment passed to it. A cancel in the
         * detain popup summons the pending soldier, for auth type 1 only.
         */
        class DetainPopupClickListener(
            private val authType: Int,
            private val fragment: DTPortraitSubFragment,
        ) : ClickListener {

            override fun onClick(view: View?) {
                when (view?.id) {
                    com.synenix.cloudgame.R.id.btn_cancel -> {
                        if (authType == 1) {
                            fragment.selectedSoldier?.let {
                                fragment.summonSoldier(it)
                            }
                        }
                    }
                }
            }
        }

        override fun onClick(view: View?) {
            when (view?.id) {
                R.id.cancel_tv -> {
                    val detailStr = SharedPreferenceUtil.realNameTaskDetail
                    // With no stored task detail, the detain step is skipped and the code goes
                    // straight to the auth-type check.
                    if (!TextUtils.isEmpty(detailStr)) {
                        val detail = GsonUtils.fromJson(
                            SharedPreferenceUtil.realNameTaskDetail,
                            RealNameTaskDetailBean::class.java
                        )

                        var tooLittleTime = false
                        if (null != detail) {
                            // A task status of 0 shows the detain popup instead of summoning; the
                            // detain listener then decides on its own.
                            tooLittleTime = detail.status == 0
                        }

                        if (tooLittleTime) {
                            RealNameDetainPopup(activity).run {
                                setOnMyClickListener(DetainPopupClickListener(authType, fragment))
                                showPopup()
                            }
                            return
                        }
                    }

                    // For auth type 2, cancelling summons nothing and the pending soldier stays
                    // stored.
                    if (authType == 1) {
                        fragment.selectedSoldier?.let {
                            fragment.summonSoldier(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the result of the authorisation pre-check. Auth types 1 and 2 show the auth popup
     * and leave the summon to its listeners. Any other type summons the pending soldier straight
     * away. A missing data object does nothing.
     */
    fun handleAuthResponse(it: ResponseItem<JsonObject>?) {
        val activity = context as Activity
        it?.data?.let { data ->
            val authType = data["auth_type"].asInt
            if (authType == 1 || authType == 2) {
                RealNameAuthPopup(activity, false).run {
                    setOnMyClickListener(AuthPopupClickListener(activity, authType, this@DTPortraitSubFragment))
                    showPopup()
                }
                return
            }

            selectedSoldier?.let { summonSoldier(it) }
        }
    }
}
