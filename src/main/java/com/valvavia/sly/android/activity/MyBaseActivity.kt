/*
 * Sets the base layout as content in onCreate, registers with the default EventBus, then calls the
 * hooks in a fixed order: processExtraData, initListener, onPrepared, onLoadingShown. Subclasses
 * can therefore read extras before they wire listeners. The toast helper routes by icon: no icon
 * gives a plain text toast, the success icon a success toast, and any other icon a warning.
 */
package com.valvavia.sly.android.activity

import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.DrawableRes
import com.valvavia.sly.android.R
import com.valvavia.sly.android.databinding.ActivityBaseBinding
import android.view.View
import com.valvavia.sly.android.util.EmptyViews
import com.valvavia.sly.android.util.ToastUtils
import listeners.ViewClickListener
import org.greenrobot.eventbus.EventBus

/**
 * Base of the game screens, which build their own views: it keeps the base container for the
 * loading view, registers for events and runs initListener, onPrepared and onLoadingShown.
 */
abstract class MyBaseActivity : SlyActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityBaseBinding = ActivityBaseBinding.inflate(layoutInflater)
        setContentView(activityBaseBinding.root)
        // EventBus throws when a subscriber is registered twice, so registration is skipped if it
        // was already done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        processExtraData()
        initListener()
        onPrepared()
        onLoadingShown()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    open fun initListener() {}

    public override fun onLoadingShown() {
        super.onLoadingShown()
    }

    fun showToast(msg: String?, @DrawableRes iconRes: Int = 0) {
        if (iconRes == 0) {
            showTextToast(msg)
        } else if (iconRes == R.mipmap.icon_tips_success) {
            ToastUtils.showSuccess(msg)
        } else {
            ToastUtils.showWarning(msg)
        }
    }

    fun showTextToast(msg: String?) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(msg)) {
            com.blankj.utilcode.util.ToastUtils.showShort(msg)
        }
    }

    /** A list's empty view; see [EmptyViews]. */
    fun getEmptyView(@DrawableRes iconRes: Int, text: String?): View? = EmptyViews.create(this, iconRes, text)

    fun createEmptyView(
        @DrawableRes iconRes: Int,
        text: String?,
        buttonText: String? = null,
        listener: ViewClickListener? = null,
        type: Int = 1
    ): View? = EmptyViews.create(this, iconRes, text, buttonText, listener, type)

    override fun isLoadingEnable(requestCode: Int): Boolean {
        // Every request code gets the same default. Subclasses override this to vary it per
        // request.
        return isLoadingEnabledByDefault()
    }

    /** Failures show their message unless a subclass handles them. */
    override fun error(ex: Throwable?, reqCode: Int) {
        // The base error handling is not called here, and a null or empty message shows nothing.
        showTextToast(ex?.message)
    }
}
