/*
 * Runs once before an adapter icon is first drawn. It loads the medal image into the icon, then
 * sizes it 84dp square and records it as the adapter's logoView when the medal id matches the
 * popup's currentMedal, or sizes it 60dp square otherwise.
 */
package com.valvavia.sly.android.dialog.person

import android.view.View

import androidx.constraintlayout.utils.widget.ImageFilterView

import com.angcyo.behavior.setHeight
import com.angcyo.behavior.setWidth
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.bean.person.MedalBean
import com.valvavia.sly.android.common.GlideImageLoader

class MedalLogoPreDrawAction(
    private val view: View,
    private val popup: PersonMedalShowPopup,
    private val bean: MedalBean,
    private val imageView: ImageFilterView,
    private val adapter: MedalAdapter
) : Runnable {

    override fun run() {
        GlideImageLoader.getInstance().displayWithRes(popup.hostActivity, bean.image, imageView, 0)
        // 当前选中的勋章放大显示
        val size: Float
        if (popup.currentMedal?.id == bean.id) {
            adapter.logoView = imageView
            size = 84f
        } else {
            size = 60f
        }
        val sizePx = SizeUtils.dp2px(size)
        imageView.setWidth(sizePx)
        imageView.setHeight(sizePx)
    }

}
