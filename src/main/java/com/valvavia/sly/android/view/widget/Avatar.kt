package com.valvavia.sly.android.view.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.valvavia.sly.android.common.GlideImageLoader

/**
 * A user's round avatar with the dress frame laid over it. The children are looked up by the ids
 * the callers use: [AVATAR] (256) for the picture, [FRAME] (512) for the frame.
 */
class Avatar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val avatarImage = ImageView(context).apply {
        id = AVATAR
        scaleType = ImageView.ScaleType.CENTER_CROP
    }
    private val frameImage = ImageView(context)
    /** The frame part (512) is the animation wrapper the callers cast to; its picture is [frameImage]. */
    private val frameView = AnimViewWrapper(context).apply {
        id = FRAME
        visibility = View.GONE
        addView(frameImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        defaultView = frameImage
    }

    init {
        val inset = (resources.displayMetrics.density * 6).toInt()
        addView(avatarImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER).apply {
            setMargins(inset, inset, inset, inset)
        })
        addView(frameView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    /** The child of [id]: 256 the picture, 512 the frame. */
    fun getChildView(id: Int): View? = findViewById(id)

    fun getImageView(id: Int): ImageView? = getChildView(id) as? ImageView

    fun getLayerView(id: Int): View? = getChildView(id)

    fun findChildView(id: Int): View? = getChildView(id)

    fun <T : View> getPartView(id: Int): T? = findViewById(id)

    /** Frame and status of the user; [type] is the caller's kind of avatar. */
    fun updateAvatar(frame: String?, status: Int?, type: Int) = setAvatarFrame(frame, status)

    fun setDecoration(frame: String?, status: Int? = null) = loadFrame(frame, status)

    fun getAvatarView(id: Int): ImageView? = getImageView(id)

    fun getAvatarImage(id: Int = AVATAR): ImageView = getImageView(id) ?: avatarImage

    fun loadImage(url: String?, placeholder: Int = 0) {
        GlideImageLoader.getInstance().loadImage(context, url, avatarImage, placeholder)
    }

    /** Shows the dress frame of [frame], or none when it is empty. */
    fun setAvatarFrame(frame: String?, status: Int?) {
        loadFrame(frame, status)
    }

    /** The same, [type] being the caller's kind of avatar (0 a mike seat). */
    fun setAvatarFrame(frame: String?, status: Int?, type: Int) {
        loadFrame(frame, status)
    }

    /** A round ring of [color] and [width] px around the whole avatar; none for a null color. */
    fun setBorder(color: Int?, width: Int) {
        background = if (color == null || width <= 0) null else android.graphics.drawable.GradientDrawable().apply {
            shape = android.graphics.drawable.GradientDrawable.OVAL
            setStroke(width, color)
        }
    }

    fun loadFrame(url: String?, status: Int? = null, withAnim: Boolean = false) {
        frameView.tag = url
        if (TextUtils.isEmpty(url)) {
            frameView.visibility = View.GONE
            frameImage.setImageDrawable(null)
            return
        }
        frameView.visibility = View.VISIBLE
        GlideImageLoader.getInstance().loadImage(context, url, frameImage)
    }

    /** The frame at the given size; a preview shows it still. */
    fun loadFrame(url: String?, size: Int, preview: Boolean) = loadFrame(url, withAnim = !preview)

    fun setAvatarClickListener(listener: OnClickListener?) {
        avatarImage.setOnClickListener(listener)
    }

    companion object {
        const val AVATAR = 256
        const val FRAME = 512
    }
}
