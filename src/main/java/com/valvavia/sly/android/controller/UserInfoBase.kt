package com.valvavia.sly.android.controller

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.valvavia.sly.android.R
import com.valvavia.sly.android.bean.UserProfile
import com.valvavia.sly.android.db.UserProfileEntity

/** Fills the shared user-info views (the name in [R.id.user_name]) of a card [attach]ed to it, from a cached or a fresh profile. */
class UserInfoBase(private val activity: Activity) {
    private var root: View? = null

    fun attach(view: View) {
        root = view
    }

    fun bindUserProfile(profile: UserProfile?) {
        showName(profile?.displayName)
    }

    fun updateUserProfile(profile: UserProfileEntity?) {
        if (profile == null || activity.isFinishing) return
        showName(profile.displayName)
    }

    private fun showName(name: String?) {
        if (name.isNullOrEmpty()) return
        root?.findViewById<TextView>(R.id.user_name)?.text = name
    }
}
