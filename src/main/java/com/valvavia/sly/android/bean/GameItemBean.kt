package com.valvavia.sly.android.bean

/** A game's info as the game launcher asks for it. */
class GameItemBean
