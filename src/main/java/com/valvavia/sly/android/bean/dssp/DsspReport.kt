/*
 * Holds device fields; Yoo_OsVer is captured from Build.VERSION.RELEASE when each instance is
 * created.
 */
package com.valvavia.sly.android.bean.dssp

import android.os.Build
import androidx.annotation.AnyThread

@AnyThread
class DsspReport {
    var Yoo_DevID: String? = null

    var Yoo_DevUuid: String? = null //厂商给出的唯一标识码

    var Yoo_DevType = "1" //设备类型。默认就是1
    var Yoo_OsVer: String = Build.VERSION.RELEASE ?: "UNKNOWN" //手机系统版本
}
