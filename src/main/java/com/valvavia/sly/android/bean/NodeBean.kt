package com.valvavia.sly.android.bean

/** A game server node the client can connect through. */
class NodeBean
