package com.valvavia.sly.android.view

import ir.m_2

import jr.c_2

import lr.a_2

/**
 * Each f() call returns a new c_2 instance.
 */
class DanmakuParser : a_2() {
    // 实现解析方法
    override fun f(): m_2 {
        return c_2()
    }
}
