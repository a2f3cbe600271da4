/*
 * Opens a person's page by the intent a list row's tap would send, waits for the seeded backend
 * answer to fill the profile, then taps follow twice and checks both follower/save requests. Each
 * step waits on the state the previous one produces before acting.
 */
package com.valvavia.sly.android.activity.person

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.PersonMainActivity
import com.valvavia.sly.android.activity.SeededJobsTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A person's page opened the way lists open it, filled from the backend stand-in, then followed. */
@RunWith(RobolectricTestRunner::class)
class PersonMainTest : SeededJobsTest("person") {

    @Test
    fun personPageShowsProfileAndFollows() {
        // A list row tap: PersonMainActivity.start(activity, userId.toString()).
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        PersonMainActivity.start(host, "42")
        // Starting from the plain host only records the intent; building the page from
        // nextStartedActivity gives it exactly the extras start put there.
        val activity = Robolectric.buildActivity(PersonMainActivity::class.java, shadowOf(host).nextStartedActivity)
            .setup().get()
        val name = activity.findViewById<TextView>(R.id.tv_name)
        waitFor { name.text.toString() == "Lin" }
        assertEquals("Lin", name.text.toString())
        assertEquals("粉丝 5", activity.findViewById<TextView>(R.id.tv_fans).text.toString())

        // Follow sends flag 1; a second tap unfollows with flag 2.
        val follow = activity.findViewById<TextView>(R.id.btn_follow)
        tap(follow)
        // The label must change before the second tap, so that tap acts on the followed state and
        // sends flag 2.
        waitFor { follow.text.toString() == "已关注" }
        assertEquals("已关注", follow.text.toString())
        tap(follow)
        // Unfollowing is checked by request count, not by the label.
        waitFor { sent("/japi/yoo/follower/save").size == 2 }
        val flags = sent("/japi/yoo/follower/save").map { it.body.orEmpty() }
        // Passing the flags list as the message shows both bodies when the check fails.
        assertTrue(flags.toString(), flags[0].contains("followerId=42") && flags[0].contains("flag=1") && flags[1].contains("flag=2"))
    }
}
