package com.valvavia.sly.android.bean

/** The intimacy value detail of a relationship, handed to the fragment that asked for it. */
class IntimateValueDetailBean
