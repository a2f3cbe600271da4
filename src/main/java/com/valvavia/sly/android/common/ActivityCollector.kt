/*
 * Keeps a process-wide list of weak references to activities so code can find, finish or forget
 * them by simple class name, compared ignoring case. Callers register with addActivity and must
 * later pass the same WeakReference instance to removeReference, because WeakReference compares by
 * identity. Lookups skip null entries and cleared references. Those entries still stay in the list
 * and are counted by getActivityCount until finishAll clears everything. Name-based methods act on
 * the first match in insertion order.
 */
package com.valvavia.sly.android.common

import android.app.Activity
import com.blankj.utilcode.util.LogUtils
import java.lang.ref.WeakReference

object ActivityCollector {

    /**
     * Null entries and duplicates are accepted. Order is insertion order, so the last entry is the
     * one isCurrentActivity inspects.
     */
    private val activities: ArrayList<WeakReference<Activity>?> = ArrayList()

    private const val TAG = "ActivityCollector"

    fun addActivity(reference: WeakReference<Activity>?) {
        activities.add(reference)
    }

    fun removeReference(reference: WeakReference<Activity>?) {
        activities.remove(reference)
    }

    /**
     * Finishes every live activity that is not already finishing, then empties the list, including
     * null and cleared entries. On an empty list nothing happens.
     */
    fun finishAll() {
        if (activities.isNotEmpty()) {
            for (reference in activities) {
                val activity = reference?.get()
                if(activity!=null && !activity.isFinishing) {
                    activity.finish()
                }
            }
            activities.clear()
        }
    }

    /**
     * Counts all entries, including null and cleared references, so the result can exceed the
     * number of live activities.
     */
    fun getActivityCount(): Int {
        return activities.size
    }

    /* *
     * Description： 根据activity的简单类名（忽略大小写），判断该activity是否存在于列表中
     * @param   className:Activity的简单类名
     * @return  true：表示列表中存在className对应的Activity；false：表示不存在；
     */
    fun isActivityExist(
        className: String
    ): Boolean {
        LogUtils.i(TAG + " -> enter," + "classNameIn：" + className)
        if (activities.isNotEmpty()) {
            for (reference in activities) {
                val activity = reference?.get()
                // Example: "mainactivity" matches a MainActivity instance. Only the simple name is
                // compared, so same-named classes in different packages also match.
                if (activity != null && activity.javaClass.simpleName.equals(className,true)) {
                    LogUtils.i(TAG + " -> " + "isActivityExist is true")
                    return true
                }
            }
        }
        LogUtils.i(TAG + " -> " + "isActivityExist is false")
        return false
    }

    fun finishActivity(className: String) {
        LogUtils.i(TAG + " -> " + className)
        if (activities.isNotEmpty()) {
            for (reference in activities) {
                val activity = reference?.get() ?: continue
                LogUtils.i(TAG + " -> " + "current activity:" + activity.javaClass.simpleName)
                if (activity.javaClass.simpleName.equals(className, ignoreCase = true)) {
                    activity.finish()
                    // Removing inside the for loop is followed at once by break, so the iterator
                    // is never advanced after the list changes.
                    activities.remove(reference) //移除activity
                    break
                }
            }
        }
    }

    /**
     * Drops the first live match from the list without finishing it, so the activity keeps
     * running.
     */
    fun removeActivity(className: String) {
        LogUtils.i(TAG + " -> " + "removeActivity: " + className + "  " + "enter")
        if (activities.isNotEmpty()) {
            for (reference in activities) {
                val activity = reference?.get()
                if (activity != null && activity.javaClass.simpleName.equals(
                        className,
                        ignoreCase = true
                    )
                ) {
                    LogUtils.i(TAG + " -> " + "remove activity:" + activity.javaClass.simpleName)
                    activities.remove(reference)//移除activity
                    break
                }
            }
        }
    }

    /* *
     * Description： 根据activity的简单类名（忽略大小写），判断列表中最后加入的activity是否为该activity
     * @param   className:Activity的简单类名
     * @return  true：表示最后加入的Activity与className对应；false：表示不对应；
     */
    fun isCurrentActivity(
        className: String
    ): Boolean {
        LogUtils.i("$TAG -> enter,classNameIn：$className")
        if (activities.isNotEmpty()) {
            LogUtils.i("$TAG -> activityList.size：" + activities.size)
            // Only the last entry is checked. If its reference is null or cleared, the result is
            // false even when an earlier entry matches.
            val activity: Activity? = activities[activities.size-1]?.get()
            if(activity == null) {
                LogUtils.i("$TAG -> activity：is null")
            }
            LogUtils.i("$TAG -> activity：" + activity?.javaClass?.simpleName)
            if (activity != null && activity.javaClass.simpleName.equals(className,true)) {
                LogUtils.i("$TAG -> isCurrentActivity is true")
                return true
            }
        }
        LogUtils.i("$TAG -> isCurrentActivity is false")
        return false
    }
}
