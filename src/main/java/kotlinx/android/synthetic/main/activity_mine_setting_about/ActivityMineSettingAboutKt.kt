/*
 * Activity getters for the about screen's views through SyntheticViews.find. They cover the
 * current version text, the version row with its icon and update line, and RelativeLayout rows for
 * evaluation, privacy, children's privacy, agreement, penalty rules and invites. Each read repeats
 * the call with the activity and the id, and the getters hold no state.
 */
package kotlinx.android.synthetic.main.activity_mine_setting_about

import kotlinx.android.synthetic.SyntheticViews
import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.valvavia.sly.android.R

val Activity.about_current_version get() = SyntheticViews.find<TextView>(this, R.id.about_current_version)
val Activity.about_version get() = SyntheticViews.find<RelativeLayout>(this, R.id.about_version)
val Activity.about_version_icon get() = SyntheticViews.find<ImageView>(this, R.id.about_version_icon)
val Activity.about_update_sub get() = SyntheticViews.find<TextView>(this, R.id.about_update_sub)
val Activity.about_evaluation get() = SyntheticViews.find<RelativeLayout>(this, R.id.about_evaluation)
val Activity.setting_privacy_check get() = SyntheticViews.find<RelativeLayout>(this, R.id.setting_privacy_check)
val Activity.setting_privacy_children get() = SyntheticViews.find<RelativeLayout>(this, R.id.setting_privacy_children)
val Activity.setting_agreement_check get() = SyntheticViews.find<RelativeLayout>(this, R.id.setting_agreement_check)
val Activity.setting_penalties_rules get() = SyntheticViews.find<RelativeLayout>(this, R.id.setting_penalties_rules)
val Activity.internal_invite get() = SyntheticViews.find<RelativeLayout>(this, R.id.internal_invite)
