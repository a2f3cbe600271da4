/*
 * Acts as a cache proxy for icon and gift danmakus: when their resources are released it replaces
 * spanned text with an empty string, dropping the spans and the images they hold.
 */
package com.valvavia.sly.android.view

import android.text.Spanned

import master.flame.danmaku.danmaku.model.BaseDanmaku
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer

/**
 * 弹幕缓存代理，释放资源时清空富文本内容
 */
class SpannedTextFilter : BaseCacheStuffer.Proxy() {
    override fun releaseResource(danmaku: BaseDanmaku) {
        if (danmaku.text is Spanned) {
            // 富文本弹幕
            danmaku.text = ""
        }
    }

    override fun prepareDrawing(danmaku: BaseDanmaku, fromWorkerThread: Boolean) {

    }
}
