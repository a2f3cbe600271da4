/*
 * Implements BaseView by logging the start, end and error of each request under the tag
 * MyBaseView. It also reports loading as disabled for every request id. The class is open, so
 * subclasses can override any of these.
 */
package com.valvavia.sly.android.common

import com.blankj.utilcode.util.LogUtils
import ok.BaseView

open class RequestLogger : BaseView {

    override fun end(requestId: Int) {
        LogUtils.iTag("MyBaseView", "end requestId:$requestId")
    }

    override fun error(throwable: Throwable?, requestId: Int) {
        LogUtils.iTag("MyBaseView", "error requestId:$requestId, ${throwable?.message}")
    }

    override fun isLoadingEnable(requestId: Int): Boolean {
        return false
    }

    override fun start(requestId: Int) {
        LogUtils.iTag("MyBaseView", "start requestId:$requestId")
    }
}
