/*
 * Centred confirmation dialog that loads the avatar at imagePath. Both buttons pass the clicked
 * view to the listener from setOnMyClickListener, which can tell them apart by id, and then close
 * the dialog. Its width is capped by a dimension resource.
 */
package com.valvavia.sly.android.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import com.lxj.xpopup.core.CenterPopupView
import com.makeramen.roundedimageview.RoundedImageView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.common.GlideImageLoader
import listeners.ClickListener

class ChangeAvatarConfirmPopup(
        context: Context,
        private val imagePath: String?
) : CenterPopupView(context), View.OnClickListener {

    private var onClickListener: ClickListener? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_change_avatar_confirm

    override fun onCreate() {
        super.onCreate()
        GlideImageLoader.getInstance().loadAvatar(context, imagePath, findViewById<RoundedImageView>(R.id.riv_avatar))
        findViewById<Button>(R.id.btn_cancel).setOnClickListener(this)
        findViewById<Button>(R.id.btn_ok).setOnClickListener(this)
    }

    fun setOnMyClickListener(onClickListener: ClickListener) {
        this.onClickListener = onClickListener
    }

    /**
     * The listener runs before dismiss; with no listener set, either button just closes the
     * dialog.
     */
    override fun onClick(v: View?) {
        onClickListener?.onClick(v)
        dismiss()
    }

    override fun getMaxWidth(): Int {
        return resources.getDimensionPixelSize(R.dimen.leave_sort_popup_width)
    }

}
