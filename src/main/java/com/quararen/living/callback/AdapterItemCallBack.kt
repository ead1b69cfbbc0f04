package com.quararen.living.callback

/** Hears which item of a menu was picked. */
interface AdapterItemCallBack {
    fun onItemClick(item: String?)
}
