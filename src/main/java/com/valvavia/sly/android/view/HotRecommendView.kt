/*
 * Shows a horizontal row of recommended items taken from the first entry of a response. initView
 * keeps the content invisible and calls showPlaceHolder. bindData builds a new adapter over the
 * entry's hybrids, wires click handling by section_type, reveals the content and calls
 * restorePlaceHolder. The whole view is set to GONE when there are no hybrids. trackExposure
 * reports the section through ApiRequests.
 */
package com.valvavia.sly.android.view

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.adapter.HotRecommendAdapter
import com.valvavia.sly.android.bean.RecommendHybridBean
import com.valvavia.sly.android.databinding.HotRecommentViewBinding
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.ValvaviaDataHelper
import com.valvavia.sly.android.util.SharedPreferenceUtil
import kotlin.jvm.JvmOverloads

class HotRecommendView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : VbFrameLayout<HotRecommentViewBinding>(context, attrs) {

    override fun initView() {
        viewBinding?.root?.visibility = View.INVISIBLE
        showPlaceHolder()
    }

    fun bindData(data: ResponseItem<List<RecommendHybridBean>>?, sectionKey: String) {
        // Runs only when the first entry has a non-null hybrids list. Null elements are filtered
        // out before they reach the adapter.
        data?.data?.firstOrNull()?.hybrids?.let { hybrids ->
            viewBinding?.mRvList?.apply {
                // Each bindData call installs a fresh layout manager and adapter, replacing those
                // from any earlier call.
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                setHasFixedSize(true)
                isNestedScrollingEnabled = false
                val hotAdapter = HotRecommendAdapter(
                    R.layout.hot_recomment_item_view,
                    hybrids.filterNotNull().toMutableList()
                )
                hotAdapter.setOnItemClickListener(OnItemClickListener { adapter, _, position ->
                    val act = ActivityUtils.getTopActivity() as? BaseActivity ?: return@OnItemClickListener
                    adapter as HotRecommendAdapter
                    val hybridsBean = adapter.data[position]
                    if (hybridsBean.section_type == "game") {
                        // associated_type 2 dispatches target 1 with a bundle carrying h5Game=true
                        // and the game id. Any other value opens GameDetailActivity. Both paths
                        // log a click event.
                        if (hybridsBean.associated_type == 2) {
                            val target = 1
                            val extra = Bundle()
                            extra.putBoolean("h5Game", true)
                            extra.putLong("gameId", hybridsBean.id)
                            act.dispatchTarget(target, extra)
                        } else {
                            GameDetailActivity.start(act, hybridsBean.id)
                        }
                        ValvaviaDataHelper.onClickEvent(
                            ActivityUtils.getTopActivity(),
                            null,
                            "home",
                            sectionKey + "_" + viewBinding?.mTvTitle?.text,
                            hybridsBean.id.toString()
                        )
                    } else if (hybridsBean.section_type
                        == "image") {
                        // A login-only image tapped with no stored token asks for a phone token
                        // instead of navigating. Section types other than game and image do
                        // nothing.
                        if (hybridsBean.need_login && SharedPreferenceUtil.token.isNullOrEmpty()) {
                            act.requestSecurityPhoneToken()
                        } else {
                            AppUtil.handleTargetClick(
                                act, hybridsBean.target_type,
                                hybridsBean.title, hybridsBean.target_value,
                                sectionKey + "_" + viewBinding?.mTvTitle?.text
                            )
                        }
                    }
                })
                this.adapter = hotAdapter
            }
            viewBinding?.root?.visibility = View.VISIBLE
            restorePlaceHolder()
        }
        // An empty but non-null hybrids list still runs the block above and reveals the content,
        // yet sz is 0, so the outer view becomes GONE.
        val sz = data?.data?.firstOrNull()?.hybrids?.size ?: 0
        visibility = if (sz <= 0) View.GONE else View.VISIBLE
    }

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup, attachToParent: Boolean
    ): HotRecommentViewBinding {
        return HotRecommentViewBinding.inflate(inflater, container, attachToParent)
    }

    fun setTitle(title: String?) {
        viewBinding?.mTvTitle?.text = title
    }

    fun trackExposure(sectionKey: String) {
        ApiRequests.reportExposure(this, sectionKey)
    }


}
