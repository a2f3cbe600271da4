/*
 * Hosts a rank screen where a radio group swaps between three child fragments, each created only
 * when first chosen, in one shared container. createInstance stores the rank type in the
 * arguments. onCreate reads that type and finds children already restored by tag.
 * afterActivityCreated wires the listener and then checks the day button, which fires the first
 * switchRankType. Each switch hides every created child and then adds or shows the chosen one, all
 * in a single transaction.
 */
package com.valvavia.sly.android.fragment.room

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.CommonActivity
import com.valvavia.sly.android.activity.room.RoomRankListActivity
import com.valvavia.sly.android.databinding.FragmentRoomLiveRankBinding
import com.valvavia.sly.android.fragment.VbBaseFragment

class RoomLiveRankFragment : VbBaseFragment<FragmentRoomLiveRankBinding>() {
    private var dayFragment: RoomLiveRankSubTypeFragment? = null
    private var weekFragment: RoomLiveRankSubTypeFragment? = null
    private var monthFragment: RoomLiveRankSubTypeFragment? = null
    private var rankType = 0

    /**
     * 周期和榜单类型切换通用方法
     */
    fun switchRankType(id: Int) {
        // A single transaction makes the hides and the show or add take effect together, so two
        // children are never visible at once.
        val tran = childFragmentManager.beginTransaction()
        // 先隐藏所有已初始化的Fragment
        hideAllFragments(tran)
        when (id) {
            // On first selection the child is created with the current rankType and added under a
            // tag; later selections only show it. The tags must match the lookups in onCreate.
            R.id.rb_subtype_day -> if (dayFragment == null) {
                dayFragment = RoomLiveRankSubTypeFragment.createInstance(
                    rankType,
                    RoomRankListActivity.playedArg
                )
                tran.add(R.id.fg_container, dayFragment!!, "mDayFragment")
            } else {
                tran.show(dayFragment!!)
            }
            R.id.rb_subtype_week -> if (weekFragment == null) {
                weekFragment = RoomLiveRankSubTypeFragment.createInstance(
                    rankType,
                    RoomRankListActivity.powerArg
                )
                tran.add(R.id.fg_container, weekFragment!!, "mWeekFragment")
            } else {
                tran.show(weekFragment!!)
            }
            R.id.rb_subtype_month -> if (monthFragment == null) {
                monthFragment = RoomLiveRankSubTypeFragment.createInstance(
                    rankType,
                    RoomRankListActivity.charmArg
                )
                tran.add(R.id.fg_container, monthFragment!!, "mMonthFragment")
            } else {
                tran.show(monthFragment!!)
            }
        }
        // Unlike commit, this does not throw if state was already saved, but such a change may be
        // missing after restore.
        tran.commitAllowingStateLoss()
    }

    private fun hideAllFragments(tran: FragmentTransaction) { // 隐藏所有已创建的Fragment
        if (dayFragment != null) {
            tran.hide(dayFragment!!)
        }
        if (weekFragment != null) {
            tran.hide(weekFragment!!)
        }
        if (monthFragment != null) {
            tran.hide(monthFragment!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Falls back to playedTab only when there are no arguments. If arguments exist without the
        // key, getInt returns 0.
        rankType = arguments?.getInt(ARG_RANK_TYPE) ?: RoomRankListActivity.playedTab
        // After recreation the child manager has already restored these children. Reattaching them
        // by tag stops the first switch from adding a second copy.
        dayFragment = childFragmentManager.findFragmentByTag("mDayFragment") as? RoomLiveRankSubTypeFragment
        weekFragment = childFragmentManager.findFragmentByTag("mWeekFragment") as? RoomLiveRankSubTypeFragment
        monthFragment = childFragmentManager.findFragmentByTag("mMonthFragment") as? RoomLiveRankSubTypeFragment
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attached: Boolean
    ): FragmentRoomLiveRankBinding =
        FragmentRoomLiveRankBinding.inflate(inflater, container, attached)

    override fun initData() {}
    override fun afterActivityCreated() {
        super.afterActivityCreated()
        binding?.rgRankType?.setOnCheckedChangeListener { group, checkedId ->
            onRankTypeChanged(
                group, checkedId
            )
        }
        // This must run after the listener is set, so that checking the button triggers
        // switchRankType and shows the first child.
        binding?.rbSubtypeDay?.isChecked = true
        binding?.ivRankRule?.setOnClickListener { view: View ->
            showRankRules(
                view
            )
        }
    }

    private fun onRankTypeChanged(
        group: RadioGroup,
        id: Int
    ) {
        switchRankType(id)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Emptied here so lookups cannot return views from the destroyed hierarchy.
        clearViewCache()
    }

    /**
     * 显示直播榜单的规则说明
     *
     * @param view 被点击的视图
     */
    private fun showRankRules(
        view: View?
    ) {
        val activity: FragmentActivity? = this.getActivity()
        // When detached from an activity there is nothing to launch from, so the click is ignored.
        if (activity == null) {
            return
        }

        val b = Bundle()
        b.putString("title", "直播榜单规则") // 直播榜单规则
        CommonActivity.launch(activity, "RoomLiveRankExplanation", b)

    }

    private val viewCache: MutableMap<Int, View> = LinkedHashMap()
    override fun clearViewCache() {
        viewCache.clear()
    }


    /**
     * For example, the first call for an id misses the map, finds the view in the current
     * hierarchy and stores it, so a second call returns the stored view. A null result is not
     * stored, so it is looked up again next time.
     */
    override fun getCachedView(i: Int): View? {
        var v = viewCache[i]
        if (v == null) {
            v = getView()?.findViewById(i)
            if (v != null)
                viewCache[i] = v
        }
        return v
    }

    companion object {
        const val ARG_RANK_TYPE = "room_rank_type"

        /**
         * 根据传入的[rankType]初始化fragment
         * 
         * @param rankType 排行榜类型
         */
        fun createInstance(rankType: Int = RoomRankListActivity.playedTab): RoomLiveRankFragment {
            val fragment = RoomLiveRankFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_RANK_TYPE, rankType)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
