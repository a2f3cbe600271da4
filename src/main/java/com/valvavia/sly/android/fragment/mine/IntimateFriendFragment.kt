/*
 * Shows the intimate-friend relationships of one user in a pull-to-refresh list, with a
 * placeholder card that invites a new friend. Loading runs in two steps: the config request (step
 * 2) loads the level configs, sorts them by level and stores them in the adapter, and then starts
 * the list request (step 0). The list response fills the adapter and then loads the profiles of
 * every user involved into the adapter's shared userProfiles map, which each row reads when it
 * binds. On the user's own page, a long press opens an unbind popup and then a confirm popup,
 * which sends a delete request (step 1). A successful delete posts an IntimateFriendEvent, and
 * this fragment handles that event by reloading the list. Each of the three request callbacks
 * routes its result to the first matching type of target, which for this fragment is
 * handleResponse.
 */
package com.valvavia.sly.android.fragment.mine

import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.children
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.CommonActivity2
import com.valvavia.sly.android.activity.InviteIntimacyActivity
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.TeamMessageActivity
import com.valvavia.sly.android.activity.VbBaseActivity
import com.valvavia.sly.android.adapter.StBaseAdapter
import com.valvavia.sly.android.adapter.society.SocietyPostBase
import com.valvavia.sly.android.bean.IntimateConfigBean
import com.valvavia.sly.android.bean.IntimateFriendBean
import com.valvavia.sly.android.bean.IntimateFriendsBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.db.RemarkDatabase
import com.valvavia.sly.android.db.UserProfileEntity
import com.valvavia.sly.android.db.UserRepository
import com.valvavia.sly.android.databinding.FragmentIntimateFriendBinding
import com.valvavia.sly.android.dialog.CommonPopupV2
import com.valvavia.sly.android.dialog.InsertSocietyCardPopup
import com.valvavia.sly.android.dialog.IntimateUnbindPopupView
import com.valvavia.sly.android.event.IntimateFriendEvent
import com.valvavia.sly.android.event.MessageEvent
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.fragment.search.BaseSearchFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.SharedPreferenceUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.ToastUtils
import com.valvavia.sly.android.util.ViewUtils
import com.valvavia.sly.android.util.addCommonParamsOptionalToken
import com.valvavia.sly.android.view.HotSocietyView
import com.valvavia.sly.android.view.widget.AnimViewWrapper
import com.valvavia.sly.android.view.widget.Avatar
import com.valvavia.sly.android.view.widget.DrawableText
import app.http.callback.ApiRequests
import app.http.callback.ResponseCallback
import ok.BaseView
import ok.HttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import listeners.ClickListener
import listeners.OnUserQueryListener
import listeners.ViewClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment whose arguments "userId" and "userSelf" choose whose relationships are listed and
 * whether the viewer is that user, which turns on unbinding and the extra click targets.
 */
class IntimateFriendFragment : VbBaseFragment<FragmentIntimateFriendBinding>() {

    /**
     * Memo of views found by id, filled by getCachedView and emptied when the view is destroyed.
     */
    private val cachedViews: MutableMap<Int, View> = mutableMapOf()
    var userId: String? = null
    /**
     * Set only in initViews; it stays null until then, and every check compares it with true, so
     * null acts as not-self.
     */
    var isSelf: Boolean? = null

    /**
     * Stops the pull-to-refresh spinner once any loading step ends, so a refresh that restarts
     * loading always ends its animation.
     */
    override fun end(step: Int) {
        super.end(step)
        binding?.refreshLayout?.finishRefresh()
    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean
    ) = FragmentIntimateFriendBinding.inflate(inflater, container, attachToRoot)

    /**
     * Reads the arguments, wires the list and registers for events. isSelf must be set before the
     * adapter is first read here, because the lazy adapter chooses its listeners from isSelf when
     * it is created.
     */
    override fun initViews() {
        logTag = "IntimateFriend"
        userId = arguments?.getString("userId")
        // When there are no arguments the safe call yields null and the elvis makes it false.
        isSelf = arguments?.getBoolean("userSelf", false)
            ?: false
        Log.i(logTag, "userId = $userId, mSelf = $isSelf")
        binding?.recyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@IntimateFriendFragment.adapter
        }
        // The check keeps a second call from registering twice; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun clearViewCache() {
        cachedViews.clear()
    }

    /**
     * Looks in the memo first and falls back to findViewById, storing only hits. It returns null
     * without caching when the fragment has no view yet or the id is absent.
     */
    override fun getCachedView(viewId: Int): View? {
        var found = cachedViews[viewId]
        if (found == null) {
            found = view?.findViewById(viewId) ?: return null
            cachedViews[viewId] = found
        }
        return found
    }

    /**
     * A refresh restarts from the config step rather than the list step, so both the level configs
     * and the list are reloaded.
     */
    override fun afterActivityCreated() {
        binding?.refreshLayout?.setOnRefreshListener { refreshLayout ->
            showLoading(LOADING_STEP_SHIP_CONFIG)
        }
    }

    /**
     * The first load also starts with configs, because rows need them to pick a background, a
     * medal and the next level's value.
     */
    override fun initData() {
        showLoading(LOADING_STEP_SHIP_CONFIG)
    }

    /** Loads the first step (step 0). */
    private fun loadData() = showLoading(0)

    /**
     * Sends the request for the given step. Step 1 (delete) is not sent here; UnbindClickListener
     * sends it with the same step id, so its answer still arrives in handleResponse.
     */
    override fun showLoading(step: Int) {
        super.showLoading(step)
        when (step) {
            LOADING_STEP_SHIP_LIST -> {
                val url = ApiRequests.apiUrl("/japi/social/ship/list")
                val params = ArrayMap<String, String?>()
                // shipUserId is left out when there is no userId, so the request carries no user
                // filter.
                if (!userId.isNullOrEmpty()) {
                    params["shipUserId"] = userId
                }
                params["limit"] = "10"
                val requestParams = HashMap<String, String?>()
                requestParams.putAll(params)
                Log.i("requestData", "onSuccess begin ${IntimateFriendsBean::class.java}")
                HttpClient.post(
                    url,
                    requestParams.addCommonParamsOptionalToken(!TextUtils.isEmpty(SharedPreferenceUtil.getToken())),
                    ShipListCallback(this, step)
                )
            }

            LOADING_STEP_SHIP_CONFIG -> {
                val u = ApiRequests.apiUrl("/japi/social/ship/config")
                val p = HashMap<String, String>()
                Log.i("requestData", "onSuccess begin ${List::class.java}")
                HttpClient.post(
                    u,
                    p.addCommonParamsOptionalToken(!TextUtils.isEmpty(SharedPreferenceUtil.getToken())),
                    ShipConfigCallback(this, step)
                )
            }
        }
    }

    /**
     * Ignores the given value and always passes 750 to the base.
     */
    override fun showLoadingDelayed(step: Long) {
        super.showLoadingDelayed(750)
    }

    /**
     * Handles each response by step. The callbacks also call it with a null item on failure, so
     * every branch must tolerate a null item.
     */
    override fun <T : Any?> handleResponse(
        item: ResponseItem<T>?, step: Int
    ) {
        super.handleResponse(item, step)
        when (step) {
            LOADING_STEP_SHIP_CONFIG -> {
                // The cast is checked only as MutableList, so data of any other shape leaves
                // configs null. A list with levels 3, 1, 2 is stored in the order 1, 2, 3.
                adapter.configs = (item?.data as? MutableList<IntimateConfigBean>)
                    ?.sortedWith(LevelComparator())
                    ?.toMutableList()
                // Runs even when the config request failed, so the list still loads and rows fall
                // back to missing config images.
                loadData()
            }

            LOADING_STEP_SHIP_LIST -> {
                val ships: IntimateFriendsBean? = item?.data as? IntimateFriendsBean
                adapter.setList(ships?.ships)
                // The footer shows whenever the result is not full, including when ships is null.
                // For example, isFull() returning 0 adds the placeholder card and returning 1
                // removes it.
                val full = ships?.isFull() == 1
                setEmptyFooter(!full)
                // The set holds the viewed user plus both ends of every ship, so an id shared by
                // several ships is queried once.
                val ids = mutableSetOf<String>()
                userId?.apply {
                    ids.add(this)
                }
                ships?.ships?.forEach { bean ->
                    val userID = bean.userId?.toString()
                    if (userID != null) {
                        ids.add(userID)
                    }
                    val shipUserId = bean.shipUserId?.toString()
                    if (shipUserId != null) {
                        ids.add(shipUserId)
                    }
                }
                UserRepository.getInstance().loadUsers(ids.toMutableList(), object : OnUserQueryListener {
                    // The map is rebuilt from each result, so profiles from an earlier load do not
                    // survive. The full notify then rebinds every row with its avatar and name.
                    override fun onResult(result: List<UserProfileEntity>) {
                        adapter.userProfiles.clear()
                        result.forEach { user ->
                            adapter.userProfiles[user.userid] = user
                        }
                        adapter.notifyDataSetChanged()
                    }
                })
            }

            // Only code 0 counts as success. The posted event comes back to onMessageEvent, which
            // reloads the list, and nothing is shown when the delete fails.
            LOADING_STEP_SHIP_DEL -> {
                if (item?.code == 0) {
                    ToastUtils.showSuccess("解绑成功")
                    EventBus.getDefault().post(IntimateFriendEvent())
                }
            }
        }
    }

    /**
     * The placeholder reuses the row layout, shows only the name view with fixed text, hides every
     * other child and takes the row's background and size, so it looks like an empty slot below
     * the real items.
     */
    private fun setEmptyFooter(enable: Boolean) {
        val context = this.context ?: return
        adapter.apply {
            if (enable) {
                footerWithEmptyEnable = true
                val footer = LayoutInflater.from(context)
                    .inflate(R.layout.item_view_mine_intimate, null)
                footer.apply {
                    setBackgroundResource(R.drawable.ic_intimate_none)
                    (this as? ViewGroup)?.children?.forEach { child ->
                        if (child.id == R.id.intimate_name) {
                            (child as? TextView)?.apply {
                                text = "虚位以待"
                            }
                            child.visibility = View.VISIBLE
                        } else {
                            child.visibility = View.GONE
                        }
                    }
                    setOnClickListener { v ->
                        openInviteIntimacy(adapter, this@IntimateFriendFragment, v)
                    }
                }
                // The top margin is applied only when the footer's layoutParams are
                // MarginLayoutParams once it has been added.
                setFooterView(footer)
                val params = footer.layoutParams as? ViewGroup.MarginLayoutParams
                params?.apply {
                    topMargin = SizeUtils.dp2px(10f)
                }
                footer.layoutParams = params
                // Uses the same ratio and width as playItemAnimation, so the footer matches the
                // height of the rows.
                ViewUtils.setViewSizeByRatio(footer, 0.39880952f, itemWidth, true)
            } else {
                removeAllFooterView()
            }
        }
    }

    /**
     * Opens the invite screen from the top activity, passing the viewed user only when that user's
     * loaded profile differs from the current user. On one's own page the bundle stays empty. With
     * no loaded profile but a signed-in user, only user_id is set, and the avatar and name are
     * passed as null.
     */
    private fun openInviteIntimacy(
        adp: IntimateAdapter,
        fragment: IntimateFriendFragment,
        view: View
    ) {
        val activity = ActivityUtils.getTopActivity() ?: return
        InviteIntimacyActivity.start(
            activity, Bundle().apply {
                val profile =
                    adp.userProfiles[fragment.userId?.toLongOrNull()]
                if (profile?.userid != AppUtil.getCurrentUser()?.uid) {
                    putString("user_id", fragment.userId)
                    putString("user_avatar", profile?.avatar)
                    putString("user_name", profile?.displayName)
                }
            })
        // Reports the click to the analytics helper, with the tapped view, after the screen is
        // opened.
        ValvaviaDataHelper.onClickEvent(
            null, view, "亲密关系", "个人中心-亲密好友", "邀请好友"
        )
    }

    /**
     * The shorter screen side less 12dp on each side, computed once when the fragment is built.
     * For example, 1080px at density 3 gives 1080 - 36*2 = 1008px.
     */
    private val itemWidth: Int = ViewUtils.getMinScreenSide() - SizeUtils.dp2px(12f) * 2

    /**
     * Created on first access, which is in initViews. Long-press unbinding and the extra click ids
     * exist only when isSelf is already true at that moment, and a later change does not rewire
     * them.
     */
    private val adapter: IntimateAdapter by lazy {
        IntimateAdapter(this).apply {
            // The long press shows the unbind popup. Tapping its unbind view opens a confirm popup
            // bound to the pressed position, and returning true consumes the press.
            if (isSelf == true) setOnItemLongClickListener { _, _, position: Int ->
                val activity = ActivityUtils.getTopActivity() ?: return@setOnItemLongClickListener false
                val unbind = IntimateUnbindPopupView(activity)
                unbind.mClickFastListener = object : ViewClickListener() {
                    override fun onFastClick(viewId: View?) {
                        if (viewId?.id == R.id.unbind) {
                            val ac = ActivityUtils.getTopActivity()
                            val popup = CommonPopupV2(
                                ac, "解绑亲密关系", "解绑后你与Ta亲密关系的所有数据将被清空，确定要解绑吗？", "取消", "解绑"
                            )
                            popup.setOnPopupClickListener(UnbindClickListener(this@IntimateFriendFragment, this@apply, position))
                            popup.showPopup()
                        }
                    }
                }
                unbind.showUnbindDialog()
                return@setOnItemLongClickListener true
            }
            // On one's own page the value and text1 also open the value details; other viewers can
            // only open the friend's profile from the avatar.
            if (isSelf == true) {
                addChildClickViewIds(
                    com.synenix.cloudgame.R.id.avatar, R.id.intimate_value, android.R.id.text1
                )
            } else {
                addChildClickViewIds(com.synenix.cloudgame.R.id.avatar)
            }
            setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    com.synenix.cloudgame.R.id.avatar -> {
                        val activity = ActivityUtils.getTopActivity() ?: return@setOnItemChildClickListener
                        // getOrNull gives null for a position outside the data, so the profile
                        // screen gets a null id instead of the code throwing.
                        PersonMainActivity.start(activity, data.getOrNull(position)?.shipUserId?.toString())
                    }

                    R.id.intimate_value, android.R.id.text1 -> {
                        val activity = ActivityUtils.getTopActivity() ?: return@setOnItemChildClickListener
                        CommonActivity2.launch(activity, "IntimateValue", Bundle().apply {
                            putString("title", "好感值明细")
                            // On a missing row, toString on the null id yields the text "null".
                            putString("userFriendshipId", data.getOrNull(position)?.id.toString())
                            putString("intimate_value", data.getOrNull(position)?.shipVal.toString())
                            val friendText = if (isSelf == true) "我的" else "Ta的"
                            putString("intimate_des", friendText + data.getOrNull(position)?.shipName)
                            // A missing shipUserId becomes 0, so the user fields are added only
                            // for a positive id.
                            val shipUserId = data.getOrNull(position)?.shipUserId ?: 0L
                            if (shipUserId > 0) {
                                putLong("user_id", shipUserId)
                                putString("user_avatar", userProfiles[shipUserId]?.avatar)
                                putString("user_name", userProfiles[shipUserId]?.displayName)
                            }
                        })
                    }
                }
            }
        }
    }


    /**
     * Binds each relationship row from three sources: the item itself, the level configs sorted by
     * the fragment, and the profiles the fragment loads after the list.
     */
    class IntimateAdapter(val fragment: IntimateFriendFragment) :
        StBaseAdapter<IntimateFriendBean, BaseViewHolder>(R.layout.item_view_mine_intimate, null) {

        /**
         * Sorted by level ascending in handleResponse. convert depends on that order to decide
         * which matching config ends up in last.
         */
        var configs: List<IntimateConfigBean>? = null
        /**
         * Keyed by user id. The fragment fills it in the loadUsers callback and then triggers a
         * full rebind.
         */
        var userProfiles: MutableMap<Long, UserProfileEntity> = mutableMapOf()

        override fun convert(holder: BaseViewHolder, item: IntimateFriendBean) {
            // Size the item by ratio now and once more before its next draw.
            val runnable = Runnable { playItemAnimation(holder, fragment) }
            // Sizes the row now and again just before its next draw. OneShotPreDrawListener
            // removes itself after that one call.
            runnable.run()
            holder.itemView.also {
                OneShotPreDrawListener.add(
                    it, ItemAnimationRunnable(it, runnable)
                )
            }
            // Pick the configs of this ship for the current and the next level.
            var now: IntimateConfigBean? = null
            var last: IntimateConfigBean? = null
            var next: IntimateConfigBean? = null
            configs?.forEach { bean ->
                if (item.ship == bean.ship) {
                    if (item.level + 1L == bean.level) {
                        next = bean
                    }
                    if (item.level != bean.level) {
                        last = bean
                    } else {
                        now = bean
                        last = bean
                        next = bean
                    }
                }
            }
            // Falls back to the last matching config when no config has the exact level.
            val info = now ?: last
            val user: UserProfileEntity? = item.shipUserId?.let { userProfiles[it] }
            // The row background is the config's nine-patch image, or none when info is null.
            GlideImageLoader.getInstance().loadNinePatch(
                context, info?.bgImg, holder.itemView
            )
            val ava: Avatar? = holder.getViewOrNull<Avatar>(com.synenix.cloudgame.R.id.avatar)
            if (ava != null) {
                val innerLoader = GlideImageLoader.getInstance()
                innerLoader.displayWithRes(
                    ava.context,
                    user?.avatar,
                    ava.getChildView(Avatar.AVATAR) as ImageView?,
                    R.drawable.place_holder_avatar
                )
                // The avatar frame comes from the level config, and the photo comes from the
                // loaded profile.
                val avaAnim = ava.getChildView(Avatar.FRAME) as AnimViewWrapper?
                innerLoader.displayImage(avaAnim, ava.context, info?.avatarFrame, 0)
            }

            // Apply texts.
            val tvIntimate = holder.getViewOrNull<TextView>(R.id.intimate_name)
            tvIntimate?.apply {
                val friendText = if (fragment.isSelf == true) "我的" else "Ta的"
                text = friendText + item.shipName
            }

            val nickname = holder.getViewOrNull<TextView>(R.id.user_name)
            nickname?.apply {
                var name = user?.displayName
                // A non-empty saved remark replaces the display name. Without a profile the lookup
                // uses id 0.
                val remark = RemarkDatabase.getInstance()?.queryRemark(user?.userid ?: 0L)
                if (remark?.remark?.isNotEmpty() == true) {
                    name = remark.remark
                }
                text = name
            }

            val lvTv = holder.getViewOrNull<TextView>(R.id.intimate_level)
            lvTv?.apply {
                text = "LV${item.level}"
            }

            val valTv = holder.getViewOrNull<TextView>(R.id.intimate_value)
            valTv?.apply {
                // Draws the current value in a highlight color, followed by "/" and the next
                // level's value.
                SpanUtils.with(this)
                    .append(item.shipVal.toString())//设置文字
                    .setForegroundColor(Color.parseColor("#FFF462"))
                    .append("/${next?.shipVal}")
                    .create()
                // The compound drawable is tinted visible only on one's own page, and transparent
                // for other viewers.
                TextViewCompat.setCompoundDrawableTintList(
                    valTv, ColorStateList.valueOf(if (fragment.isSelf == true) -0x1 else Color.TRANSPARENT)
                )
            }

            // The medal image comes from the chosen level config, and the last argument 0 is
            // passed to the loader as the placeholder resource.
            val ivLog = holder.getViewOrNull<ImageView>(R.id.intimate_logo)
            val loader = GlideImageLoader.getInstance()
            loader.displayWithRes(
                context,
                info?.medalImg,
                ivLog,
                0
            )

            // Shows the item's createdAt after a fixed label.
            val tvAnn = holder.getViewOrNull<DrawableText>(R.id.intimate_anniversary)
            tvAnn?.apply {
                text = "纪念日  " + item.createdAt
            }

            val tvDur = holder.getViewOrNull<DrawableText>(R.id.intimate_duration)
            tvDur?.apply {
                text = "好感时长  " + item.duration
            }
        }

        companion object {

            /**
             * Sets the row's size from the fragment's itemWidth and the fixed ratio. The footer
             * uses the same values, so both get the same height.
             */
            fun playItemAnimation(
                holder: BaseViewHolder, fragment: IntimateFriendFragment
            ) {
                val rootView = holder.itemView
                ViewUtils.setViewSizeByRatio(
                    rootView, 0.39880952f, fragment.itemWidth, true
                )
            }
        }

        /**
         * Wraps the resize so the pre-draw listener can run it. run only delegates to action.
         */
        class ItemAnimationRunnable(
            private val view: View, private val action: Runnable
        ) : Runnable {
            override fun run() {
                action.run()
            }
        }
    }

    companion object {
        /**
         * Step ids shared by showLoading, handleResponse and the callbacks. They pick the request
         * and the branch that handles its answer.
         */
        private const val LOADING_STEP_SHIP_LIST = 0
        private const val LOADING_STEP_SHIP_DEL = 1
        private const val LOADING_STEP_SHIP_CONFIG = 2

        /**
         * Arguments should hold "userId" and "userSelf", which initViews reads.
         */
        fun newInstance(args: Bundle? = null) = IntimateFriendFragment().also { fragment ->
            fragment.arguments = args
        }

        /**
         * Routes a list response by the target's type, and the first matching branch wins. This
         * fragment falls through to the VbBaseFragment branch and so reaches handleResponse.
         */
        private class ShipListCallback(
            private val owner: BaseView, private val requestType: Int
        ) : ResponseCallback<ResponseItem<IntimateFriendsBean>>(owner, requestType) {
            override fun onSuccess(
                item: ResponseItem<IntimateFriendsBean>?, target: BaseView?
            ) {
                Log.i("requestData", "onSuccess after ${IntimateFriendsBean::class.java}")
                if (target is VbBaseActivity<*>) {
                    target.handleResponse<IntimateFriendsBean>(item, requestType)
                } else if (target is BaseSearchFragment<*>) {
                    target.updateSocietyRecommendation<IntimateFriendsBean>(item, requestType)
                } else if (target is InsertSocietyCardPopup) {
                    target.handleRecommendResult<IntimateFriendsBean>(item)
                } else if (target is HotSocietyView) {
                    target.updateData<IntimateFriendsBean>(item, requestType)
                } else if (target is SocietyPostBase) {
                    target.handleResponse<IntimateFriendsBean>(item, requestType)
                } else if (target is VbBaseFragment<*>) {
                    target.handleResponse<IntimateFriendsBean>(item, requestType)
                } else if (target is TeamMessageActivity) {
                    target.onMemberLevelsLoaded<IntimateFriendsBean>(item, requestType)
                } else if (target is PersonMainActivity) {
                    target.onSharedCallbackResult<IntimateFriendsBean>(item, requestType)
                } else if (target is RequestListener) {
                    target.handleResponse<IntimateFriendsBean>(item, requestType)
                }
            }

            /**
             * Failure is routed through owner rather than target and passes a null item. The list
             * step then clears the rows and shows the placeholder, because full is false.
             */
            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
                super.onFailure(call, t)
                if (owner is VbBaseActivity<*>) {
                    owner.handleResponse<IntimateFriendsBean>(null, requestType)
                } else if (owner is BaseSearchFragment<*>) {
                    owner.updateSocietyRecommendation<IntimateFriendsBean>(null, requestType)
                } else if (owner is VbBaseFragment<*>) {
                    owner.handleResponse<IntimateFriendsBean>(null, requestType)
                } else if (owner is RequestListener) {
                    owner.handleResponse<IntimateFriendsBean>(null, requestType)
                }
            }
        }

        /**
         * Sends the delete only for the confirm popup's OK button. The row id is read from the
         * adapter at click time, using the position captured at the long press.
         */
        class UnbindClickListener(
            private val fragment: IntimateFriendFragment,
            private val adapter: IntimateAdapter,
            private val position: Int
        ) : ClickListener {
            override fun onClick(view: View?) {
                if (view?.id != com.synenix.cloudgame.R.id.btn_ok) return
                val u = ApiRequests.apiUrl("/japi/social/ship/del")
                val p = ArrayMap<String, String?>()
                p["id"] = adapter.data.getOrNull(position)?.id.toString()
                val requestParams = HashMap<String, String?>()
                requestParams.putAll(p)
                Log.i("requestData", "onSuccess begin ${Any::class.java}")
                HttpClient.post(
                    u,
                    requestParams.addCommonParamsOptionalToken(!TextUtils.isEmpty(SharedPreferenceUtil.getToken())),
                    DeleteShipCallback(fragment, LOADING_STEP_SHIP_DEL)
                )
            }

            /**
             * Same routing as the other callbacks, typed to Any. Success reaches the delete branch
             * of handleResponse, which checks the code.
             */
            private class DeleteShipCallback(
                private val owner: BaseView, private val requestType: Int
            ) : ResponseCallback<ResponseItem<Any>>(owner, requestType) {
                override fun onSuccess(item: ResponseItem<Any>?, target: BaseView?) {
                    Log.i("requestData", "onSuccess after ${Any::class.java}")
                    if (target is VbBaseActivity<*>) {
                        target.handleResponse<Any>(item, requestType)
                    } else if (target is BaseSearchFragment<*>) {
                        target.updateSocietyRecommendation<Any>(item, requestType)
                    } else if (target is InsertSocietyCardPopup) {
                        target.handleRecommendResult<Any>(item)
                    } else if (target is HotSocietyView) {
                        target.updateData<Any>(item, requestType)
                    } else if (target is SocietyPostBase) {
                        target.handleResponse<Any>(item, requestType)
                    } else if (target is VbBaseFragment<*>) {
                        target.handleResponse<Any>(item, requestType)
                    } else if (target is TeamMessageActivity) {
                        target.onMemberLevelsLoaded<Any>(item, requestType)
                    } else if (target is PersonMainActivity) {
                        target.onSharedCallbackResult<Any>(item, requestType)
                    } else if (target is RequestListener) {
                        target.handleResponse<Any>(item, requestType)
                    }
                }

                /**
                 * On failure the delete branch gets a null item, so its code check fails and
                 * nothing is shown.
                 */
                override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
                    super.onFailure(call, t)
                    if (owner is VbBaseActivity<*>) {
                        owner.handleResponse<Any>(null, requestType)
                    } else if (owner is BaseSearchFragment<*>) {
                        owner.updateSocietyRecommendation<Any>(null, requestType)
                    } else if (owner is VbBaseFragment<*>) {
                        owner.handleResponse<Any>(null, requestType)
                    } else if (owner is RequestListener) {
                        owner.handleResponse<Any>(null, requestType)
                    }
                }
            }
        }

        /**
         * Orders configs by level ascending. convert relies on this order when it picks last.
         */
        class LevelComparator : Comparator<IntimateConfigBean> {
            override fun compare(a: IntimateConfigBean, b: IntimateConfigBean) =
                compareValues(a.level, b.level)
        }

        /**
         * Routes the config response. The fragment's config branch casts the data back to a
         * mutable list before sorting it.
         */
        private class ShipConfigCallback(
            private val owner: BaseView, private val requestType: Int
        ) :
            ResponseCallback<ResponseItem<List<IntimateConfigBean>>>(owner, requestType) {
            override fun onSuccess(item: ResponseItem<List<IntimateConfigBean>>?, target: BaseView?) {
                Log.i("requestData", "onSuccess after ${List::class.java}")
                if (target is VbBaseActivity<*>) {
                    target.handleResponse<List<IntimateConfigBean>>(item, requestType)
                } else if (target is BaseSearchFragment<*>) {
                    target.updateSocietyRecommendation<List<IntimateConfigBean>>(item, requestType)
                } else if (target is InsertSocietyCardPopup) {
                    target.handleRecommendResult<List<IntimateConfigBean>>(item)
                } else if (target is HotSocietyView) {
                    target.updateData<List<IntimateConfigBean>>(item, requestType)
                } else if (target is SocietyPostBase) {
                    target.handleResponse<List<IntimateConfigBean>>(item, requestType)
                } else if (target is VbBaseFragment<*>) {
                    target.handleResponse<List<IntimateConfigBean>>(item, requestType)
                } else if (target is TeamMessageActivity) {
                    target.onMemberLevelsLoaded<List<IntimateConfigBean>>(item, requestType)
                } else if (target is PersonMainActivity) {
                    target.onSharedCallbackResult<List<IntimateConfigBean>>(item, requestType)
                } else if (target is RequestListener) {
                    target.handleResponse<List<IntimateConfigBean>>(item, requestType)
                }
            }

            override fun onFailure(
                call: Call<ResponseBody>?, t: Throwable?
            ) {
                super.onFailure(call, t)
                if (owner is VbBaseActivity<*>) {
                    owner.handleResponse<List<IntimateConfigBean>>(null, requestType)
                } else if (owner is BaseSearchFragment<*>) {
                    owner.updateSocietyRecommendation<List<IntimateConfigBean>>(null, requestType)
                } else if (owner is VbBaseFragment<*>) {
                    owner.handleResponse<List<IntimateConfigBean>>(null, requestType)
                } else if (owner is RequestListener) {
                    owner.handleResponse<List<IntimateConfigBean>>(null, requestType)
                }
            }
        }
    }

    /**
     * Delivered on the main thread. Only IntimateFriendEvent is handled, and it reloads the list
     * step while keeping the configs already loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        when (messageEvent) {
            is IntimateFriendEvent -> {
                loadData()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the registration made in initViews.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties the memo so views from a destroyed view are not returned once the view is
        // created again.
        clearViewCache()
    }

}
