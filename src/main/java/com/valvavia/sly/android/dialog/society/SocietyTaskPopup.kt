/*
 * Bottom popup that shows a society's activity totals and a task list. onCreate hooks the close
 * button to this popup's onClick, lays the RecyclerView out as a single column, attaches the
 * adapter it was given, and then fills four text labels from the society info. A close click is
 * passed to the optional listener and then dismisses the popup. Every view lookup goes through a
 * map keyed by view id, so each view is searched for once and reused after that.
 */
package com.valvavia.sly.android.dialog.society

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lxj.xpopup.core.BottomPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.SocietyTaskListAdapter
import com.valvavia.sly.android.bean.society.SocietyInfoBean
import com.valvavia.sly.android.util.AppUtil

import listeners.ClickListener

class SocietyTaskPopup(
    context: Context,
    val mSocietyInfo: SocietyInfoBean,
    val mSocietyTaskLisAdapter: SocietyTaskListAdapter
) :
    BottomPopupView(context), View.OnClickListener {

    //在内部使用一个变量记录传递进来的监听器
    private var myClickListener: ClickListener? = null

    //暴露一个方法，设置点击事件的监听器
    fun setOnMyClickListener(onClickListener: ClickListener) {
        this.myClickListener = onClickListener
    }

    override fun getImplLayoutId() = R.layout.popup_society_task


    /**
     * The listener runs before dismiss(). If no listener is set, the click still closes the popup.
     */
    override fun onClick(view: View?) {
        myClickListener?.onClick(view)
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        (findViewCached(R.id.iv_close) as ImageView).setOnClickListener(this)
        (findViewCached(R.id.recycler_society_task) as RecyclerView).layoutManager = GridLayoutManager(context, 1)
        (findViewCached(R.id.recycler_society_task) as RecyclerView).adapter = mSocietyTaskLisAdapter
        bindSocietyInfo(mSocietyInfo)
    }

    /**
     * Can be called again with new info to refresh the four labels. The counts are formatted with
     * AppUtil.formatLargeCount.
     */
    fun bindSocietyInfo(societyInfo: SocietyInfoBean) {
        (findViewCached(R.id.tv_society_current_act) as TextView).text =
            "社团当前活跃：${AppUtil.formatLargeCount(societyInfo.society.currentActiveVal)}"
        (findViewCached(R.id.tv_society_sum_act) as TextView).text =
            "社团累计活跃：${AppUtil.formatLargeCount(societyInfo.society.totalActiveVal)}"
        (findViewCached(R.id.tv_my_current_act) as TextView).text =
            "我今日活跃：${AppUtil.formatLargeCount(societyInfo.societyMember.todayActiveVal)}"
        (findViewCached(R.id.tv_my_sum_act) as TextView).text =
            "我的累计活跃：${AppUtil.formatLargeCount(societyInfo.societyMember.totalActiveVal)}"
    }

    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    /**
     * A null result from findViewById is not stored, so a missing id is searched for again on
     * every call. A found view stays cached until clearViewCache.
     */
    fun findViewCached(id: Int): View? = viewCache[id] ?: findViewById<View>(id)?.also {
        viewCache[id] = it
    }

    /**
     * After clearing, the next lookups search the view hierarchy again.
     */
    fun clearViewCache() = viewCache.clear()

}
