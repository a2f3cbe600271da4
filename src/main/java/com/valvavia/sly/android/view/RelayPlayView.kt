/*
 * Shows a titled row of tabs, one page per room tag, backed by a ViewPager2 and paired with a
 * TabLayout. onTagsReceived stores the tag list, lifts the placeholder and calls bindData.
 * bindData keeps only tags that have a room and a non-empty section key, builds a
 * RelayPlayViewFragment for each, and attaches a TabLayoutMediator whose titles come from the same
 * filter. The view hides itself when no tag qualifies. Clicking the title opens MainActivity on a
 * selected tab and reports the click under the first tag's section key.
 */
package com.valvavia.sly.android.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.synenix.cloudgame.R
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.adapter.MyViewPager2Adapter
import com.valvavia.sly.android.bean.RoomGameTagBean
import com.valvavia.sly.android.databinding.RelayPlayViewBinding
import com.valvavia.sly.android.fragment.room.RelayPlayViewFragment
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import listeners.ViewClickListener

class RelayPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : VbFrameLayout<RelayPlayViewBinding>(
    context, attrs
) {
    private var tagList: List<RoomGameTagBean>? = null
    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * A new adapter is built on every call, hosted by the current top activity rather than this
     * view's context. The method returns without change if the binding is missing or the top
     * activity is not a FragmentActivity.
     */
    fun bindData() {
        val tabLayout = viewBinding?.tabLayout ?: return
        val viewPager = viewBinding?.viewPager ?: return

        val activity = ActivityUtils.getTopActivity() as? FragmentActivity ?: return
        Log.i(mTag, "bindData start")
        val adapter = MyViewPager2Adapter(activity)

        // For tags A(hasRoom=true, key "x"), B(hasRoom=null, key "y") and C(hasRoom=true, key ""),
        // only A gets a fragment, because hasRoom must be exactly true.
        tagList?.forEach { tag ->
            val sectionKey = tag.sectionKey
            val hasRoom = tag.hasRoom
            if (hasRoom == true && !TextUtils.isEmpty(sectionKey)) {
                // 创建对应标签的 Fragment
                adapter.addFragment(RelayPlayViewFragment.create(sectionKey!!))
            }
        }

        // 设置适配器并绑定 TabLayout
        if (adapter.getFragments().size > 0) {
            Log.i(mTag, "bindingData")
            visibility = View.VISIBLE
            // Detaching the previous mediator before swapping the adapter stops it from still
            // feeding tabs from the old adapter.
            tabLayoutMediator?.detach()
            viewPager.setAdapter(adapter)
            // The title strategy repeats the fragment filter so tab position n names the nth
            // fragment. In the example above, position 0 shows A's name, and a null name shows an
            // empty title.
            tabLayoutMediator = TabLayoutMediator(
                tabLayout, viewPager,
                TabLayoutMediator.TabConfigurationStrategy { tabContent, position ->
                    tabContent.text = tagList
                        ?.filter {
                            it.hasRoom == true && !TextUtils.isEmpty(it.sectionKey)
                        }
                        ?.getOrNull(position)?.name ?: ""
                }).also { it.attach() }
        } else {
            Log.i(mTag, "no Data")
            // The view hides when every tag was filtered out, even if the list itself was not
            // empty.
            visibility = GONE
        }
        Log.i(mTag, "bindData end")
    }

    override fun initView() {
        initListeners()
        setupLoading()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup,
        attachToParent: Boolean
    ): RelayPlayViewBinding {
        return RelayPlayViewBinding.inflate(inflater, container, attachToParent)
    }

    fun setTitle(title: String?) {
        viewBinding?.relayText?.text = title
    }

    fun setupLoading() {
        ApiRequests.setFlagDefaults(this, true)
    }

    fun initListeners() {
        // Sets the log tag that bindData's messages use.
        mTag = "RelayPlayView"
        // The placeholder stays until onTagsReceived gets non-null data and calls
        // restorePlaceHolder.
        showPlaceHolder()

        // Each selection walks the whole tab tree again and reapplies margins, so tabs created
        // after attach also get them.
        viewBinding?.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // 动态调整布局间距
                applyTabMargins(viewBinding?.tabLayout)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        //预加载
        viewBinding?.viewPager?.offscreenPageLimit = 3
        /**
         * 查看全部点击事件
         */
        viewBinding?.relayText?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                val activity = ActivityUtils.getTopActivity() ?: return
                val bundle = Bundle()
                // The resource id is passed as an int under the key "id" for MainActivity to read.
                bundle.putInt(
                    "id",
                    R.id.iv_selected_game
                )
                MainActivity.start(activity, selectTab = true, bundle = bundle)

                // The report label is built as sectionKey + "_" + title, for example "abc_Hot",
                // and always uses the first tag in the list, whether or not that tag has a room.
                tagList?.get(0)?.sectionKey?.let { sectionKey ->
                    AppUtil.reportClick(
                        activity,
                        sectionKey + "_" + viewBinding?.relayText?.text,
                        "查看更多"
                    )
                }
            }
        })

    }

    /**
     * Recursive walk: a TabView gets its margins set, and any other group passes each child down,
     * with the flag true only for the child at index 0. Under TabLayout's strip, only the first
     * TabView gets marginStart, and every TabView gets 10dp end, top and bottom margins (30px at
     * density 3).
     */
    private fun applyTabMargins(viewGroup: ViewGroup?, isAfterFirstItem: Boolean = false) {
        if (viewGroup is TabLayout.TabView) {
            val layoutParams = viewGroup.layoutParams as? MarginLayoutParams
            val dp10 = SizeUtils.dp2px(10f)

            // 仅第一个标签添加左间距
            if (isAfterFirstItem) {
                layoutParams?.marginStart = dp10
            }

            layoutParams?.apply {
                marginEnd = dp10 // 所有标签添加右间距
                topMargin = dp10
                bottomMargin = dp10
            }
            // Reassigning the params makes the tab lay out again with the new margins.
            viewGroup.layoutParams = layoutParams
        } else {
            viewGroup?.children?.forEachIndexed { index, child ->
                applyTabMargins(child as? ViewGroup, isAfterFirstItem = index == 0)
            }
        }
    }

    /**
     * When the response or its data is null, tagList keeps its previous value, so on a first call
     * the view simply hides.
     */
    fun onTagsReceived(tags: ResponseItem<List<RoomGameTagBean>>?) {
        // 处理获取到的标签数据
        if (tags?.data != null) {
            tagList = tags.data
            restorePlaceHolder()
            // The root becomes visible before bindData, which may hide this view again if no tag
            // qualifies.
            viewBinding?.root?.visibility = View.VISIBLE
            bindData()
        }
        // An empty data list goes through bindData, which hides the view, and is hidden again
        // here.
        if (tagList.isNullOrEmpty()) {
            visibility = GONE
        }
    }

}
