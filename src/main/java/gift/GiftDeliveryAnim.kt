/*
 * Shows a gift image over the room screen and flies it onto a target view. Construction adds an
 * invisible, fixed-size ImageView to the activity's decor view, placed according to aniEft;
 * startDelivery then reveals it and starts an 800 ms move-and-shrink. Three chained stages follow:
 * GiftFlyListener runs an 80 ms hold at scale 0.2, GiftScaleDownListener posts GiftRemoveTask 100
 * ms after that, and the task removes the view. decorView and giftView are read by every stage.
 */
package gift

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import com.blankj.utilcode.util.ScreenUtils
import com.synenix.cloudgame.R
import com.valvavia.sly.android.activity.room.BaseRoomActivity
import com.valvavia.sly.android.common.GlideImageLoader

class GiftDeliveryAnim(
        val activity: BaseRoomActivity,
        val giftImage: String,
        val aniEft : Int = 0){
    var decorView : FrameLayout? = null
    var giftView : ImageView? = null


    init {
        setupView()
    }

    fun setupView(){
        // The cast throws if the window's decor view is not a FrameLayout; adding the gift there
        // draws it over the activity's content.
        decorView = activity.window.decorView as FrameLayout
        giftView = ImageView(activity)
        // Kept invisible until startDelivery, so the image loads and is laid out without showing
        // at its start position.
        giftView?.visibility = View.INVISIBLE
        giftView?.scaleType = ImageView.ScaleType.FIT_XY
        GlideImageLoader.instance.display(activity, giftImage, giftView)

        val flp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        flp.width = activity.resources.getDimensionPixelOffset(R.dimen.gift_delivery_width)
        flp.height = activity.resources.getDimensionPixelOffset(R.dimen.gift_delivery_height)

        // Center the gift over the area where the gift animation plays
        when (aniEft) {
            1 -> {
                if (activity.isGiftAnimOnTop()) {
                    // Centers the gift vertically in a band of low_gift_anima_size at the top.
                    // Example: a 400 px band and a 300 px gift give topMargin (400 - 300) / 2 =
                    // 50.
                    flp.topMargin = (activity.resources.getDimensionPixelOffset(R.dimen.low_gift_anima_size) - activity.resources.getDimensionPixelOffset(R.dimen.gift_delivery_height)) / 2
                    flp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                } else {
                    // Same centering within the band, lifted by gift_anima_margin_bottom because
                    // the band is measured from the bottom edge.
                    flp.bottomMargin = activity.resources.getDimensionPixelOffset(R.dimen.gift_anima_margin_bottom) + (activity.resources.getDimensionPixelOffset(R.dimen.low_gift_anima_size) - activity.resources.getDimensionPixelOffset(R.dimen.gift_delivery_height)) / 2
                    flp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                }
            }
            2 -> {
                if (activity.isGiftAnimOnTop()) {
                    // The band height comes from screen width. Multiplying before dividing matters
                    // in Int math, since 480 / 360 alone would truncate to 1. Example: width 1080
                    // gives 1440, and a 300 px gift gives topMargin (1440 - 300) / 2 = 570.
                    flp.topMargin = (ScreenUtils.getScreenWidth() * 480 / 360 - activity.resources.getDimensionPixelOffset(R.dimen.gift_delivery_height)) / 2
                    flp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                } else {
                    flp.bottomMargin = activity.resources.getDimensionPixelOffset(R.dimen.gift_anima_margin_bottom) + (ScreenUtils.getScreenWidth() * 480 / 360 - activity.resources.getDimensionPixelOffset(R.dimen.gift_delivery_height)) / 2
                    flp.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                }
            }
            else -> {
                // Any other aniEft value, including the default 0, centers the gift on the screen.
                flp.gravity = Gravity.CENTER
            }
        }

        decorView?.addView(giftView, flp)
    }

    /**
     * Moves the view and shrinks it to a tenth of its size at the same time, speeding up toward
     * the end. GiftFlyListener takes over when the set ends.
     */
    fun animateTranslation(view: View?, fromX: Float, toX: Float, fromY: Float, toY: Float, duration: Long) {
        val ojX = ObjectAnimator.ofFloat(view, "translationX", fromX, toX)
        val ojY = ObjectAnimator.ofFloat(view, "translationY", fromY, toY)
        val ojScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, .1f)
        val ojScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, .1f)

        val set = AnimatorSet()
        set.duration = duration
        set.interpolator = AccelerateInterpolator()
        set.playTogether(ojX, ojY, ojScaleX, ojScaleY)
        set.addListener(GiftFlyListener(view, this))
        set.start()
    }

    /**
     * Returns the view's top-left corner on screen; a null view leaves the array at 0, 0.
     */
    fun getScreenLocation(view: View?): IntArray {
        val location = intArrayOf(0, 0)
        view?.getLocationOnScreen(location)

        Log.i("GiftDeliveryAnim", "getLocationOnScreen: x=${location[0]}, y=${location[1]}, width=${view?.width}, height=${view?.height}")

        return location
    }

    fun startDelivery(target: View?){
        // When either view is missing, nothing animates and the gift stays invisible in the decor
        // view.
        if(target == null || giftView == null){
            return
        }
        // Posting defers the measurements below to a later turn of the UI thread instead of
        // reading them inside this call.
        giftView?.post{
            giftView?.visibility = View.VISIBLE

            val startLoc = getScreenLocation(giftView)
            val endLoc = getScreenLocation(target)

            // Fly the gift so that its shrunken image ends up centered on the target
            val toX = (endLoc[0] - startLoc[0] - giftView!!.width * 0.45 + (target.width - giftView!!.width * 0.1) / 2).toFloat()
            // Scaling happens about the view's center, so the shrunk image's left edge sits 0.45
            // of the width in from the start. Example: start x 400, gift width 200, target x 100
            // and width 60 give toX = 100 - 400 - 90 + 20 = -370. That puts the 20 px image's
            // center at 130, the target's center.
            val toY = (endLoc[1] - startLoc[1] - giftView!!.height * 0.45 + (target.height - giftView!!.height * 0.1) / 2).toFloat()

            animateTranslation(giftView, 0f, toX, 0f, toY, 800)
            Log.i("GiftDeliveryAnim", "startGiftDeliver toX=$toX, toY=$toY")
        }
    }

    /**
     * After the hold ends, removal is delayed 100 ms through the decor view's message queue.
     */
    class GiftScaleDownListener(val anim : GiftDeliveryAnim): Animator.AnimatorListener{
        override fun onAnimationRepeat(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
            anim.decorView?.postDelayed(GiftRemoveTask(anim),100)
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationStart(animator: Animator) {
        }
    }

    class GiftRemoveTask(val anim : GiftDeliveryAnim): Runnable{
        override fun run() {
            // Detaches giftView; only setupView adds a view to the decor view.
            anim.decorView?.removeView(anim.giftView)
        }
    }

    class GiftFlyListener(val view: View?, val anim: GiftDeliveryAnim) : Animator.AnimatorListener{
        override fun onAnimationRepeat(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
            // Both values are 0.2, so the image jumps from the 0.1 it flew at to 0.2 and holds
            // there for 80 ms.
            val ojScaleX = ObjectAnimator.ofFloat(view, "scaleX", .2f, .2f)
            val ojScaleY = ObjectAnimator.ofFloat(view, "scaleY", .2f, .2f)
            val set = AnimatorSet()
            set.duration = 80
            set.playTogether(ojScaleX, ojScaleY)
            set.addListener(GiftScaleDownListener(anim))
            set.start()
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationStart(animator: Animator) {

        }

    }
}
