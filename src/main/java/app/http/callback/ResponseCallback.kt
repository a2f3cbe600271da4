package app.http.callback

import ok.BaseView

/**
 * Base of the response callbacks: holds the view that asked and its request code, parses the
 * answer into T (the envelope ResponseItem<...>) and calls onSuccess, or onFailure with the cause.
 * Its members are declared in ResponseCallbackBase.
 */
abstract class ResponseCallback<T>(view: BaseView?, _requestCode: Int = 0) : ResponseCallbackBase<T>(view, _requestCode)
