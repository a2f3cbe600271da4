/*
 * Shows a centered exit popup driven by a section image request. trackExit asks for the "app_exit"
 * images under tag 1. onResponse stores the result and calls showDialog only when loadImage
 * reports at least one image. When the popup then appears, beforeShow runs loadImage again so the
 * first image reaches the anim_view widget. Optional args flags control how the popup can be
 * dismissed.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.os.Bundle
import android.widget.Button
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.SlyActivity
import com.valvavia.sly.android.bean.SectionImageBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.view.widget.AnimViewWrapper
import app.http.callback.ApiRequests
import com.lxj.xpopup.interfaces.XPopupCallback

class ExitPopup(val hostActivity: SlyActivity, val args: Bundle? = null): BaseCenterPopupView(hostActivity), RequestListener {

    var sectionImage: SectionImageBean? = null

    /**
     * In the response path, loadImage first runs before the popup is shown, when anim_view may not
     * be found. Repeating it here loads the stored image into the shown layout.
     */
    override fun beforeShow() {
        super.beforeShow()
        loadImage()
    }

    /**
     * A missing args bundle or key keeps the status bar light and both dismiss routes on. The
     * disable flags are inverted, so disableTouchOutside=true yields dismissOnTouchOutside(false).
     */
    fun showDialog(arg: XPopupCallback? = null){
        XPopup.Builder(context)
            .setPopupCallback(arg)
            .isLightStatusBar(args?.getBoolean("needLightSB",true)?:true)
            .dismissOnTouchOutside(!(args?.getBoolean("disableTouchOutside")?:false))
            .dismissOnBackPressed(!(args?.getBoolean("disableOnBackPressed")?:false))
            .asCustom(this).show()
    }

    /**
     * A null bean keeps the current sectionImage. The result depends only on the image list, not
     * on whether the view was found, so an empty or missing list gives false.
     */
    fun loadImage(bean: SectionImageBean? = null): Boolean{
        if (bean != null) {
            sectionImage = bean
        }
        sectionImage?.let {
            val imgView = findViewById<AnimViewWrapper>(R.id.anim_view)
            imgView?.let { iv ->
                GlideImageLoader.getInstance().loadAnimImage(iv, iv.context, sectionImage?.images?.firstOrNull()?.image, 0)
            }
        }
        return sectionImage?.images?.isNotEmpty()?:false
    }

    override fun <T> onResponse(item: ResponseItem<T>?, responseTag: Int) {
        var canShow = false
        when (responseTag) {
            1 ->{
                // Null or non-SectionImageBean data clears sectionImage, so canShow stays false and
                // the popup is not shown.
                sectionImage = item?.data as? SectionImageBean
                canShow = loadImage()
            }
        }
        if (canShow) {
            showDialog()
        }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<Button>(com.synenix.cloudgame.R.id.btn_cancel)?.setOnClickListener(this)
        findViewById<Button>(com.synenix.cloudgame.R.id.btn_ok)?.setOnClickListener(this)
        findViewById<AnimViewWrapper>(R.id.anim_view)?.setOnClickListener(this)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_exit
    }

   override fun getMaxWidth(): Int {
        return resources.getDimensionPixelSize(R.dimen.leave_sort_popup_width)
    }

    /**
     * Every error first goes through the RequestListener default. Only an ApiException on tag 1
     * also hides the popup via onResponse.
     */
    override fun error(e: Throwable?,responseTag: Int) {
        super<RequestListener>.error(e,responseTag)
        when (e) {
            is ApiException -> {
                when (responseTag) {
                    1 -> {
                        // An API error on the image request is treated as an empty response:
                        // sectionImage is cleared and the popup stays hidden.
                        onResponse<Any>(null, responseTag)
                    }
                }
            }
            else -> {
                super<RequestListener>.error(e,responseTag)
            }
        }
    }

    /**
     * The argument is ignored. Tag 1 here is the one that onResponse and error act on.
     */
    override fun trackExit(responseTag: Int) {
        ApiRequests.fetchSectionImageList(this, "app_exit", 1)
    }
}
