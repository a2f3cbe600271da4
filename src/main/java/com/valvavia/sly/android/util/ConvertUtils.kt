/*
 * Stateless helpers for cleaning text, reading Gson elements leniently, building a flat JSON
 * object from string pairs and dumping an object's fields by reflection. The Gson readers give a
 * default or null instead of throwing when an element is the wrong kind or cannot convert.
 */
package com.valvavia.sly.android.util

import android.text.TextUtils
import androidx.core.util.Pair
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive

object ConvertUtils {

    /**
     * The text without the characters a name may not hold: only letters (Chinese ones too),
     * digits, spaces and _ - · . stay; emoji and other symbols go. Null stays null.
     */
    fun filterInvalidChars(text: String?): String? {
        text ?: return null
        val out = StringBuilder()
        var i = 0
        while (i < text.length) {
            val cp = text.codePointAt(i)
            // Code points are walked whole, so a surrogate pair such as an emoji is dropped as one
            // unit; the cp < 0x10000 guard stops toChar from cutting a value like 0x1005F down to
            // '_'.
            if (Character.isLetterOrDigit(cp) || cp == ' '.code || (cp < 0x10000 && "_-·.".indexOf(cp.toChar()) >= 0)) {
                out.appendCodePoint(cp)
            }
            i += Character.charCount(cp)
        }
        return out.toString()
    }

    /**
     * Gson throws for text like "abc" or for an array that does not hold exactly one element, and
     * the default is returned then; "12" as text gives 12, while an object or JSON null gives the
     * default.
     */
    fun <T : JsonElement> T.optInt(default: Int = 0): Int {
        return if (this is JsonPrimitive || this is JsonArray) {
            try {
                asInt
            } catch (e: Exception) {
                default
            }
        } else default
    }

    fun <T : JsonElement> T.toIntOrNull(): Int? {
        return if (this is JsonPrimitive || this is JsonArray) {
            try {
                asInt
            } catch (e: Exception) {
                null
            }
        } else null
    }


    /**
     * Returns null where Gson's own asJsonObject property would throw.
     */
    fun <T : JsonElement> T.asJsonObject(): JsonObject? {
        return if (this is JsonObject) {
            this
        } else null
    }

    fun <T : JsonElement> T.optString(default: String = ""): String {
        return if (this is JsonPrimitive || this is JsonArray) {
            try {
                asString
            } catch (e: Exception) {
                default
            }
        } else default
    }

    fun <T : JsonElement> T.toStringOrNull(): String? {
        return if (this is JsonPrimitive || this is JsonArray) {
            try {
                asString
            } catch (e: Exception) {
                null
            }
        } else null
    }


    /**
     * Values go in as JSON strings; a repeated key keeps its last value.
     */
    fun toJson(vararg keyValues: Pair<String, String>): String {
        val jsonObject = JsonObject()
        keyValues.forEach { jsonObject.addProperty(it.first, it.second) }
        return Gson().toJson(jsonObject)
    }

    fun matchesRegex(str: CharSequence?, regex: String): Boolean {
        return str?.matches(regex.toRegex()) == true
    }

    fun removeMatches(str: CharSequence?, regex: String = "\\s*|\t|\r|\n"): String {
        return if (TextUtils.isEmpty(str)) {
            ""
        } else {
            str!!.replace(regex.toRegex(), "")
        }
    }

    /** The same as [dumpFields] on [o], for callers that pass the object. */
    @JvmName("dumpFieldsOf")
    fun dumpFields(o: Any?): String = o.dumpFields()

    /**
     * Lists only fields declared on the runtime class, not inherited ones, one "name:value" per
     * line; a null receiver gives "".
     */
    fun Any?.dumpFields(): String {
        val builder = StringBuilder()
        this?.let {
            it.javaClass.declaredFields.forEach { f ->
                f.isAccessible = true
                builder.apply {
                    append(f.name)
                    append(":")
                    append(f.get(it))
                    append("\n")
                }
            }
        }
        return builder.toString()
    }


    /**
     * The JvmName keeps this from clashing with the extension below, which compiles to the same
     * static signature.
     */
    @JvmName("trimToFirstLineOf")
    fun trimToFirstLine(text: CharSequence?): CharSequence? = text.trimToFirstLine()

    /**
     * Trims, cuts at the first newline and recurses so the kept part is trimmed too, so "  \n a
     * \nb" gives "a"; null or blank input comes back untouched.
     */
    fun CharSequence?.trimToFirstLine(): CharSequence? {
        val text = this?.trim()?.toString()
        return if (!text.isNullOrEmpty()) {
            if (text.contains("\n")) {
                text.substringBefore("\n").trimToFirstLine()
            } else {
                text
            }
        } else {
            this
        }
    }

    /** The same, called with the text as argument. */
    @JvmName("isEmptyOrNullText")
    fun isEmptyOrNullString(text: CharSequence?): Boolean = text.isEmptyOrNullString()

    /**
     * Also true for text whose trimmed form is a String equal to "null" in any case, such as "
     * NULL ".
     */
    fun CharSequence?.isEmptyOrNullString(): Boolean {
        if (this.isNullOrEmpty() || this.isBlank()) return true
        return (this.trim() as? String).equals("null", true)
    }

    /**
     * Unparsable text gives 0.0, as null does.
     */
    fun String?.parseDoubleOrZero(default: Int = 0): Double {
        return this?.toDoubleOrNull() ?: 0.0
    }

    fun String?.parseLongOrZero(default: Int = 0): Long {
        return this?.toLongOrNull() ?: 0L
    }
}
