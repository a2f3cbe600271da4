package com.valvavia.sly.android.bean

/** One item of the game detail preview strip: a relay room row, a Video, a Banner or "default". */
class DetailPreview(val pre: Any?)
