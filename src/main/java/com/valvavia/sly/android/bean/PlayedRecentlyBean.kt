package com.valvavia.sly.android.bean

/** A game a user played recently, shown on their person page. */
class PlayedRecentlyBean
