package com.valvavia.sly.android.bean

import java.io.Serializable

/** A sub-package of a game, listed in GameDetailBean.sub_packages. */
class SubPackage : Serializable
