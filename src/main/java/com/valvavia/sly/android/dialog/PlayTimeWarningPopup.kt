/*
 * Shows a centered warning popup that either offers a card from the given list or falls back to a
 * plain message. initView picks between these two layouts once, in onCreate, before the five
 * clickable views are wired. All five share onClick, which hands the view to the optional listener
 * and then dismisses, so callers tell actions apart by view id. showGiftImage separately toggles
 * the gift banner at the top.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.MyCardListBean
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.common.GlideImageLoader
import listeners.ClickListener

class PlayTimeWarningPopup(context: Context, private val cardList: MyCardListBean?,private val message:String?): CenterPopupView(
    context
),View.OnClickListener
{
    private var listener: ClickListener? = null

    override fun onCreate()
    {
        super.onCreate()
        initView()
        findViewById<LinearLayout>(R.id.btn_ok).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_gift_top).setOnClickListener(this)
        findViewById<Button>(R.id.iv_card_btn_use).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_fast_in_card_more).setOnClickListener(this)
    }

    override fun getImplLayoutId(): Int
    {
        return R.layout.popup_playtime_warning
    }

    override fun getMaxWidth(): Int
    {
        return resources.getDimensionPixelSize(com.valvavia.sly.android.R.dimen.leave_sort_popup_width)
    }

    fun initView()
    {
        val list = cardList?.data
        // The card offer is shown only while "tick_offline" is not set; the flag is cleared either way
        if (list!=null && list.size>0 && !CacheMemoryStaticUtils.get("tick_offline", false)){
            findViewById<LinearLayout>(R.id.btn_ok).visibility = View.GONE
            findViewById<LinearLayout>(R.id.iv_use_card_view).visibility = View.VISIBLE
            findViewById<TextView>(R.id.iv_card_title).text = list.firstOrNull()?.goods_title
            findViewById<TextView>(R.id.iv_card_time).text = "有效期至：${list.firstOrNull()?.expires_at}"
            // cardList is non-null here because list came from it. The more link depends on total
            // rather than on the loaded list size.
            if (cardList!!.total>1){
                findViewById<TextView>(R.id.tv_fast_in_card_more).visibility = View.VISIBLE
            }else{
                findViewById<TextView>(R.id.tv_fast_in_card_more).visibility = View.GONE
            }
            findViewById<TextView>(R.id.tv_message).text =
                "可用游戏时长不足10分钟，\n可使用背包中的游戏时长"
            CacheMemoryStaticUtils.remove("tick_offline")
        }else {
            // INVISIBLE hides the close icon but keeps its space in the layout.
            findViewById<ImageView>(R.id.iv_close).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.btn_ok).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.iv_use_card_view).visibility = View.GONE
            // A null or empty message keeps the layout's default text.
            if (!TextUtils.isEmpty(message)) findViewById<TextView>(R.id.tv_message).text = message
            CacheMemoryStaticUtils.remove("tick_offline")
        }
    }

    override fun onClick(view: View?)
    {
        // The listener runs before dismiss. Without a listener, a click only dismisses.
        listener?.onClick(view)
        dismiss()
    }

    fun setOnMyClickListener(listener: ClickListener)
    {
        this.listener = listener
    }

    // A null image hides the banner. Otherwise the banner is shown and giftImage.image is loaded
    // into ll_gift_image.
    fun showGiftImage(giftImage: SectionImageBean.SectionBean?){
        if (giftImage!=null){
            findViewById<LinearLayout>(R.id.ll_gift_top).visibility = View.VISIBLE
            GlideImageLoader.getInstance()
                .loadImage(context, giftImage.image, findViewById(R.id.ll_gift_image))
        }else{
            findViewById<LinearLayout>(R.id.ll_gift_top).visibility = View.GONE
        }
    }
}
