package com.valvavia.sly.android.bean

/** A user's society and games, shown on their person page. */
class UserSocietyAndGame
