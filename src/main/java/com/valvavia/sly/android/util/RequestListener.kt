package com.valvavia.sly.android.util

import com.valvavia.sly.android.http.ResponseItem

import ok.BaseView

import controller.AlWallController

/**
 * Loading indicator disabled; end and error ignored; handleResponse and start defer to inherited
 * defaults.
 */
interface RequestListener : BaseView, AlWallController {
    override fun <T : Any?> handleResponse(response: ResponseItem<T>?, reqCode: Int) {
        super<BaseView>.handleResponse(response, reqCode)
    }

    override fun start(reqCode: Int) {
        super<BaseView>.start(reqCode)
    }

    override fun end(reqCode: Int) {}

    /** A response handed over by a callback that routes to listeners by type; nothing by default. */
    fun <T> onResponse(respData: ResponseItem<T>?, requestType: Int) {}

    /** A request with a loading indicator starts; loading is disabled by default. */
    fun startLoading(requestType: Int) {}

    /** A page of a paged list is asked for; nothing to do by default. */
    fun onPageRequest(index: Int) {}

    override fun error(ex: Throwable?, reqCode: Int) {}

    override fun isLoadingEnable(requestCode: Int): Boolean {
        return false
    }
}
