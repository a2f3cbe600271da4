/*
 * Holds a category with its id, name, attribute code and optional logo.
 */
package com.valvavia.sly.android.bean

data class Category(val id: Int, val name: String, val attr: Int, val logo: String?)
