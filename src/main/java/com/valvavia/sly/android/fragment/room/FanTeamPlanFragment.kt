/*
 * Shows one owner's fan team plan and lets the user wear or remove its badge. onCreate reads the
 * owner id from the arguments, initData requests the plan, and onPlanLoaded passes the result to
 * bindPlan, which fills the avatar, level tip, nameplate and task list. The wear button requests
 * the opposite of wearState, and onWearToggled flips that state only on success, then updates the
 * button and the callback. Task clicks reach taskClickListener only for tasks whose status is 0.
 */
package com.valvavia.sly.android.fragment.room

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.google.gson.JsonObject
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.FanTeamPlanListAdapter
import com.valvavia.sly.android.bean.FanTeamPlanBean
import com.valvavia.sly.android.bean.SignPlanListBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.databinding.FragmentFanTeamPlanBinding
import com.valvavia.sly.android.fragment.VbBaseFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ToastUtils
import app.http.callback.ApiRequests
import listeners.ItemClickListener
import listeners.ViewClickListener

class FanTeamPlanFragment : VbBaseFragment<FragmentFanTeamPlanBinding>() {
    companion object {
        const val ARG_OWNER_ID = "owner_id"
        /**
         * The owner id goes into the arguments bundle, which onCreate reads back.
         */
        fun newInstance(ownerId: Long): FanTeamPlanFragment {
            return FanTeamPlanFragment().apply {
                arguments = Bundle().apply {
                    putLong(ARG_OWNER_ID, ownerId)
                }
            }
        }
    }

    /**
     * Stays 0 if the fragment has no arguments or no owner id entry.
     */
    private var ownerId: Long = 0L
    // 1 = badge is worn
    private var wearState: Int = 0
    /**
     * Holds the last bound plan so onWearToggled can report its card and level; before any bind, a
     * successful wear reports a null card and level 0.
     */
    private var planBean: FanTeamPlanBean? = null
    
    var callback: ((fansCard: String?, level: Int) -> Unit)? = null

    override fun afterActivityCreated() {
        super.afterActivityCreated()
        // The click only sends the target state (wearState 1 requests 0, anything else requests
        // 1); local state changes only when onWearToggled sees success.
        binding?.tvWear?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                ApiRequests.requestWearBadge(this@FanTeamPlanFragment, ownerId, if (wearState == 1) 0 else 1)
            }
        })
    }

    private var taskClickListener: ItemClickListener<SignPlanListBean.Tasks>? = null

    /**
     * The listener is only called for tasks whose status is 0, as filtered in bindPlan.
     */
    fun setOnTaskClickListener(onClickListener: ItemClickListener<SignPlanListBean.Tasks>) {
        taskClickListener = onClickListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ownerId = arguments?.getLong(ARG_OWNER_ID) ?: 0L
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): FragmentFanTeamPlanBinding {
        return FragmentFanTeamPlanBinding.inflate(inflater, container, attachToRoot)
    }

    override fun initData() {
        ApiRequests.requestFanTeamPlan(this, ownerId)
    }

    fun bindPlan(plan: FanTeamPlanBean) {
        planBean = plan
        // The avatar is loaded with the top activity as context and is skipped when there is none.
        val activity = ActivityUtils.getTopActivity()
        if (activity != null) {
            GlideImageLoader.getInstance().loadImage(
                activity,
                plan.userProfile?.avatar,
                binding?.ivAvatar
            )
        }
        // The clamped level drives the tip and the nameplate drawables, while the callback in
        // onWearToggled still gets the raw plan.level.
        val safeLevel = AppUtil.clampLevel(plan.level)
        if (safeLevel == 20) {
            binding?.tvLevelTip?.text = "已达到最高等级"
        } else {
            binding?.tvLevelTip?.text = "升级还需 ${plan.diffValue} 亲密值"
        }
        // Each bind resyncs wearState from the plan, so a reload overrides earlier toggles.
        wearState = plan.isWear()
        updateWearButton()
        binding?.layoutNameplate?.let { nameplate ->
            nameplate.tvFansCard.text = plan.fansCard
            nameplate.tvFansCard.background.level = safeLevel
            nameplate.ivLevel.setImageLevel(safeLevel)
        }
        // The adapter and its click wrapper are built on the first bind only; later binds just
        // swap the task list.
        val existingAdapter = binding?.rvTasks?.adapter
        if (existingAdapter == null) {
            binding?.rvTasks?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            binding?.rvTasks?.setHasFixedSize(true)
            binding?.rvTasks?.let { recyclerView ->
                val listAdapter = FanTeamPlanListAdapter(R.layout.item_view_fan_team_plan, plan.tasks).apply {
                    setTaskClickListener(object : ItemClickListener<SignPlanListBean.Tasks> {
                        override fun onItemClick(view: View?, data: SignPlanListBean.Tasks) {
                            if (data.status == 0) {
                                taskClickListener?.onItemClick(view, data)
                            }
                        }
                    })
                }
                recyclerView.adapter = listAdapter
            }
        } else {
            // If the existing adapter is not a FanTeamPlanListAdapter, the cast yields null and
            // the list is left unchanged.
            val listAdapter = binding?.rvTasks?.adapter as? FanTeamPlanListAdapter
            listAdapter?.setNewInstance(plan.tasks)
        }
    }

    fun onPlanLoaded(item: ResponseItem<FanTeamPlanBean>?) {
        // A null response or null data leaves the screen as it is.
        item?.data?.let { bindPlan(it) }
    }

    fun onWearToggled(item: ResponseItem<JsonObject>?) {
        if (item?.isSuccess() == true) {
            wearState = if (wearState == 1) 0 else 1
            showToastWithIcon(if (wearState == 1) "已佩戴粉丝团徽章" else "已取消徽章佩戴", 0)
            updateWearButton()
            if (wearState == 1) {
                // A plan with a null level reports 0.
                callback?.invoke(planBean?.fansCard, planBean?.level ?: 0)
            } else {
                callback?.invoke(null, 0)
            }
        } else if (!TextUtils.isEmpty(item?.message)) {
            ToastUtils.showWarning(item?.message)
        }
    }

    fun updateWearButton() {
        binding?.tvWear?.text = if (wearState == 1) "取消佩戴" else "佩戴徽章"
    }
}
