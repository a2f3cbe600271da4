package com.valvavia.sly.android.activity.home

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.king.zxing.DefaultCameraScan
import com.valvavia.sly.android.R
import com.valvavia.sly.android.activity.IndexScanningActivity
import com.valvavia.sly.android.activity.IndexScanningSuccessActivity
import com.valvavia.sly.android.activity.MainActivity
import com.valvavia.sly.android.activity.SeededJobsTest
import com.valvavia.sly.android.util.SharedPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Scanning a login QR code from the home screen's scanner, with the backend stand-in answering from
 * seeds/home.json. The camera is a device: the scanner stand-in is handed one frame.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanJobTest : SeededJobsTest("home") {

    @Before
    fun setUp() {
        SharedPreferenceUtil.setToken("tok-home")
    }

    @Test
    fun scanningALoginCodeOpensTheConfirmPage() {
        // The mine tab's scan button opens the scanner.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(main.findViewById(R.id.main_tab_mine))
        tap(main.findViewById(R.id.iv_home_scan))
        val scanning = opened(main, IndexScanningActivity::class.java)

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
