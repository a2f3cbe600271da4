package callbacks

/**
 * A deferred value: invoke() makes it when asked.
 */
fun interface ActionCallback<T> {
    fun invoke(): T
}
