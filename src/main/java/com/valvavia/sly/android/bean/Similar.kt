package com.valvavia.sly.android.bean

import java.io.Serializable

/** A game listed as similar in GameDetailBean.similar. */
class Similar : Serializable
