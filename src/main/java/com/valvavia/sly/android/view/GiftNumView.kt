/*
 * Turns an integer count into a horizontal row of digit images whose artwork set is picked by a
 * GiftGrade value, and can pop the whole row with a scale animation. showNum calls buildNumResIds
 * to map the grade and each decimal digit to drawable ids, then rebuilds the child ImageViews from
 * that list. playScaleAnimation runs on its own and only keeps the running AnimatorSet in
 * scaleAnimator so the next call can stop it. A separate view-id cache is filled lazily by
 * getCachedView and emptied only by clearViewCache.
 */
package com.valvavia.sly.android.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout

import com.valvavia.sly.android.R
import com.valvavia.sly.android.common.GiftGrade

class GiftNumView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * The set started by the last playScaleAnimation call; it stays null until the first call, and
     * each later call ends it before replacing it.
     */
    private var scaleAnimator: Animator? = null
    /**
     * Maps view ids to views found under this layout; showNum's removeAllViews does not touch it,
     * so entries stay until clearViewCache runs.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Builds drawable ids in display order: the three NUM_ grades first add their grade's "_x"
     * image, and the three DOUBLE_HIT grades add none; then one image is added per digit
     * character. For example, NUM_LOW with "25" gives [low_num_x, low_num_2, low_num_5], while
     * DOUBLE_HIT_NUM_LOW with "25" gives [dh_num_low_2, dh_num_low_5].
     */
    private fun buildNumResIds(numGradeValue: Int, num: String): MutableList<Int> {
        val data = mutableListOf<Int>()
        if (numGradeValue == GiftGrade.NUM_LOW.value) {
            data.add(R.drawable.low_num_x)
            // Characters other than 0 to 9 match no branch and are skipped, so "-3" yields only
            // the "3" image.
            num.toCharArray().forEach {
                when (it.toString()) {
                    "0" -> data.add(R.drawable.low_num_0)
                    "1" -> data.add(R.drawable.low_num_1)
                    "2" -> data.add(R.drawable.low_num_2)
                    "3" -> data.add(R.drawable.low_num_3)
                    "4" -> data.add(R.drawable.low_num_4)
                    "5" -> data.add(R.drawable.low_num_5)
                    "6" -> data.add(R.drawable.low_num_6)
                    "7" -> data.add(R.drawable.low_num_7)
                    "8" -> data.add(R.drawable.low_num_8)
                    "9" -> data.add(R.drawable.low_num_9)
                }
            }

        } else if (numGradeValue == GiftGrade.NUM_MIDDLE.value) {
            data.add(R.drawable.middle_num_x)
            num.toCharArray().forEach {
                when (it.toString()) {
                    "0" -> data.add(R.drawable.middle_num_0)
                    "1" -> data.add(R.drawable.middle_num_1)
                    "2" -> data.add(R.drawable.middle_num_2)
                    "3" -> data.add(R.drawable.middle_num_3)
                    "4" -> data.add(R.drawable.middle_num_4)
                    "5" -> data.add(R.drawable.middle_num_5)
                    "6" -> data.add(R.drawable.middle_num_6)
                    "7" -> data.add(R.drawable.middle_num_7)
                    "8" -> data.add(R.drawable.middle_num_8)
                    "9" -> data.add(R.drawable.middle_num_9)
                }
            }

        } else if (numGradeValue == GiftGrade.NUM_HIGH.value) {
            data.add(R.drawable.high_num_x)
            num.toCharArray().forEach {
                when (it.toString()) {
                    "0" -> data.add(R.drawable.high_num_0)
                    "1" -> data.add(R.drawable.high_num_1)
                    "2" -> data.add(R.drawable.high_num_2)
                    "3" -> data.add(R.drawable.high_num_3)
                    "4" -> data.add(R.drawable.high_num_4)
                    "5" -> data.add(R.drawable.high_num_5)
                    "6" -> data.add(R.drawable.high_num_6)
                    "7" -> data.add(R.drawable.high_num_7)
                    "8" -> data.add(R.drawable.high_num_8)
                    "9" -> data.add(R.drawable.high_num_9)
                }
            }

        } else if (numGradeValue == GiftGrade.DOUBLE_HIT_NUM_LOW.value) {
            // Double-hit grades start straight with the digits and have no leading image.
            num.toCharArray().forEach {
                when (it.toString()) {
                    "0" -> data.add(R.drawable.dh_num_low_0)
                    "1" -> data.add(R.drawable.dh_num_low_1)
                    "2" -> data.add(R.drawable.dh_num_low_2)
                    "3" -> data.add(R.drawable.dh_num_low_3)
                    "4" -> data.add(R.drawable.dh_num_low_4)
                    "5" -> data.add(R.drawable.dh_num_low_5)
                    "6" -> data.add(R.drawable.dh_num_low_6)
                    "7" -> data.add(R.drawable.dh_num_low_7)
                    "8" -> data.add(R.drawable.dh_num_low_8)
                    "9" -> data.add(R.drawable.dh_num_low_9)
                }
            }

        } else if (numGradeValue == GiftGrade.DOUBLE_HIT_NUM_MIDDLE.value) {
            num.toCharArray().forEach {
                when (it.toString()) {
                    "0" -> data.add(R.drawable.dh_num_middle_0)
                    "1" -> data.add(R.drawable.dh_num_middle_1)
                    "2" -> data.add(R.drawable.dh_num_middle_2)
                    "3" -> data.add(R.drawable.dh_num_middle_3)
                    "4" -> data.add(R.drawable.dh_num_middle_4)
                    "5" -> data.add(R.drawable.dh_num_middle_5)
                    "6" -> data.add(R.drawable.dh_num_middle_6)
                    "7" -> data.add(R.drawable.dh_num_middle_7)
                    "8" -> data.add(R.drawable.dh_num_middle_8)
                    "9" -> data.add(R.drawable.dh_num_middle_9)
                }
            }

        } else if (numGradeValue == GiftGrade.DOUBLE_HIT_NUM_HIGH.value) {
            num.toCharArray().forEach {
                when (it.toString()) {
                    "0" -> data.add(R.drawable.dh_num_high_0)
                    "1" -> data.add(R.drawable.dh_num_high_1)
                    "2" -> data.add(R.drawable.dh_num_high_2)
                    "3" -> data.add(R.drawable.dh_num_high_3)
                    "4" -> data.add(R.drawable.dh_num_high_4)
                    "5" -> data.add(R.drawable.dh_num_high_5)
                    "6" -> data.add(R.drawable.dh_num_high_6)
                    "7" -> data.add(R.drawable.dh_num_high_7)
                    "8" -> data.add(R.drawable.dh_num_high_8)
                    "9" -> data.add(R.drawable.dh_num_high_9)
                }
            }

        }
        // A grade that matches none of the six values returns an empty list.
        return data
    }

    /**
     * Replaces all current children, so repeated calls never stack rows; an unknown grade leaves
     * the layout empty.
     */
    fun showNum(numGradeValue: Int, num: Int) {
        removeAllViews()
        // Uses the plain decimal form, so 105 becomes the three digits 1, 0 and 5.
        val numResId = buildNumResIds(numGradeValue, num.toString())
        numResId.forEach {
            val view = ImageView(context)
            // Each digit keeps its drawable's own size, and the images sit side by side in the
            // LinearLayout's orientation.
            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            view.layoutParams = params
            view.setImageResource(it)
            addView(view)
        }
        requestLayout()
    }

    fun playScaleAnimation() {
        // Listeners are removed first so that ending the previous run, which jumps it to its final
        // scale of 1.0, notifies none of them.
        scaleAnimator?.let {
            it.removeAllListeners()
            scaleAnimator?.end()
            scaleAnimator?.cancel()
        }
        // The row starts 60% larger and shrinks back to normal size in both axes at once, about
        // the view's pivot, which defaults to its centre.
        val animatorX = ObjectAnimator.ofFloat(this, "scaleX", 1.6f, 1.0f)
        val animatorY = ObjectAnimator.ofFloat(this, "scaleY", 1.6f, 1.0f)
        scaleAnimator = AnimatorSet().apply {
            duration = 400
            // The overshoot makes the scale pass below 1.0 briefly before settling at 1.0 within
            // the 400 ms.
            interpolator = OvershootInterpolator()
            playTogether(animatorX, animatorY)
            start()
        }
    }
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * The first lookup of an id searches the hierarchy and caches the result; if findViewById
     * finds nothing, the non-local return yields null and nothing is stored, so a later call
     * searches again.
     */
    fun getCachedView(viewId: Int): View? {
        return viewCache.getOrPut(viewId) {
            findViewById(viewId) ?: return null
        }
    }


}
