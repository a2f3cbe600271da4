// Stand-in for the cloud-game stream SDK's entry point (com.valvavia.sly.android.sdk.SlySdk): keeps the
// global game settings (picture quality, decoder, scaling, key labels, microphone) for the process.
package com.valvavia.sly.android.sdk

import com.valvavia.sly.android.sdk.bean.GlobalGameConfig

object SlySdk {
    private var config: GlobalGameConfig = GlobalGameConfig()

    @get:JvmName("globalGameConfigValue")
    val globalGameConfig: GlobalGameConfig?
        get() = config

    @JvmStatic
    fun getGlobalGameConfig(): GlobalGameConfig? = config

    @JvmStatic
    fun saveGlobalGameConfig(value: GlobalGameConfig?) {
        if (value != null) config = value
    }
}
