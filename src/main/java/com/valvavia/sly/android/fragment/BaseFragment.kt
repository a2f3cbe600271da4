/*
 * Base for the app's fragments: it builds the fragment's view and runs setup hooks at fixed points
 * in the fragment lifecycle, and it forwards request callbacks and toasts to the host activity.
 * Request callbacks go to the host only when it is a BaseActivity or MyBaseActivity; otherwise
 * they are dropped. onCreateView inflates getLayoutId(), or uses createCustomView when that is 0.
 * onViewCreated then calls initViews and initListener, and onActivityCreated calls initData and
 * afterActivityCreated. Views found through getCachedView stay in a map until onDestroyView clears
 * it, and onResume and onPause report page start and end to MobclickAgent.
 */
package com.valvavia.sly.android.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.valvavia.sly.android.activity.BaseActivity
import com.valvavia.sly.android.activity.BaseStartGameActivity
import com.valvavia.sly.android.activity.MyBaseActivity
import com.valvavia.sly.android.util.RequestListener
import com.umeng.analytics.MobclickAgent

/**
 * Subclasses must supply getLayoutId and initData; a subclass returning 0 from getLayoutId must
 * override createCustomView, or the fragment has no view and getCachedView finds nothing.
 */
abstract class BaseFragment : Fragment(), RequestListener {
    /**
     * Maps a view id to the view found for it in the current view hierarchy; entries are valid
     * only until onDestroyView clears them.
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * BaseActivity is checked before MyBaseActivity; when the fragment is detached or the host is
     * neither type, the call does nothing.
     */
    override fun start(requestId: Int) {
        val activity: FragmentActivity? = activity
        if (activity != null) {
            if (activity is BaseActivity) {
                (activity as BaseActivity).start (requestId)
            } else if (activity is MyBaseActivity) {
                (activity as MyBaseActivity).start (requestId)
            }
        }
    }

    override fun end(requestId: Int) {
        val activity: FragmentActivity? = activity
        if (activity != null) {
            if (activity is BaseActivity) {
                (activity as BaseActivity).end (requestId)
            } else if (activity is MyBaseActivity) {
                (activity as MyBaseActivity).end (requestId)
            }
        }
    }

    /**
     * A null throwable is dropped as well as a missing or unsupported host.
     */
    override fun error(t: Throwable?, requestId: Int) {
        val activity: FragmentActivity? = activity
        if (t != null && activity != null) {
            if (activity is BaseActivity) {
                (activity as BaseActivity).error (t,requestId)
            } else if (activity is MyBaseActivity) {
                (activity as MyBaseActivity).error (t,requestId)
            }
        }
    }

    /**
     * Gives false when the fragment is detached or the host is neither supported type.
     */
    override fun isLoadingEnable(requestId: Int): Boolean {
        val activity: FragmentActivity? = activity
        return if (activity is BaseActivity){
            return (activity as BaseActivity).isLoadingEnable(requestId)
        }else if (activity is MyBaseActivity)
            activity.isLoadingEnable(requestId)
        else
            false
    }

    /**
     * 初始化数据
     */
    abstract fun initData()

    open fun initViews() {}

    /** Listeners of the views, set right after [initViews]. */
    open fun initListener() {}

    /**
     * Activity完成创建
     */
    open fun afterActivityCreated() {}

    /** Sends the request of a loading step; the screens that load in steps override it. */
    open fun showLoading(requestCode: Int = 0) {}

    @LayoutRes
    abstract fun getLayoutId():Int

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Log.i(
            TAG, String.format(
                "%s:onActivityCreated()",
                this
            )
        )
       // initData runs only after onViewCreated, so views set up in initViews already exist here.
       initData ()
        afterActivityCreated ()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.i(
            TAG,
            String.format(
                "%s:onCreateView()",
                this
            )
        )
        // A return of 0 means no layout resource; for example, a subclass returning 0 gets its
        // view from createCustomView. attachToRoot is false because the fragment manager adds the
        // returned view to the container itself.
        return if (getLayoutId () != 0) {
            inflater.inflate(
                getLayoutId (),
                container,
                false
            )
        } else createCustomView (
            inflater,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.i(
            TAG,
            String.format(
                "%s:onViewCreated()",
                this
            )
        )
        // Views are prepared before their listeners are set, so initListener can use what
        // initViews looked up.
        initViews ()
        initListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.i(
            TAG,
            String.format(
                "%s:onDestroyView()",
                this
            )
        )
        // Without this, cached views from the destroyed hierarchy would be returned after the view
        // is recreated.
        clearViewCache ()
    }

    open fun onUserVisibleChanged(visible: Boolean) {}
    override fun onPause() {
        super.onPause()
        Log.i(TAG, String.format("%s:onPause()", this))
        // Uses the same page name as onPageStart in onResume, so both calls refer to the same
        // page; a subclass named HomeFragment reports "HomeFragment".
        MobclickAgent.onPageEnd(javaClass.simpleName)
    }

    override fun onResume() {
        super.onResume()
        Log.i(
            TAG,
            String.format(
                "%s:onResume()",
                this
            )
        )
        MobclickAgent.onPageStart(javaClass.simpleName)
    }

    override fun onStart() {
        super.onStart()
        Log.i(
            TAG, String.format(
                "%s:onStart",
                this
            )
        )
    }

    /**
     * Used only when getLayoutId() returns 0; this default returns null, which leaves the fragment
     * without a view.
     */
    open fun createCustomView(inflater: LayoutInflater, container: ViewGroup?, attachToRoot: Boolean): View? {
        return null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Log.i(
            TAG, String.format(
                "%s:onSaveInstanceState()",
                this
            )
        )
    }

    override fun onStop() {
        super.onStop()
        Log.i(TAG, String.format("%s:onStop()", this))
    }


    /**
     * Checks BaseStartGameActivity, not MyBaseActivity, as the second host type; any other host or
     * a detached fragment gets no call.
     */
    fun callActivityBack() {
        val activity: FragmentActivity? = activity
        if (activity != null) {
            if (activity is BaseActivity) {
                (activity as BaseActivity).requestSecurityPhoneToken()
            } else if (activity is BaseStartGameActivity) {
                (activity as BaseStartGameActivity).goToLogin()
            }
        }
    }

    /**
     * Forwards to the host's showToast with the icon; nothing is shown when detached or under
     * another host type.
     */
    fun showToastWithIcon(msg: String?, @DrawableRes iconRes: Int) {
        val activity: FragmentActivity? = activity
        if (activity != null) {
            if (activity is BaseActivity) {
                (activity as BaseActivity).showToast (msg,iconRes)
            } else if (activity is MyBaseActivity) {
                (activity as MyBaseActivity).showToast (msg,iconRes)
            }
        }
    }

    fun showToast(msg: String?) {
        val activity: FragmentActivity? = activity
        if (activity != null) {
            if (activity is BaseActivity) {
                (activity as BaseActivity).showTextToast (msg)
            } else if (activity is MyBaseActivity) {
                (activity as MyBaseActivity).showTextToast (msg)
            }
        }
    }

    /**
     * On a cache miss the id is looked up in getView() and stored only when found; it gives null
     * before the view exists or when the id is absent. Misses are not cached, so a later call
     * looks the id up again.
     */
    open fun getCachedView(viewId: Int): View? {
        var view: View? = viewCache[viewId]
        if (view == null) {
            val parent: View? = getView()
            if (parent != null) {
                view = parent.findViewById(viewId)
                if (view != null) {
                    viewCache[viewId] = view
                    return view
                }
            }
            return null
        } else return view
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    companion object {
        /**
         * Every subclass logs under this one tag; the messages include the instance's toString to
         * tell fragments apart.
         */
        @JvmField
        val TAG:String = BaseFragment::class.java.simpleName

    }
}
