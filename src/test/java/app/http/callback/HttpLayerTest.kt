/*
 * Each test starts a throwaway HTTP server on a free local port that records the query and body of
 * the last request and answers with the text in answer. A request goes through HttpClient with a
 * ResponseCallback bound to a recording BaseView and a request code. Because answers are posted to
 * the main looper, which Robolectric holds back, waitFor keeps idling it until the callback has
 * run.
 */
package app.http.callback

import android.os.Looper
import com.sun.net.httpserver.HttpServer
import com.valvavia.sly.android.exception.ApiException
import com.valvavia.sly.android.http.ResponseItem
import ok.BaseView
import ok.HttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

/**
 * HttpClient against a server on 127.0.0.1: the envelope is parsed into the callback's type and
 * handed over on the main thread; a non-zero errcode reaches the view as an ApiException.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HttpLayerTest {

    /**
     * Target of the envelope's data: name is nullable and n is a plain Int, so
     * {"name":"box","n":3} fills both fields.
     */
    class Bean(val name: String?, val n: Int)

    /**
     * Records start and end as "start 7" or "end 7", and keeps the last error so a test can check
     * its type.
     */
    private class View : BaseView {
        val events = mutableListOf<String>()
        var failure: Throwable? = null
        override fun start(requestCode: Int) { events += "start $requestCode" }
        override fun end(requestCode: Int) { events += "end $requestCode" }
        override fun error(throwable: Throwable?, requestCode: Int) { failure = throwable; events += "error $requestCode" }
    }

    private lateinit var server: HttpServer
    private var lastQuery: String? = null
    private var lastBody: String? = null
    private var answer = ""

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port; url() reads back the port it chose.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Reading the body even for a GET leaves lastBody empty rather than null.
        server.createContext("/japi/test") { ex ->
            lastQuery = ex.requestURI.rawQuery
            lastBody = ex.requestBody.readBytes().decodeToString()
            val bytes = answer.toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun url() = "http://127.0.0.1:${server.address.port}/japi/test"

    /**
     * Polls for up to 10 seconds, running the main looper's pending tasks on every turn; if done
     * never becomes true it returns anyway and the assertions that follow fail.
     */
    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun getParsesTheEnvelopeOnTheMainThread() {
        answer = """{"errcode":0,"errmsg":"","data":{"name":"box","n":3},"ts":5}"""
        val view = View()
        var got: ResponseItem<Bean>? = null
        var onMain = false
        // The null value of skip is left out of the query and 42L is sent as its text, so the
        // server sees exactly gameId=42.
        HttpClient.get(url(), mapOf("gameId" to 42L, "skip" to null), object : ResponseCallback<ResponseItem<Bean>>(view, 7) {
            override fun onSuccess(response: ResponseItem<Bean>?, view: BaseView?) {
                onMain = Looper.myLooper() == Looper.getMainLooper()
                got = response
            }
        })
        waitFor { got != null }
        assertEquals("box", got?.data?.name)
        assertEquals(3, got?.data?.n)
        assertEquals(5L, got?.ts)
        assertTrue(onMain)
        assertEquals("gameId=42", lastQuery)
        // No error event: an errcode of 0 counts as success, so only start and end reach the view.
        assertEquals(listOf("start 7", "end 7"), view.events)
    }

    @Test
    fun postSendsAFormAndAnErrcodeBecomesApiException() {
        // A non-zero errcode with data null must end in error rather than onSuccess, even though
        // the HTTP status is 200.
        answer = """{"errcode":20101,"errmsg":"login first","data":null}"""
        val view = View()
        var success = false
        HttpClient.post(url(), mapOf("name" to "a b"), object : ResponseCallback<ResponseItem<Bean>>(view, 9) {
            override fun onSuccess(response: ResponseItem<Bean>?, view: BaseView?) { success = true }
        })
        waitFor { view.failure != null }
        // The envelope's errcode and errmsg are carried into the exception's errorCode and
        // message.
        val e = view.failure as ApiException
        assertEquals(20101, e.errorCode)
        assertEquals("login first", e.message)
        // A form POST puts the parameters in the body; the space in "a b" is encoded as %20.
        assertEquals("name=a%20b", lastBody)
        assertNull(lastQuery)
        assertTrue(!success)
    }
}
