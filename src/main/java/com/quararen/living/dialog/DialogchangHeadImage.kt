package com.quararen.living.dialog

import android.app.AlertDialog
import android.content.Context
import com.quararen.living.callback.AdapterItemCallBack

/** A list menu: picking an item closes the menu and hands the item to the callback. */
class DialogchangHeadImage {
    fun showMenu(context: Context?, callBack: AdapterItemCallBack, items: List<String>) {
        AlertDialog.Builder(context)
            .setItems(items.toTypedArray()) { dialog, which ->
                dialog.dismiss()
                callBack.onItemClick(items[which])
            }
            .show()
    }
}
