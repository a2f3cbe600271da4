/*
 * Declares an empty top-level function marked as available since Kotlin 1.6.
 */
package compat

import kotlin.SinceKotlin

@SinceKotlin(version = "1.6")
fun test(){}
