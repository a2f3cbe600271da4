/*
 * Shows a centered, image-only ad popup whose picture is loaded through Glide, and passes clicks
 * on the image or the close button to an optional listener before dismissing. onCreate may start a
 * society-archive request, and updateFromResponse stores its result in mMySocietyBean. onCreate
 * also raises a shared game-scene flag, which onDismiss clears again. Dismissal also records the
 * current time against the ad's id.
 */
package com.valvavia.sly.android.dialog

import com.lxj.xpopup.XPopup
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import app.http.callback.ApiRequests
import com.blankj.utilcode.util.SPUtils
import com.lxj.xpopup.core.CenterPopupView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.AdImageBean
import com.valvavia.sly.android.bean.society.MySocietyBean
import com.valvavia.sly.android.common.GlideImageLoader
import com.valvavia.sly.android.http.ResponseItem
import com.valvavia.sly.android.util.RequestListener
import com.valvavia.sly.android.util.SharedPreferenceUtil
import listeners.ClickListener

@SuppressLint("ViewConstructor")
class AdImagePopup (context: Context, private val adImageBean: AdImageBean) :
    CenterPopupView(context), View.OnClickListener, RequestListener {

    private var clickListener : ClickListener ?= null

    /**
     * Stays null until updateFromResponse runs, and a null response or null data leaves it null.
     */
    var mMySocietyBean : MySocietyBean ?= null

    override fun getImplLayoutId(): Int {
        return R.layout.popup_ad_image
    }

    override fun getMaxWidth(): Int {
        return resources.getDimensionPixelSize(R.dimen.popup_ad_image_width)
    }

    /**
     * Both the close button and the image route here, so the listener tells them apart by the
     * view's id. The popup closes in either case.
     */
    override fun onClick(view: View?) {
        clickListener?.onClick(view)
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.item_close).setOnClickListener(this)
        val mainImage = findViewById<ImageView>(R.id.item_img)
        GlideImageLoader.instance().displayWithRes(mainImage.context, adImageBean.image, mainImage)
        mainImage.setOnClickListener(this)
        if (adImageBean.targetValue == "societySquare") {
            ApiRequests.fetchSocietyArchive(this)
        }
        if (adImageBean.isGameScene) {
            SPUtils.getInstance().put("game_scene_is_show", true)
        }
    }

    fun showPopup() {
        // Back presses and outside touches are disabled, so the user can close it only through the
        // image or the close button.
        XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(this).show()
    }

    fun setOnMyClickListener(listener: ClickListener) {
        this.clickListener = listener
    }

    fun updateFromResponse(responseItem: ResponseItem<MySocietyBean>?) {
        mMySocietyBean = responseItem?.data
    }

    override fun onDismiss() {
        super.onDismiss()
        if (adImageBean.isGameScene) {
            SPUtils.getInstance().remove("game_scene_is_show")
        }
        SharedPreferenceUtil.setShowAdImageTime(adImageBean.id, System.currentTimeMillis())
    }
}
