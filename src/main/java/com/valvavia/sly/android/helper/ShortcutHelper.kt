/*
 * Pins or refreshes a launcher shortcut that opens a URI, keyed by a numeric id and a Type.
 * sendPinShortcut reads the label, icon and URI from a Bundle, looks through the already pinned
 * shortcuts, and either asks the launcher to pin a new one or updates the pinned one in place; a
 * toast follows in both cases. The Context is the application, held weakly from object creation.
 */
package com.valvavia.sly.android.helper

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.SizeUtils
import com.valvavia.sly.android.R
import com.valvavia.sly.android.util.ToastUtils
import java.lang.ref.WeakReference

/**
 * 创建桌面快捷方式
 */
object ShortcutHelper {

    enum class Type {
        GAME
    }

    private val contextRef: WeakReference<Context?> = WeakReference(Utils.getApp())

    /**
     * A 42.6 dp square converted to pixels for the current display.
     */
    fun getIconSize(): Pair<Int, Int> {
        val size = SizeUtils.dp2px(42.6F)
        return size to size
    }

    val TAG = "ShortcutHelper"

    /**
     * Id 42 with Type.GAME gives "GAME_42"; the same pair always maps to the same id, which is how
     * an existing pin is found again.
     */
    fun buildShortcutId(id: Long, type: Type): String {
        return "${type.name}_${id}"
    }

    fun buildRequestCode(id: Long, type: Type): Int {
        // Id 42 with GAME (ordinal 0) gives 42; toInt keeps only the low 32 bits of the sum.
        return (id + type.ordinal).toInt()
    }

    fun sendPinShortcut(id: Long, args: Bundle, type: Type = Type.GAME) {
        val context = contextRef.get() ?: return

        // Returns with only a log entry when the launcher cannot pin, so no toast is shown then.
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            Log.e(TAG, "sendPinShortcut not support")
            return
        }

        val shortId = buildShortcutId(id, type)

        //查看系统有没有该快捷方式
        val shortcuts = ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_PINNED)

        //兼容处理，不在shortcuts里面就创建
        var findExistShortInfo: ShortcutInfoCompat? = null
        for (shortcut in shortcuts) {
            Log.i(TAG, "getShortcuts ${shortcut.id}_${shortcut.shortLabel}")
            if (shortcut.isPinned) {
                if (shortcut.id == shortId) {
                    findExistShortInfo = shortcut
                    break
                }
            }
        }

        val builder = ShortcutInfoCompat.Builder(context, shortId)
        builder.apply {
            setAlwaysBadged()
            setShortLabel(args.getString("shortcutName") ?: AppUtils.getAppName())
            setIcon(
                if (args.getInt("type", -1) == -1) {
                    IconCompat.createWithResource(context, R.mipmap.ic_launcher)
                } else {
                    //从args读取图标
                    IconCompat.createFromBundle(args)
                }
            )
            setIntent(
                Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        args.getString("shortcutUri")
                    )
                )
            )
        }

        val shortcutInfo = builder.build()
        Log.i(
            TAG,
            "sendPinShortcut ${findExistShortInfo?.id}_${findExistShortInfo?.shortLabel} ---> ${shortcutInfo.id}_${shortcutInfo.shortLabel}"
        )

        if (findExistShortInfo == null) {
            //创建新的快捷方式
            val callbackIntent = ShortcutManagerCompat.createShortcutResultIntent(context, shortcutInfo)
            // FLAG_UPDATE_CURRENT with a request code derived from id and type replaces the
            // contents of an existing pending result intent for the same code instead of adding
            // another.
            val successCallback = PendingIntent.getBroadcast(
                context, buildRequestCode(id, type), //requestCode
                callbackIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            //请求固定快捷方式，结果广播由系统发送
            ShortcutManagerCompat.requestPinShortcut(context, shortcutInfo, successCallback.intentSender)

        } else {

            // Swaps the old entry in the fetched pinned list for the new one and pushes the whole
            // list back, so the pinned shortcut's label, icon and URI change without a new pin
            // request.
            shortcuts.remove(findExistShortInfo)
            shortcuts.add(shortcutInfo)
            ShortcutManagerCompat.updateShortcuts(context, shortcuts)

        }

        ToastUtils.showSuccess("已为你添加游戏至手机桌面，\n如未添加成功，请检查手机权限")
    }
}
