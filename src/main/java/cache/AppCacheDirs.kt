package cache

import android.content.Context
import java.io.File

/**
 * Folders under the app's cache where played videos are cached.
 */
object AppCacheDirs {
    private const val VIDEO_DIR = "video_cache"

    fun getVideoCacheDir(context: Context): File {
        val dir = File(context.cacheDir, VIDEO_DIR)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    fun getCacheDir(context: Context): File = getVideoCacheDir(context)

    fun appCacheRoot(context: Context): File = getCacheDir(context)
}
