/*
 * Shows a horizontal list of games for a member section. openSection asks the request helper for
 * the section with a page size of 4, and bindSection fills the list from the response, hiding the
 * view when there are no games. The title text set by setTitle is also part of the event keys
 * reported on title and item clicks. mSectionHome is read only when the title is clicked, so it
 * has to be set before then for the link to carry the section and banner keys.
 */
package com.valvavia.sly.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ActivityUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.adapter.MemberAreaAdapter
import com.valvavia.sly.android.bean.SectionGameBean
import com.valvavia.sly.android.bean.SectionHome
import com.valvavia.sly.android.databinding.MemberAreaViewBinding
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil

import app.http.callback.ApiRequests
import listeners.ViewClickListener

class MemberAreaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VbFrameLayout<MemberAreaViewBinding>(context, attrs) {

    /**
     * Public and not assigned in this class. Its sectionKey and payload.vipSectionKey are read at
     * click time.
     */
    var mSectionHome: SectionHome? = null

    override fun initView() {
        showPlaceHolder()
        // A title click opens the VIP H5 page with the game key and banner key as its query
        // string.
        viewBinding?.tvTitle?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(view: View?) {
                val topActivity = ActivityUtils.getTopActivity() ?: return
                val params =
                    "?gameKey=${mSectionHome?.sectionKey}&bannerKey=${mSectionHome?.payload?.vipSectionKey}"
                WebViewActivity.startWebView(
                    topActivity, ApiRequests.commonH5Url("/home/vip") + params, ""
                )
                // The event is reported only when a section key is present; the page opens either
                // way.
                mSectionHome?.sectionKey?.let { sectionKey ->
                    AppUtil.reportEvent(topActivity, "${sectionKey}_${viewBinding?.tvTitle?.text}", "")
                }
            }
        })
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup,
        attachToParent: Boolean
    ) = MemberAreaViewBinding.inflate(inflater, container, attachToParent)

    /**
     * A null result or null data leaves resultSize at 0 and hides the view.
     */
    fun bindSection(result: ResponseItem<SectionGameBean>?) {
        var resultSize = 0;
        if (result != null) {
            val data = result.data
            if (data != null) {
                // Empty or missing games hide the view and return before restorePlaceHolder, so
                // the placeholder state is kept.
                if (data.games.isNullOrEmpty()) {
                    visibility = GONE
                    return // 如果 games 为空，不展示游戏列表
                }

                restorePlaceHolder()

                // 配置 RecyclerView
                viewBinding?.rvGames?.apply {
                    setHasFixedSize(true)
                    // Nested scrolling is off, so the horizontal list does not take part in the
                    // parent's scroll.
                    isNestedScrollingEnabled = false
                    layoutManager =
                        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

                    val adapter = MemberAreaAdapter(
                        R.layout.member_area_home_item,
                        data.games.toMutableList()
                    )

                    // 设置点击监听器
                    adapter.setOnItemClickListener { adapter, _, position ->
                        val topActivity = ActivityUtils.getTopActivity()
                        if (topActivity != null) {
                            // The game is taken from the adapter's own list at click time, not
                            // from the captured data.
                            val game = (adapter as MemberAreaAdapter).data[position]
                            GameDetailActivity.start(topActivity, game.id)
                            // The report key uses the section key from the response, not the one
                            // in mSectionHome.
                            AppUtil.reportHomeEvent(
                                topActivity,
                                "${data.sectionKey}_${viewBinding?.tvTitle?.text}",
                                game.id.toString()
                            )
                        }
                    }

                    this.adapter = adapter
                }
                resultSize = data.games.size;
            }
        }
        visibility = if (resultSize <= 0) GONE else VISIBLE
    }

    fun openSection(sectionKey: String) {
        // Requests the section with a page size of four games.
        ApiRequests.fetchSection(this, sectionKey, pageSize = 4)
    }

    fun setTitle(title: String?) {
        // This text is also read into the report keys of title and item clicks.
        viewBinding?.tvTitle?.text = title;
    }
}
