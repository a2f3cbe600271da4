/*
 * Captures a Map type with nullable String keys and values for Gson, which type erasure would
 * otherwise lose.
 */
package com.valvavia.sly.android.util

import com.google.gson.reflect.TypeToken
class StringMapType : TypeToken<Map<String?, String?>?>()
