/*
 * One PNG is generated once and served for every path under /img, so all three URLs download the
 * same 4×4 image. The viewer is opened on the middle image of three, then the test waits for that
 * page's progress ring to give way to the image, and finally swipes to the last page to check that
 * the indicator follows.
 */
package com.soltetor.imageviewer

import android.graphics.Bitmap
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.soltetor.imageviewer.adapter.indicator.NumberPageIndicator
import com.soltetor.imageviewer.net.widget.RingLoadingView
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress

/**
 * The image viewer as AppUtil opens it: images downloaded from a server with a progress ring,
 * the "n/total" indicator following the swipes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ImageViewerTest {
    private lateinit var server: HttpServer

    @Before
    fun startServer() {
        // A 4×4 bitmap compressed to PNG is small enough to download at once yet decodes to a real
        // drawable.
        val png = ByteArrayOutputStream().also {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }.toByteArray()
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/img") { ex ->
            ex.sendResponseHeaders(200, png.size.toLong())
            ex.responseBody.use { it.write(png) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun swipesThroughDownloadedImagesWithIndicator() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val base = "http://127.0.0.1:${server.address.port}/img"
        val urls = listOf("$base/a.png", "$base/b.png", "$base/c.png")

        // Position is zero-based: index 1 of three images shows as "2/3".
        val viewer = ImageViewerBuilder(activity).setUrls(urls).setPosition(1).show()
        // Running the main looper lets the dialog lay out its pages and start the downloads before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idle()

        val view = viewer.dialogView
        val indicatorText = (view.indicator as NumberPageIndicator).pageText
        assertEquals("2/3", indicatorText.text.toString())

        // Each page shows its ring while the image downloads, then the image.
        val page = view.viewPager.getChildAt(0) as FrameLayout
        // Waits up to 5 seconds, sleeping and then running the main looper, since the download
        // result is handed to the page through the main thread.
        val deadline = System.currentTimeMillis() + 5000
        while ((0 until page.childCount).any { page.getChildAt(it) is RingLoadingView } && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue((0 until page.childCount).none { page.getChildAt(it) is RingLoadingView })
        // Once the ring is gone, child 0 of the page is the ImageView and must hold the decoded
        // image.
        assertNotNull((page.getChildAt(0) as ImageView).drawable)

        // Setting the current item directly stands for a swipe to the third image; the indicator
        // must update to "3/3".
        view.viewPager.currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("3/3", indicatorText.text.toString())
        assertTrue(viewer.dialog.isShowing)
    }
}
