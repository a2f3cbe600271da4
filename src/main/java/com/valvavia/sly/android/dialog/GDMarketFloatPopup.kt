/*
 * Binds the market offer passed in the constructor into a bubble attached to an anchor view and
 * hands the buy tap outward. The only state besides the offer is the listener, which the click
 * lambda reads at tap time, so it may be set any time before the user taps.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lxj.xpopup.core.BubbleAttachPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.MarketGameInfoBean
import com.valvavia.sly.android.common.GlideImageLoader
import listeners.ClickListener

/**
 * A bubble on the game detail's market title: the game's store offer (logo, name, prices) with a
 * buy button; the listener hears the buy click.
 */
class GDMarketFloatPopup(context: Context, val gameId: Long, private val info: MarketGameInfoBean) :
    BubbleAttachPopupView(context) {

    /**
     * Null until setOnMyClickListener runs, and then a buy tap does nothing. The bubble stays open
     * either way because the click never calls dismiss.
     */
    private var myClickListener: ClickListener? = null

    fun setOnMyClickListener(listener: ClickListener?) {
        myClickListener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.popup_gd_market_float

    /**
     * The texts are read from info once, at inflation, so later changes to the bean are not shown.
     */
    override fun onCreate() {
        super.onCreate()
        GlideImageLoader.getInstance().loadImage(context, info.logo, findViewById<ImageView>(R.id.item_img))
        findViewById<TextView>(R.id.item_name)?.text = info.name
        findViewById<TextView>(R.id.tv_sale_price)?.text = info.salePrice
        findViewById<TextView>(R.id.tv_prime_price)?.text = info.primePrice
        findViewById<View>(R.id.tv_buy)?.setOnClickListener { myClickListener?.onClick(it) }
    }
}
