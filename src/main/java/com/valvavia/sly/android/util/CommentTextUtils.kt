package com.valvavia.sly.android.util

/**
 * The @-mention markup of comment texts: a mentioned user is stored as `<@id:name>` inside the
 * text and shown as `@name`.
 */
object CommentTextUtils {
    private val MENTION = Regex("<@([^:>]*):([^>]*)>")

    /** The stored markup of a mention. */
    fun buildText(id: String?, name: String?): String = "<@${id ?: ""}:${name ?: ""}>"

    fun buildAtText(id: String?, name: String?): String = buildText(id, name)

    fun formatMention(id: String?, name: String?): String = buildText(id, name)

    /** The text as shown: each mention becomes "@name". */
    fun toDisplayText(content: String?): String = MENTION.replace(content ?: "") { "@" + it.groupValues[2] }

    fun formatContent(content: String?): String = toDisplayText(content)

    fun parse(content: String?): String = toDisplayText(content)
}
