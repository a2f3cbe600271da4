/*
 * Gives any Activity the privacy switch as a SwitchCompat, looked up through SyntheticViews.find
 * on every read.
 */
package kotlinx.android.synthetic.main.activity_privacy_setting_sub

import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import androidx.appcompat.widget.SwitchCompat
import com.valvavia.sly.android.R

val Activity.setting_privacy_switch get() = SyntheticViews.find<SwitchCompat>(this, R.id.setting_privacy_switch)
