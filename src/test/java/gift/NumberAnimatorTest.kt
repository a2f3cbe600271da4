/*
 * Plays the hit animation for a count of 3 on a bare TextView and runs the main looper four
 * seconds ahead so the animations finish. It then checks that the view ended raised by the
 * gift_num_translation_y dimension and fully transparent.
 */
package gift

import android.os.Looper
import android.widget.TextView
import com.synenix.cloudgame.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** A gift's hit count of up to five floats up, then fades out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NumberAnimatorTest {
    @Test
    fun smallHitCountRisesThenFades() {
        val context = RuntimeEnvironment.getApplication()
        val number = TextView(context)
        NumberAnimator().playHitAnimation(number, 3)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000))
        assertEquals(-context.resources.getDimension(R.dimen.gift_num_translation_y), number.translationY, 0.5f)
        assertEquals(0f, number.alpha, 0.01f)
    }
}
