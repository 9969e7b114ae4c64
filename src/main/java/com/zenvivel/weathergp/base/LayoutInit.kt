/*
 * Hooks that the base screens call in order: getLayoutId, then initView, then initData.
 */
package com.zenvivel.weathergp.base

interface LayoutInit {
    fun getLayoutId(): Int
    fun initView()
    fun initData()
}
