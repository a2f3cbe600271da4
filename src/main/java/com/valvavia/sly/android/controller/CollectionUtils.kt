/*
 * Runs execute on each element that passes f, in the collection's own iteration order.
 */
package com.valvavia.sly.android.controller

fun <T> Collection<T>.forEachIf(f: (T) -> Boolean, execute: (T) -> Unit) {
    forEach {
        if (f(it)) {
            execute(it)
        }
    }
}
