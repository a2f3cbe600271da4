package com.valvavia.sly.android.event

/**
 * type names the main-screen dialog that closed (1 privacy, 2 youth mode, 3 member expiry, 4 others);
 * dismissType tells how it was closed.
 */
open class MainActDialogEvent(var type: Int, var dismissType: Int = 0) : MessageEvent()
