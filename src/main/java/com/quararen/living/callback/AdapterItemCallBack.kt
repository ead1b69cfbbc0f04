package com.quararen.living.callback

/** The item picked in a menu. */
interface AdapterItemCallBack {
    fun onItemClick(item: String?)
}
