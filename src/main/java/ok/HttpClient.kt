package ok

import android.os.Handler
import android.os.Looper
import app.http.callback.ResponseCallbackBase
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.QueryMap
import retrofit2.http.Url
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Sends the app's requests (OkHttp through Retrofit) and hands each answer to its callback on the
 * main thread. Null parameter values are left out; others are sent as text.
 */
object HttpClient {

    private interface Service {
        @GET
        fun get(@Url url: String, @QueryMap params: Map<String, String>): Call<ResponseBody>

        @FormUrlEncoded
        @POST
        fun post(@Url url: String, @FieldMap params: Map<String, String>): Call<ResponseBody>

        @Multipart
        @POST
        fun upload(@Url url: String, @PartMap params: Map<String, @JvmSuppressWildcards RequestBody>, @Part files: List<@JvmSuppressWildcards MultipartBody.Part>): Call<ResponseBody>
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()
    }

    // Every request names its full URL (@Url), so Retrofit's required base is only a placeholder.
    private val service: Service by lazy {
        Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(okHttpClient)
            .callbackExecutor { mainHandler.post(it) }
            .build()
            .create(Service::class.java)
    }

    private fun texts(params: Map<String, *>?): Map<String, String> {
        val out = LinkedHashMap<String, String>()
        params?.forEach { (k, v) -> if (v != null) out[k] = v.toString() }
        return out
    }

    fun get(url: String, params: Map<String, *>?, callback: ResponseCallbackBase<*>) {
        callback.onRequestStart()
        service.get(url, texts(params)).enqueue(callback)
    }

    fun post(url: String, params: Map<String, *>?, callback: ResponseCallbackBase<*>) {
        callback.onRequestStart()
        service.post(url, texts(params)).enqueue(callback)
    }

    /** The general form: a GET with the parameters in the query. */
    fun request(url: String, params: Map<String, *>?, callback: ResponseCallbackBase<*>) {
        get(url, params, callback)
    }

    /** A multipart POST of the files (each under form field fileField) with the parameters as text parts. */
    fun upload(url: String, params: Map<String, *>?, fileField: String, files: List<File>, callback: ResponseCallbackBase<*>) {
        callback.onRequestStart()
        val parts = texts(params).mapValues { it.value.toRequestBody("text/plain".toMediaTypeOrNull()) }
        val fileParts = files.map {
            MultipartBody.Part.createFormData(fileField, it.name, it.asRequestBody("application/octet-stream".toMediaTypeOrNull()))
        }
        service.upload(url, parts, fileParts).enqueue(callback)
    }
}
