package com.valvavia.sly.android.bean.search

/** A page of users found by a search. */
class UserListBean
