/*
 * Plays scale, rise and fade effects on a number view. One animator is tracked in currentAnimator.
 * Each call first stops the tracked one with its listeners removed, so an older chain cannot start
 * its fade over the new effect. playHitAnimation picks one of three effects by hit count. Each
 * effect's end listener starts a 1000 ms fade that is also stored in currentAnimator, so the next
 * call stops it too.
 */
package gift

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.OvershootInterpolator
import com.blankj.utilcode.util.LogUtils
import com.synenix.cloudgame.R

class NumberAnimator{
    /**
     * Latest set started here, or null before the first call; it is replaced on every start, fade
     * stages included.
     */
    var currentAnimator: Animator? = null

    fun playBounce(view: View?, duration : Long){
        // Listeners come off before end(), so finishing the old set fires no onAnimationEnd and
        // launches no fade. end() jumps its properties to their final values.
        currentAnimator?.let {
            it.removeAllListeners()
            it.end()
            it.cancel()
        }
        // Keyframes 1, 1.5, 1 grow the view by half and bring it back to normal size within the
        // given duration.
        val ojScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f,1.5f,1f)
        val ojScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f,1.5f,1f)

        currentAnimator = AnimatorSet().apply {
            this.duration = duration
            this.interpolator = OvershootInterpolator()
            this.playTogether(ojScaleX, ojScaleY)
            this.start()
        }
    }

    /**
     * Hit counts up to 5, including zero and negatives, get a 2500 ms rise. Counts 6 to 9 get a
     * 500 ms bounce, and 10 and above a 500 ms wobble. Each effect then fades over 1000 ms.
     */
    fun playHitAnimation(numberView: View?, hitTimes: Int){
        LogUtils.iTag("NumAnim","startTranslationAnim doubleHitTimes=$hitTimes")
        currentAnimator?.let {
            it.removeAllListeners()
            it.end()
            it.cancel()
        }

        // The higher the hit count, the livelier the animation; each one fades out at the end
        if (hitTimes <= 5) {
            currentAnimator = AnimatorSet().apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animator: Animator) {
                        LogUtils.iTag("NumAnim","startTranslationAnim doOnEnd")
                        currentAnimator = AnimatorSet().apply {
                            duration = 1000
                            // Ten evenly spaced keyframes keep alpha at 1 for eight ninths of the
                            // fade, so the drop to 0 takes the last ninth, about 111 ms.
                            val ojAlpha = ObjectAnimator.ofFloat(numberView, "alpha", 1f,1f,1f,1f,1f,1f,1f,1f,1f,0f)
                            playTogether(ojAlpha)
                            start()
                        }
                    }

                    override fun onAnimationCancel(animator: Animator) {
                    }

                    override fun onAnimationRepeat(animator: Animator) {}

                    override fun onAnimationStart(animator: Animator) {}
                })
                duration = 2500
                // Always starts from offset 0 and rises by the gift_num_translation_y dimension,
                // or by 100 px when the view or its context is null. The negated value moves it
                // up.
                val ojTranslationY = ObjectAnimator.ofFloat(numberView, "translationY", 0f, -(numberView?.context?.resources?.getDimension(R.dimen.gift_num_translation_y) ?: 100f))
                playTogether(ojTranslationY)
                start()
            }
        } else if (hitTimes <= 9) {
            currentAnimator = AnimatorSet().apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animator: Animator) {
                        currentAnimator = AnimatorSet().apply {
                            duration = 1000
                            // Four keyframes hold alpha at 1 for two thirds of the fade and drop
                            // to 0 in the last third, about 333 ms.
                            val ojAlpha = ObjectAnimator.ofFloat(numberView, "alpha", 1f,1f,1f,0f)
                            playTogether(ojAlpha)
                            start()
                        }
                    }
                    override fun onAnimationCancel(animator: Animator) {}
                    override fun onAnimationRepeat(animator: Animator) {}
                    override fun onAnimationStart(animator: Animator) {}
                })
                duration = 500
                interpolator = OvershootInterpolator()
                val ojScaleX = ObjectAnimator.ofFloat(numberView, "scaleX", 1f, 1.5f, 1f)
                val ojScaleY = ObjectAnimator.ofFloat(numberView, "scaleY", 1f, 1.5f, 1f)
                playTogether(ojScaleX, ojScaleY)
                start()
            }
        } else {
            currentAnimator = AnimatorSet().apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animator: Animator) {
                        currentAnimator = AnimatorSet().apply {
                            duration = 1000
                            // Five keyframes leave the final quarter, 250 ms, for the drop to 0.
                            val ojAlpha = ObjectAnimator.ofFloat(numberView, "alpha", 1f,1f,1f,1f,0f)
                            playTogether(ojAlpha)
                            start()
                        }
                    }

                    override fun onAnimationCancel(animator: Animator) {

                    }

                    override fun onAnimationRepeat(animator: Animator) {

                    }

                    override fun onAnimationStart(animator: Animator) {

                    }

                })
                duration = 500
                interpolator = OvershootInterpolator()
                // Seven keyframes swing between 1.5 and 1.05 several times before settling at 1.
                val ojScaleX = ObjectAnimator.ofFloat(numberView, "scaleX", 1f, 1.5f,1.2f, 1.4f,1.1f, 1.05f, 1f)
                val ojScaleY = ObjectAnimator.ofFloat(numberView, "scaleY", 1f, 1.5f,1.2f, 1.4f,1.1f, 1.05f, 1f)
                playTogether(ojScaleX, ojScaleY)
                start()
            }
        }
    }
}
