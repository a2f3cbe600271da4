/*
 * Pinch gestures scale the image between 1x and 3x about the fingers' focus, single taps go to an
 * optional listener, and long presses become long clicks. On the first pinch the current scale
 * type is saved and the view switches to a matrix seeded from the drawn image. When the zoom comes
 * back to 1x, the saved scale type is restored.
 */
package com.valvavia.sly.android.view.photoview

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image that zooms with a pinch (1x to 3x, about the fingers) and reports single taps; it
 * remembers the url it shows.
 */
class PhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    fun interface OnViewTapListener {
        fun onViewTap(view: View, x: Float, y: Float)
    }

    /**
     * Only stored and returned by the two accessors below; nothing in this class loads it.
     */
    private var mPhotoUrl: String? = null
    private var viewTapListener: OnViewTapListener? = null
    private var scale = 1f
    private var savedScaleType: ScaleType? = null
    private val zoomMatrix = Matrix()

    fun setmPhotoUrl(url: String?) {
        mPhotoUrl = url
    }

    fun getmPhotoUrl(): String? = mPhotoUrl

    fun setOnViewTapListener(listener: OnViewTapListener?) {
        viewTapListener = listener
    }

    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // With no listener set, the tap is left unconsumed.
            viewTapListener?.onViewTap(this@PhotoView, e.x, e.y) ?: return false
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            // This is needed because onTouchEvent below never calls the ImageView's own handler,
            // so the built-in long-click detection does not run.
            performLongClick()
        }
    })

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val next = (scale * detector.scaleFactor).coerceIn(1f, 3f)
            if (savedScaleType == null) {
                savedScaleType = scaleType
                zoomMatrix.set(imageMatrix)
                scaleType = ScaleType.MATRIX
            }
            // Scales by the ratio to the previous zoom, so the matrix always holds the total zoom.
            // For example, at 2x with a factor of 2, next is clamped to 3 and the step is 1.5.
            zoomMatrix.postScale(next / scale, next / scale, detector.focusX, detector.focusY)
            scale = next
            imageMatrix = zoomMatrix
            if (scale == 1f) {
                scaleType = savedScaleType
                savedScaleType = null
            }
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        tapDetector.onTouchEvent(event)
        // While zoomed the pager must not take the gesture.
        parent?.requestDisallowInterceptTouchEvent(scale > 1f || event.pointerCount > 1)
        return true
    }
}
