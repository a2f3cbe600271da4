/*
 * Scans QR codes from the camera or from a picked gallery image, and acts only on those whose host
 * is the service domain and whose path contains "qrcode". onLoadingShown starts the camera with
 * this activity as the result callback; each decoded frame pauses analysis and goes to
 * handleScanResult. A photo goes through the permission request, the image picker,
 * onActivityResult, getImagePath and a background decode, then reaches the same method with
 * isPhoto set. A login code stores its ticket in the ticket field, which openSuccessPage later
 * passes to the success screen. handleScanFailure opens the error screen when given text and, for
 * camera scans, resumes analysis three seconds later.
 */
package com.valvavia.sly.android.activity

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.camera.view.PreviewView

import app.http.callback.ApiRequests

import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonObject
import com.king.zxing.CameraScan
import com.king.zxing.DefaultCameraScan
import com.valvavia.sly.android.R
import com.valvavia.sly.android.http.ResponseItem

import loading.LoadingHelper

import com.permissionx.guolindev.PermissionX

import com.king.zxing.util.CodeUtils

import com.google.zxing.Result

class IndexScanningActivity : BaseActivity(), CameraScan.OnScanResultCallback {

    companion object {
        fun launch(activity: Activity) {
            val intent = Intent(activity, IndexScanningActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Null until onLoadingShown builds it, so every use goes through a safe call.
     */
    private var scanner: CameraScan? = null
    /**
     * Holds the ticket query parameter of the last login QR code; empty until one is scanned.
     */
    private var ticket = ""
    /**
     * Request code for the image picker; onActivityResult must use this.requestCode because its
     * own parameter has the same name.
     */
    private var requestCode = 2

    override fun initData() {
    }

    override fun onPrepared() {
        super.onPrepared()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackClick(it)
        }
        findViewById<TextView>(R.id.iv_photo).setOnClickListener {
            onPhotoClick(it)
        }
    }

    override fun onLoadingShown() {
        super.onLoadingShown()
        setUpToolbarWithDefaults()
        // Binds the camera to this activity's PreviewView; vibration on each result is turned on
        // before the camera starts.
        scanner = DefaultCameraScan(
            this,
            findViewById<PreviewView>(R.id.previewView)
        )
        scanner?.setOnScanResultCallback(this)
            ?.setVibrate(true)
            ?.startCamera()
    }

    /**
     * A result without text goes to handleScanFailure with no text, which only schedules analysis
     * to resume. Decoded text first stops analysis so that frames decoded while it is being
     * handled are not processed again; the handling path turns analysis back on.
     */
    override fun onScanResultCallback(result: Result?): Boolean {
        if (result?.text != null) {
            scanner?.setAnalyzeImage(false)
            val text = result.text
            handleScanResult(text)
        } else {
            handleScanFailure()
        }
        return true
    }
   /**
    * Resolves the picked image to a file path and decodes it on a new thread, then posts the
    * result to the UI thread because onDecodeResult shows UI; an empty or null path stops here.
    */
   private fun handlePickedImage(data: Intent) {
        val path = getImagePath(this, data)
       LogUtils.i("path:$path")
        if(TextUtils.isEmpty(path))
            return
        runInBackground {
            val resultCode = CodeUtils.parseCode(path)
            runOnUiThread { onDecodeResult(resultCode) }
        }
    }
    override fun hideLoading2() {
        LoadingHelper.hide(this)
    }
    private fun openImagePicker() {
        // Both the action URI and setDataAndType target the external images store, with an image
        // MIME type.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        startActivityForResult(intent, requestCode)
    }
    /**
     * Each call starts a separate plain thread; nothing joins or cancels it.
     */
    private fun runInBackground(action: Runnable) {
        Thread(action).start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and a missing result intent are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == this.requestCode) {
                handlePickedImage(data)
            }
        }
    }

    /**
     * A null decode shows a toast; a decoded string is routed like a camera scan, flagged as a
     * photo so no analysis resume is scheduled.
     */
    private fun onDecodeResult(result: String?) {
        LogUtils.i("result: $result")
        if (result != null) {
            handleScanResult(result,true)

        } else {
            showToast("")

        }
    }
    /**
     * Example: a service-host URL with a qrcode path and action=login&ticket=T stores T, sends the
     * login request and resumes scanning without the error screen. action=login without a ticket,
     * another host, or a path without qrcode passes the text to handleScanFailure, which opens the
     * error screen. action=idauth opens the URL in the web view with an empty third argument; any
     * other action opens it with a fourth argument of 1.
     */
    private fun handleScanResult(result: String, isPhoto:Boolean=false) {
        val uri = Uri.parse(result)
        LogUtils.i("IndexScanningActivity -> checkScanResult:$uri")

        // Only QR codes from the service host with a qrcode path are handled here
        uri.host?.let { host ->
            if (isServiceHost(host)) {
                uri.path?.let { path ->
                    if (path.contains("qrcode")) {
                        val type = uri.getQueryParameter("action")
                        if (type == "login") {
                            val loginTicket = uri.getQueryParameter("ticket")
                            if (loginTicket != null) {
                                ticket = loginTicket
                                ApiRequests.scanQrLogin(this, -3, loginTicket)
                                // No text is passed, so this only resumes analysis for camera
                                // scans.
                                handleScanFailure(isPhoto = isPhoto)
                                return
                            }
                            handleScanFailure(result, isPhoto)
                            return
                        } else if (type == "idauth") {
                            WebViewActivity.startWebView(
                                this,
                                uri.toString(),
                                ""
                            )
                            handleScanFailure(isPhoto = isPhoto)
                            return
                        }
                        WebViewActivity.startWebView(
                            this,
                            uri.toString(),
                            uri.getQueryParameter("") ?: "",
                            1
                        )
                        handleScanFailure(isPhoto = isPhoto)
                        return
                    }
                }
            }
        }
        handleScanFailure(result,isPhoto)
    }

    /**
     * Case-insensitive match on the exact domain or any subdomain: "a.qrlogin.example" passes,
     * while "xqrlogin.example" fails because the suffix must start with a dot.
     */
    private fun isServiceHost(host: String): Boolean {
        val serviceHost = "qrlogin.example"
        return host.equals(serviceHost, ignoreCase = true) ||
            host.endsWith(".$serviceHost", ignoreCase = true)
    }

    /**
     * Any failed request is handled as a scan failure with text, so the error screen opens.
     */
    override fun error(e: Throwable?, error: Int) {
        handleScanFailure("error")
    }

    /**
     * Any non-null text opens the error screen; the text itself is not used. Photo decodes skip
     * the delayed resume because they never paused camera analysis.
     */
    fun handleScanFailure(errorText: String? = null, isPhoto:Boolean=false) {
        if (errorText != null) {
            IndexScanningErrorActivity.launch(this)
        }
        // Resume frame analysis after a short pause
        if(!isPhoto) {
            Handler().postDelayed({
                scanner?.setAnalyzeImage(true)
            }, 3000)
        }
    }

    /**
     * Returns null for document URIs from other providers and for schemes other than content.
     */
    fun getImagePath(context: Context, data: Intent): String? {
        var path: String? = null
        val uri = data.data
        Log.d("uri=intent.getData :", "" + uri)
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val wholeID = DocumentsContract.getDocumentId(uri)
            Log.d("getDocumentId(uri) :", "" + wholeID)
            Log.d("uri.getAuthority() :", "" + uri?.authority)
            if ("com.android.providers.media.documents" == uri?.authority) {
                // Media document ids look like "image:123"; the part after the colon is the row id
                // appended to the images content URI.
                val id = wholeID.split(":").toTypedArray()[1]
                path = queryDataColumn(context, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id.toLong()), null)
            } else if ("com.android.providers.downloads.documents" == uri?.authority) {
                // A downloads id is a plain download id, "raw:" and the file's path, or "msf:" and its media store id
                if (wholeID.startsWith("raw:")) {
                    path = wholeID.substring(4)
                } else {
                    // For "msf:42" the files store gets row 42; a plain id such as "42" has no
                    // colon, so substringAfter returns it whole and it is appended to the public
                    // downloads URI. A non-numeric id makes valueOf throw NumberFormatException.
                    val contentUri = ContentUris.withAppendedId(
                        if (wholeID.startsWith("msf:")) MediaStore.Files.getContentUri("external") else Uri.parse("content://downloads/public_downloads"),
                        java.lang.Long.valueOf(wholeID.substringAfter(':'))
                    )
                    path = queryDataColumn(context, contentUri, null)
                }
            }
        } else if ("content".equals(uri!!.scheme, ignoreCase = true)) {
            path = queryDataColumn(context, uri, null)
        }
        return path
    }

    /**
     * Reads the data column of the first row; no row, no such column or a null cursor yields null.
     * The cursor is closed in finally even when the query or read throws.
     */
    private fun queryDataColumn(context: Context, uri: Uri?, selection: String?): String? {
        val contentResolver = context.contentResolver
        var path: String? = null
        var cursor: Cursor? = null
        try {
            cursor = contentResolver.query(uri!!, null, selection, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                if (columnIndex >= 0) path = cursor.getString(columnIndex)
            }

        } finally {
            cursor?.close()
        }

        return path
    }

    private fun requestStoragePermission() {
        // The picker opens only when both the read and write storage permissions are granted; any
        // denial shows the storage permission message instead.
        PermissionX
            .init(this)
            .permissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .request { allFulfilled: Boolean, grantedPermissions: List<String>, deniedPermissions: List<String> ->
                onStoragePermissionResult(
                    allFulfilled,
                    grantedPermissions,
                    deniedPermissions
                )
            }
    }
    fun onBackClick(view: View){
    onBackPressed()
    }
    fun onPhotoClick(view: View){
        requestStoragePermission()
    }
    private fun onStoragePermissionResult(
        allGranted: Boolean,
        granted: List<String>,
        denied: List<String>
    ) {
        if (allGranted) {
            openImagePicker()
        } else {
            showToast(getString(R.string.permission_storage))
        }
    }
    /**
     * Passes the ticket of the last scanned login code; the response itself is not read.
     */
    fun openSuccessPage(response: ResponseItem<JsonObject>?) {
        IndexScanningSuccessActivity.launch(this, ticket)
    }

    override fun getLayoutId(): Int = R.layout.activity_index_scanning

}
