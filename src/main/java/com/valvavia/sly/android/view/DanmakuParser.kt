package com.valvavia.sly.android.view

import master.flame.danmaku.danmaku.model.IDanmakus
import master.flame.danmaku.danmaku.model.android.Danmakus
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser
/**
 * Each parse() call returns a new Danmakus instance.
 */
class DanmakuParser : BaseDanmakuParser() {
    // 实现解析方法
    override fun parse(): IDanmakus {
        return Danmakus()
    }
}
