package com.valvavia.sly.android.bean

/** A night-play pass the user holds. */
class UserNightPlayBean
