package com.valvavia.sly.android.activity.home

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import app.http.callback.ApiRequests
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.king.zxing.DefaultCameraScan
import com.valvavia.sly.android.activity.IndexScanningActivity
import com.valvavia.sly.android.activity.IndexScanningSuccessActivity
import com.valvavia.sly.android.util.SharedPreferenceUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.backend.BackendServer
import java.nio.file.Paths

/**
 * Scanning a login QR code from the home screen's scanner, with the backend stand-in answering from
 * seeds/home.json. The camera is a device: the scanner stand-in is handed one frame.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanJobTest {

    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = BackendServer.start(Paths.get(javaClass.getResource("/seeds/home.json")!!.toURI()))
        ApiRequests.apiBase = backend.baseUrl()
        SharedPreferenceUtil.setToken("tok-home")
    }

    @After
    fun stopBackend() = backend.close()

    private fun <T : Activity> opened(from: Activity, type: Class<T>): T {
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun sent(path: String) = backend.requests().filter { it.path == path }

    private fun host(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun scanningALoginCodeOpensTheConfirmPage() {
        val host = host()
        IndexScanningActivity.launch(host)
        val scanning = opened(host, IndexScanningActivity::class.java)

        // The camera is a device: the scanner stand-in is handed one frame holding the code.
        val scanner = IndexScanningActivity::class.java.getDeclaredField("scanner")
            .apply { isAccessible = true }.get(scanning) as DefaultCameraScan
        assertTrue(scanner.analyze(qrFrame("https://qrlogin.example/qrcode?action=login&ticket=T-42")))

        waitFor { sent("/japi/yoo/qr/login/scan").isNotEmpty() }
        assertTrue(sent("/japi/yoo/qr/login/scan").single().query!!.contains("T-42"))
        waitFor { shadowOf(scanning).peekNextStartedActivity() != null }
        val success = opened(scanning, IndexScanningSuccessActivity::class.java)
        assertEquals("T-42", success.ticket)
    }

    private fun qrFrame(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) for (y in 0 until 300) {
            bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
        return bitmap
    }
}
