package com.valvavia.sly.android.activity

import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.valvavia.sly.android.common.ActivityCollector
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A link of the app's scheme, opened while the app is not running, goes to the main screen and waits there. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RouterActivityTest {
    /** The app is not running: screens left open by an earlier test of this JVM are closed. */
    @Before
    fun noOpenScreens() = ActivityCollector.finishAll()

    /** The kept link would otherwise be routed by the next main screen of this JVM's tests. */
    @After
    fun forgetLink() = CacheMemoryStaticUtils.remove("router_activity_uri").let { }

    @Test
    fun linkWaitsForMainScreen() {
        val uri = Uri.parse("exampleplay://open?Dyaction=link&url=http%3A%2F%2F127.0.0.1%2Fpage&title=t")
        val activity = Robolectric.buildActivity(RouterActivity::class.java, Intent(Intent.ACTION_VIEW, uri)).setup().get()
        assertEquals(uri, CacheMemoryStaticUtils.get<Uri>("router_activity_uri"))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
