/*
 * Shows a horizontal strip of upcoming games that can be reserved, filled by a request started in
 * initView and rendered when showReserveList receives a response. The inherited placeholder stays
 * up until a response with rows arrives, and the whole view hides itself when the response has no
 * rows. The title opens the full reservation list. Each row opens a game's detail page, and its
 * reserve button either reserves the game or, when no token is stored, hands the top activity its
 * own flow. Title taps and reserve taps are reported with the title text as part of the event
 * name.
 */
package com.valvavia.sly.android.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.GameDetailActivity
import com.valvavia.sly.android.activity.IndexNewGameReserveActivity
import com.valvavia.sly.android.adapter.HomeNewGameReserveAdapter
import com.valvavia.sly.android.bean.NewGameReserveBean
import com.valvavia.sly.android.databinding.NewGameAppointmentViewBinding
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.SharedPreferenceUtil
import kotlin.jvm.JvmOverloads
import listeners.ViewClickListener
import listeners.OnReserveClickListener
import app.http.callback.ApiRequests

class NewGameAppointmentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VbFrameLayout<NewGameAppointmentViewBinding>(context, attrs) {

    override fun initView() {
        // The placeholder goes up before the request at the end of initView, so something is shown
        // while it runs.
        showPlaceHolder()
        viewBinding?.titleView?.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                // Uses the top activity rather than this view's context; if there is none, the tap
                // does nothing.
                val context = ActivityUtils.getTopActivity() ?: return
                IndexNewGameReserveActivity.start(context)
                AppUtil.reportEvent(
                    context,
                    "game_reserve_" + (viewBinding?.titleView?.text),
                    "查看更多"
                )
            }
        })
        loadReserveList()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup,
        attachToParent: Boolean
    ): NewGameAppointmentViewBinding {
        return NewGameAppointmentViewBinding.inflate(inflater, container, attachToParent)
    }

    fun showReserveList(responseItem: ResponseItem<NewGameReserveBean>?) {
        // A null response, null data or an empty rows list skips rendering, and the visibility
        // line at the end then hides the view.
        if (responseItem?.data?.rows?.isNotEmpty() == true) {
            restorePlaceHolder()
            viewBinding?.recyclerView?.apply {
                // The layout manager and adapter are rebuilt on every non-empty response, which
                // replaces the previous list.
                setHasFixedSize(true)
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                adapter = HomeNewGameReserveAdapter(
                    R.layout.item_new_game_reserve_view,
                    responseItem?.data?.rows
                ).apply {
                    setOnItemClickListener { adapter, view, position ->
                        openGameDetail(adapter, view, position)
                    }
                    setOnMyClickListener(object : OnReserveClickListener {
                        override fun onReserveClick(dataBean: NewGameReserveBean.ReserveBean) {
                            // With no stored token, no reserve request is sent. A BaseActivity is
                            // asked for a security phone token, a BaseStartGameActivity gets
                            // startGame(null), and any other top activity gets nothing.
                            if (TextUtils.isEmpty(SharedPreferenceUtil.getToken())) {
                                when (val context = ActivityUtils.getTopActivity()) {
                                    is BaseActivity -> {
                                        context.requestSecurityPhoneToken()
                                    }

                                    is BaseStartGameActivity -> {
                                        context.startGame(null)
                                    }

                                    else -> {}
                                }
                            } else {
                                ApiRequests.reserveGame(this@NewGameAppointmentView, dataBean.id)
                            }
                            // Reported for every reserve tap, whether or not a request was sent,
                            // with the game id as the label.
                            AppUtil.reportHomeEvent(
                                ActivityUtils.getTopActivity(),
                                "game_reserve_" + (viewBinding?.titleView?.text),
                                dataBean.id.toString()
                            )
                        }

                    })
                }
            }
        }
        // Example: two rows give VISIBLE, while a null response counts as size 0 and gives GONE.
        this.visibility = if ((responseItem?.data?.rows?.size ?: 0) > 0) View.VISIBLE else View.GONE
    }

    /**
     * Reloads the strip and, if the top activity is a BaseActivity, shows its reserve-success
     * popup.
     */
    fun refresh() {
        loadReserveList()
        (ActivityUtils.getTopActivity() as? BaseActivity)?.showReserveSuccessPopup()
    }

    fun loadReserveList() {
        // Passes this view and the fixed arguments 1 and 6; it is called from both initView and
        // refresh.
        ApiRequests.loadReserveList(this, 1, 6)
    }

    fun setTitle(title: String?) {
        viewBinding?.titleView?.text = title
    }

    private fun openGameDetail(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val context = ActivityUtils.getTopActivity() ?: return
        // The adapter is cast to HomeNewGameReserveAdapter, the only adapter this view installs,
        // and position indexes its data list.
        val gameBean: NewGameReserveBean.ReserveBean =
            (adapter as HomeNewGameReserveAdapter).data[position]
        GameDetailActivity.start(
            context,
            gameBean.id
        )
    }
}
