package com.valvavia.sly.android.dialog

import android.app.Dialog
import android.content.Context

/** Base of LoadingDialog: a themed dialog that carries a download progress (0 when just loading). */
open class DownloadingDialog(context: Context, themeResId: Int, var progress: Int) : Dialog(context, themeResId)
