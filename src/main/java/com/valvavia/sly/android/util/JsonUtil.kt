/*
 * Parses a JSON object string into a HashMap whose values stay as Gson JsonElement trees, building
 * a Gson instance with a custom deserializer on each call.
 */
package com.valvavia.sly.android.util

import android.text.TextUtils
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.util.HashMap

class JsonUtil{
    companion object {
        @JvmStatic
        fun parseJsonToMap(strJson: String?): HashMap<String, Any?>? {
            val gson = GsonBuilder().registerTypeAdapter(
                MapAdapterTypeToken().type,
                JsonDeserializer<HashMap<String, Any?>> { json, type, context -> deserializeMap(json, type, context) }
            ).create()
            // Null or empty input returns a new empty map. Both type tokens describe
            // HashMap<String, Any?>, so Gson picks the registered deserializer, and for {"a":1}
            // the map holds a JsonPrimitive under "a" rather than a number.
            return if (TextUtils.isEmpty(strJson)) HashMap() else gson.fromJson<HashMap<String, Any?>>(
                strJson,
                MapTypeToken().type
            )
        }

        private class MapTypeToken : com.google.gson.reflect.TypeToken<HashMap<String, Any?>>()

        private class MapAdapterTypeToken : com.google.gson.reflect.TypeToken<HashMap<String, Any?>>()

        // Keeps every value as its raw JsonElement instead of converting it
        private fun deserializeMap(
            json: JsonElement,
            type: Type,
            context: JsonDeserializationContext
        ): HashMap<String, Any?> {
            val map = HashMap<String, Any?>()
            /**
             * A top-level array or primitive makes asJsonObject throw IllegalStateException.
             */
            val jsonObject = json.asJsonObject
            jsonObject.entrySet()
                .forEach {
                    val key = it.key
                    val value = it.value
                    map[key] = value
                }
            return map
        }
    }
}
