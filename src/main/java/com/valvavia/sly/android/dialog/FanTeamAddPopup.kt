/*
 * Bottom popup for joining a room's fan team. On creation it fills the avatar, description and
 * member count from the constructor arguments and wires the gift and help views. When roomSerial
 * is set, it also requests the room_join_fans_group section with this popup as listener. The gift
 * goods arrive separately through onGoodsLoaded, and a gift tap hands the stored goods to the
 * listener set by setOnMyClickListener.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.WebViewActivity
import com.valvavia.sly.android.bean.FanTeamInfoBean
import com.valvavia.sly.android.bean.SectionGoodBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.AppUtil
import com.valvavia.sly.android.util.RequestListener
import app.http.callback.ApiRequests
import listeners.ItemClickListener
import listeners.ViewClickListener

@SuppressLint("SetTextI18n")
class FanTeamAddPopup(
    private val hostActivity: Activity,
    private val fanTeamInfo: FanTeamInfoBean,
    private val ownerAvatar: String? = null,
    private var roomSerial: String? = null
): BottomPopupView(hostActivity), View.OnClickListener, RequestListener {

    /**
     * Set only by onGoodsLoaded. It holds the first goods entry, or null when the response, its
     * data or its goods list is missing or empty.
     */
    var mGiftGoods: SectionGoodBean.GoodsBean? = null
    private var giftClickListener:ItemClickListener<SectionGoodBean.GoodsBean>?=null
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Destroyed on dismiss, so each showing needs a new instance.
     */
    fun showPopup(){
        XPopup.Builder(hostActivity)
            .isLightStatusBar(false)
            .enableDrag(false)
            .isDestroyOnDismiss(true)
            .asCustom(this)
            .show()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_fan_team_add
    }

    override fun onCreate() {
        super.onCreate()
        bindViews()
        joinFansGroup()
    }

    private fun bindViews() {
        GlideImageLoader.getInstance().display(hostActivity, ownerAvatar, findViewById<ImageView>(R.id.fan_avatar))
        findViewById<TextView>(R.id.fan_nick_name).text = fanTeamInfo.desc
        findViewById<TextView>(R.id.fan_count).text = "团成员：${AppUtil.formatWanCount(fanTeamInfo.fansCnt)} 人"
        findViewById<RelativeLayout>(R.id.iv_gift_view).setOnClickListener(object : ViewClickListener(){
            override fun onViewClick(v: View?) {
                val goods = mGiftGoods
                // Taps do nothing until goods are loaded and a listener is set.
                if (goods != null) {
                    if (giftClickListener != null) {
                        giftClickListener?.onItemClick(v, goods)
                    }
                }
            }
        })
        findViewById<ImageView>(R.id.iv_fan_team_help).setOnClickListener(object : ViewClickListener(){
            override fun onViewClick(v: View?) {
                WebViewActivity.startWebView(hostActivity, ApiRequests.commonH5Url("/rules?key=rules_fans"),
                    resources.getString(R.string.fan_team_rule), fullScreen = true)
            }
        })
    }

    /**
     * Nothing in this class calls it. It writes into views found by id, so it expects the popup's
     * layout to be in place. With no goods, the count text is cleared and the image loader gets a
     * null URL.
     */
    fun onGoodsLoaded(response: ResponseItem<SectionGoodBean>?){
        mGiftGoods = response?.data?.goods?.firstOrNull()
        // For example, a retailPrice of 10 gives "x1（10爱游币）".
        findViewById<TextView>(R.id.iv_gift_count).text = mGiftGoods?.let { "x1（${it.retailPrice}爱游币）" } ?: ""
        GlideImageLoader.getInstance().display(hostActivity, mGiftGoods?.image, findViewById<ImageView>(R.id.iv_gift_image))
    }

    private fun joinFansGroup(){
        // A null roomSerial skips the request entirely.
        roomSerial?.let { ApiRequests.fetchRoomSection(this, "room_join_fans_group", it) }
    }

    override fun onClick(v: View?){

    }

    fun setOnMyClickListener(onClickListener: ItemClickListener<SectionGoodBean.GoodsBean>) {
        giftClickListener=onClickListener
    }

    fun clearCache() {
        viewCache.clear()
    }

    /**
     * Caches each view found by id. Failed lookups are not stored and are retried on the next
     * call, and clearCache drops all entries.
     */
    fun getCachedView(id: Int): View? {
        val cache = viewCache
        var v = cache[id]
        if (v == null) {
            v = findViewById(id)
            if (v != null) {
                cache[id] = v
            }
        }
        return v
    }
}
