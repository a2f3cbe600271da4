package com.valvavia.sly.android.activity

/**
 * A gamepad layout chosen in the float-ball menu: the game it is for, the three quick-chat words, the
 * analog key mapping and, for members, the key patterns.
 */
class ControllerBatchItem {
    var game_en: String? = null
    var micword1: String? = null
    var micword2: String? = null
    var micword3: String? = null
    var analogKeys: AnalogKeys = AnalogKeys()
    var isvip: Boolean = false
    var patterns: String? = null

    class AnalogKeys {
        var xbox360Keys: String? = null
    }
}

/** The gamepad layout in use, kept for the whole game session. */
object GlobalConfig {
    var resetEdit = false
    var gameEn: String? = null
    var controllerBatchItem: ControllerBatchItem? = null
}

/** The quick-chat words sent to the stream, each with its slot number. */
class MicListResponse(
    val slot1: Int, val word1: String?,
    val slot2: Int, val word2: String?,
    val slot3: Int, val word3: String?,
)

/** A change of key patterns for the stream; applied only when [enabled]. */
class ConfigChangeResponse(val enabled: Boolean, val patterns: String?)
