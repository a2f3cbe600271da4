/*
 * Bottom popup offering photo library, camera and cancel rows, all sent to the click handling
 * inherited from BaseBottomPopupView. onCreate fetches each row through a view cache keyed by id,
 * and a row missing from the layout makes its !! throw.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import androidx.annotation.IdRes
import com.valvavia.sly.android.R

class CommonSelectedPhotoPopup(context: Context) : BaseBottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_common_selecte_photo
    }

    override fun onCreate() {
        super.onCreate()
        getCachedView<RelativeLayout>(R.id.photo_selected)!!.setOnClickListener(this)
        getCachedView<RelativeLayout>(R.id.camera_selected)!!.setOnClickListener(this)
        getCachedView<RelativeLayout>(R.id.photo_cancel)!!.setOnClickListener(this)
    }

    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    @Suppress("UNCHECKED_CAST")
    protected fun <T : View> getCachedView(@IdRes id: Int): T? {
        return viewCache.getOrPut(id) { findViewById<View>(id) } as T?
    }
}
