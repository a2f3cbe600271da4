/*
 * Base for activities whose views come from a ViewBinding: onInflateView stores what a subclass's
 * inflateBinding builds, and binding stays null until then. It also records opened games and
 * reports them. It turns request codes whose high 16 bits carry a request type into readable tags.
 */
package com.valvavia.sly.android.activity

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.valvavia.sly.android.bean.GameDetailBean
import com.valvavia.sly.android.common.GameManager
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.ValvaviaDataHelper
import org.json.JSONObject

/**
 * 基于 ViewBinding 的 Activity 基类
 */
abstract class VbBaseActivity<VB : ViewBinding> : BaseActivity() {
    var binding: VB? =null

    /** The binding under its short name. */
    val vb: VB?
        get() = binding

    /** A reply routed here by a callback that dispatches by view type; handled like any response. */
    open fun <T> onRequestResult(item: ResponseItem<T>?, requestType: Int) = handleResponse(item, requestType)

    open fun onGameDetailLoaded(item: ResponseItem<GameDetailBean>?) {
        // A missing item or data ends here silently. Otherwise every opened game is recorded, and
        // only associated_type 2 also sends the tracking event.
        val gameDetail = item?.data ?: return
        //记录实时统计的数据
        GameManager.getInstance().recordGameOpen( gameDetail.id, gameDetail.associated_type)
        if (gameDetail.associated_type == 2) {
            //记录小游戏点击游戏时
            val obj = JSONObject()
            obj.put("category", "小游戏")
            obj.put("action", "click")
            obj.put("label", "小游戏搜索启动")
            val value = JSONObject()
            value.put("game_code", gameDetail.id.toLong())
            value.put("turnover", ValvaviaDataHelper.getMiniGameLabel(gameDetail.id.toLong()))
            obj.put("value", value)
            ValvaviaDataHelper.trackWithPageProperties(properties = obj)
        }

    }


    override fun getLayoutId(): Int {
        // Returns 0 because the view comes from inflateBinding instead of a layout id.
        return 0
    }

    override fun onInflateView(inflater: LayoutInflater, container: ViewGroup) {
        binding = inflateBinding(inflater, container)
    }

    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup): VB

    /**
     * 为请求数据构建请求tag
     *
     * @param requestCode 请求码，高16位表示请求类型
     * @param tag         tag前缀
     */
    fun parseRequestCode(requestCode: Int, tag: String = ""): String {
        // Only the high 16 bits are compared, so the low bits may carry anything. REQUEST_APPLY or
        // 5 is 0x20005, which masks to 0x20000 and with tag x gives x_SOCIETY_APPLY; the default
        // empty tag leaves a leading underscore.
        return tag + "_" + when (requestCode and REQUEST_CODE_MASK) {
            REQUEST_DETAIL -> "SOCIETY_DETAIL"
            REQUEST_APPLY -> "SOCIETY_APPLY"
            REQUEST_RECOMMENDATION -> "SOCIETY_RECOMMENDATION"
            REQUEST_CREATION -> "SOCIETY_CREATION"
            REQUEST_MANAGER -> "SOCIETY_MANAGER"
            REQUEST_MY_SOCIETY -> "SOCIETY_MY_SOCIETY"
            else -> "UNKNOWN REQUEST_CODE"
        }
    }

    companion object {
        const val REQUEST_CODE_BITS: Int = 16
        /**
         * 0xFFFF shifted left by 16 fills the top 16 bits, so as an Int the mask is negative.
         */
        const val REQUEST_CODE_MASK: Int = 0xFFFF shl REQUEST_CODE_BITS

        //定义9种类型
        const val REQUEST_DETAIL: Int = 0x1 shl REQUEST_CODE_BITS
        const val REQUEST_APPLY: Int = 0x2 shl REQUEST_CODE_BITS
        const val REQUEST_RECOMMENDATION: Int = 0x3 shl REQUEST_CODE_BITS
        const val REQUEST_CREATION: Int = 0x4 shl REQUEST_CODE_BITS
        const val REQUEST_MANAGER: Int = 0x5 shl REQUEST_CODE_BITS
        const val REQUEST_MY_SOCIETY: Int = 0x6 shl REQUEST_CODE_BITS
        /**
         * The three reserved types have no case in parseRequestCode and map to UNKNOWN
         * REQUEST_CODE.
         */
        const val REQUEST_RESERVED_1: Int = 0x7 shl REQUEST_CODE_BITS
        const val REQUEST_RESERVED_2: Int = 0x8 shl REQUEST_CODE_BITS
        const val REQUEST_RESERVED_3: Int = 0x9 shl REQUEST_CODE_BITS
    }


}
