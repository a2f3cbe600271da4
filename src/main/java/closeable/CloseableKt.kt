/*
 * Runs a block on an AutoCloseable and always closes it, keeping the block's exception primary and
 * attaching any failure from close to it as suppressed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package closeable

import kotlin.internal.InlineOnly

@PublishedApi
@SinceKotlin("1.2")
internal fun closeFinally(closeable: AutoCloseable?, cause: Throwable?) {
    when {
        closeable == null -> {}
        cause == null -> closeable.close()
        else ->
            try {
                closeable.close()
            } catch (closeException: Throwable) {
                cause.addSuppressed(closeException)
            }
    }
}

@SinceKotlin("1.2")
@InlineOnly
public inline fun <T : AutoCloseable, R> T.use(block: (T) -> R): R {

    var path: Throwable? = null
    try {
        return block(this)
    } catch (throwable: Throwable) {
        // Recording the throwable lets closeFinally attach a close failure to it; on a normal
        // return path stays null, so a close failure propagates.
        path = throwable
        throw throwable
    } finally {
        closeFinally(this, path)
    }
}
