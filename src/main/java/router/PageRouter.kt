package router

import android.app.Activity
import com.valvavia.sly.android.activity.GameDetailActivity
import org.json.JSONObject

/**
 * Opens the app's pages by what they show, and describes a page path for analytics events.
 */
object PageRouter {

    /** The analytics properties of the page at [path] (an H5 path with its query), as JSON text. */
    @JvmStatic
    fun buildPageProperties(path: String): String {
        val properties = JSONObject()
        val query = path.substringAfter('?', "")
        properties.put("page_path", path.substringBefore('?'))
        query.split('&').filter { it.isNotEmpty() }.forEach {
            properties.put(it.substringBefore('='), it.substringAfter('=', ""))
        }
        return properties.toString()
    }

    /** Opens the detail page of game [gameId]. */
    @JvmStatic
    fun openGame(activity: Activity, gameId: Long) {
        GameDetailActivity.start(activity, gameId)
    }
}
