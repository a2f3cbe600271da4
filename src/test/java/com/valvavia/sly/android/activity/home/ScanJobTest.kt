package com.valvavia.sly.android.activity.home

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.content.pm.ProviderInfo
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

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
        val scanning = openScanner()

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

    @Test
    fun aCodePickedFromThePhotosIsThePickedPicturesCode() {
        // The device's media store holds two pictures of login codes; the documents provider shows them to the picker.
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(MediaImages::class.java, "media")
        listOf("T-1", "T-2").forEach { ticket ->
            val picture = qrPicture(ticket)
            app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply { put(MediaStore.Images.Media.DATA, picture.path) })
        }
        val documents = "com.android.providers.media.documents"
        showDocuments(documents)

        val scanning = openScanner()
        tap(scanning.findViewById(R.id.iv_photo))
        // The user picks the second picture, which the picker hands back as its media document.
        val pick = shadowOf(scanning).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(scanning).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(DocumentsContract.buildDocumentUri(documents, "image:2")))

        waitFor { sent("/japi/yoo/qr/login/scan").isNotEmpty() }
        assertTrue(sent("/japi/yoo/qr/login/scan").single().query!!.contains("T-2"))
    }

    @Test
    fun aCodePickedFromTheDownloadsIsThePickedPicturesCode() {
        // The downloads provider shows two pictures of login codes: one by its media store id, one by its file's path.
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(MediaImages::class.java, "media")
        val pictures = listOf("T-1", "T-2").map { qrPicture(it) }
        app.contentResolver.insert(MediaStore.Files.getContentUri("external"), ContentValues().apply { put(MediaStore.Images.Media.DATA, pictures[0].path) })
        val downloads = "com.android.providers.downloads.documents"
        showDocuments(downloads)

        val scanning = openScanner()
        // The user picks each picture in turn, which the picker hands back as its downloads document.
        listOf("msf:1" to "T-1", "raw:${pictures[1].path}" to "T-2").forEachIndexed { i, (document, ticket) ->
            tap(scanning.findViewById(R.id.iv_photo))
            val pick = shadowOf(scanning).nextStartedActivityForResult
            shadowOf(scanning).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(DocumentsContract.buildDocumentUri(downloads, document)))
            waitFor { sent("/japi/yoo/qr/login/scan").size == i + 1 }
            assertTrue(sent("/japi/yoo/qr/login/scan")[i].query!!.contains(ticket))
        }
    }

    @Test
    fun aPicturePickedFromAnAppThatGivesNoFilePathLeavesTheScanner() {
        // The picker app hands the picture back through its own provider, which names no file path (as a FileProvider does).
        Robolectric.setupContentProvider(AppFiles::class.java, "com.example.gallery.files")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val scanning = openScanner()
        tap(scanning.findViewById(R.id.iv_photo))
        val pick = shadowOf(scanning).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadowOf(scanning).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://com.example.gallery.files/pictures/code.png")))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!scanning.isFinishing && sent("/japi/yoo/qr/login/scan").isEmpty())
    }

    /** A picker app's files: one row of a file's name and size, no file path. */
    class AppFiles : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf<Any>(uri.lastPathSegment!!, 1024L)) }
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun getType(uri: Uri): String = "image/png"
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    /** The media store's images (content://media/...): one row per picture, a row's uri or a query's selection picks rows, as the device's does. */
    class MediaImages : ContentProvider() {
        private val db by lazy { SQLiteDatabase.create(null).apply { execSQL("create table images (_id integer primary key, _data text)") } }
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
            uri.lastPathSegment!!.toLongOrNull()?.let { id -> db.query("images", projection, "_id=?", arrayOf("$id"), null, null, sortOrder) }
                ?: db.query("images", projection, selection, selectionArgs, null, null, sortOrder)
        override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, db.insert("images", null, values))
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    /** The mine tab's scan button opens the scanner. */
    private fun openScanner(): IndexScanningActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(main.findViewById(R.id.main_tab_mine))
        tap(main.findViewById(R.id.iv_home_scan))
        return opened(main, IndexScanningActivity::class.java)
    }

    /** A picture file of the login code for [ticket]. */
    private fun qrPicture(ticket: String): File = File.createTempFile(ticket, ".png").apply { deleteOnExit() }.also { picture ->
        picture.outputStream().use { qrFrame("https://qrlogin.example/qrcode?action=login&ticket=$ticket").compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The documents provider [authority] is on the device and the app may read storage. */
    private fun showDocuments(authority: String) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(DocumentsContract.PROVIDER_INTERFACE),
            ResolveInfo().apply { providerInfo = ProviderInfo().apply { this.authority = authority } })
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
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
