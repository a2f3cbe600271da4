/*
 * Shows a centred popup whose title counts the given coupons and whose RecyclerView holds one row
 * per coupon, in list order, from an inline adapter over the list it was built with.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.CenterPopupView
import com.synenix.cloudgame.R
import com.valvavia.sly.android.bean.GiveGoodBean
import listeners.ClickListener

/**
 * 获得优惠券弹框: lists the coupons given to the user; btn_ok closes it after telling the listener.
 */
class CouponNoticePopup(
    context: Context,
    private val list: List<GiveGoodBean>
) : CenterPopupView(context) {

    private var myClickListener: ClickListener? = null

    fun setOnMyClickListener(listener: ClickListener) {
        myClickListener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.popup_coupon_notice

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tv_title)?.text = "恭喜获得${list.size}张优惠券"
        // This lookup has no null-safe call, so the layout must contain recycler_view; the other
        // views are set through ?. and are skipped when absent.
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_coupon_notice, parent, false)) {}

            override fun getItemCount(): Int = list.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val bean = list[position]
                // A count above 1 appends "x" and the count, e.g. goodsNum 3 shows "Coupon x3",
                // with a null name then turned into an empty string; a count of 1 or less shows
                // the name as it is.
                holder.itemView.findViewById<TextView>(R.id.tv_name)?.text =
                    if (bean.goodsNum > 1) "${bean.name ?: ""} x${bean.goodsNum}" else bean.name
                // The server's face value text wins when present, else the number plus 元, e.g.
                // faceValue 5 gives "5元".
                holder.itemView.findViewById<TextView>(R.id.tv_price)?.text =
                    bean.faceValueTxt ?: "${bean.faceValue}元"
                holder.itemView.findViewById<TextView>(R.id.tv_desc)?.text = bean.expireTxt
            }
        }
        findViewById<TextView>(R.id.btn_ok)?.setOnClickListener {
            myClickListener?.onClick(it)
            dismiss()
        }
    }
}
