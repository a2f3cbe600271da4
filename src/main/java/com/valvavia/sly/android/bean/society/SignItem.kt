package com.valvavia.sly.android.bean.society

import java.io.Serializable

/** One day of a society's sign-in calendar. */
class SignItem : Serializable
