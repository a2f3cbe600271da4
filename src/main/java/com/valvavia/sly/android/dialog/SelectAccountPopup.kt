/*
 * Centered modal that lists saved accounts and has a footer action, reporting the user's choice to
 * an AccountSelectListener. onCreate builds the list from a copy of data, using an empty list when
 * data is null. A row click or a footer click notifies the listener and then dismisses. showPopup
 * turns off outside-touch and back-press dismissal, so only the close icon or one of these clicks
 * closes the popup.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.adapter.AssistantAdapter
import com.valvavia.sly.android.db.MyAccountDBInfo
import listeners.ViewClickListener

/**
 * 选择账号弹窗
 */
class SelectAccountPopup(context: Context, private val data: List<MyAccountDBInfo>?) :
    CenterPopupView(context) {

    /**
     * Null until setOnSelectAccountClickListener runs. Calls go through ?., so clicks with no
     * listener only dismiss.
     */
    private var listener: AccountSelectListener? = null


    /**
     * onFooterClick is for the footer row and onAccountSelected for a tapped account; the popup
     * dismisses after either.
     */
    interface AccountSelectListener {
        fun onFooterClick()
        fun onAccountSelected(account: MyAccountDBInfo)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_select_account
    }

    override fun onCreate() {
        super.onCreate()
        val closeImg = findViewById<ImageView>(com.synenix.cloudgame.R.id.close_img)
        closeImg.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                dismiss()
            }
        })
        val recyclerView = findViewById<RecyclerView>(com.synenix.cloudgame.R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)

        // toMutableList gives the adapter its own list, and null data becomes an empty list, so
        // only the footer shows.
        val baseQuickAdapter = AssistantAdapter(
            R.layout.item_gun_view,
            data?.toMutableList() ?: mutableListOf(), 1
        )
        baseQuickAdapter.setOnItemClickListener(
            OnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
                listener?.onAccountSelected(baseQuickAdapter.data[position])
                dismiss()
            })
        val footerView = LayoutInflater.from(context).inflate(R.layout.footer_view_v7, null)
        val itemTv = footerView.findViewById<TextView>(R.id.item_tv)
        itemTv.setOnClickListener(object : ViewClickListener() {
            override fun onViewClick(v: View?) {
                listener?.onFooterClick()
                dismiss()
            }
        })
        baseQuickAdapter.setFooterView(footerView)
        recyclerView.adapter = baseQuickAdapter
    }

    /**
     * Caps the popup height at a dimension resource; longer lists scroll inside the RecyclerView.
     */
    override fun getMaxHeight(): Int {
        return resources.getDimensionPixelSize(R.dimen.select_account_popup_height)
    }

    override fun getMaxWidth(): Int {
        return resources.getDimensionPixelSize(R.dimen.select_account_popup_width)
    }


    /**
     * 将当前弹出页面作为 modal 弹出的方法
     */
    fun showPopup() {
        // Back press and outside touches are disabled, so the user must pick an account, use the
        // footer or tap close.
        XPopup.Builder(context)
            .hasNavigationBar(false)
            .hasStatusBar(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(this@SelectAccountPopup)
            .show()
    }

    fun setOnSelectAccountClickListener(onClickListener: AccountSelectListener) {
        listener = onClickListener
    }
}
