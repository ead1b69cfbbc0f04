package com.quararen.living.callback

/** The room's open sheets, closed together when the room changes. */
object RoomDialogManager {
    /** An open sheet of the room. */
    interface RoomDialog {
        fun onDismiss()
    }

    private val dialogs = LinkedHashSet<RoomDialog>()

    fun add(dialog: RoomDialog) {
        dialogs.add(dialog)
    }

    fun remove(dialog: RoomDialog) {
        dialogs.remove(dialog)
    }

    fun getDialogMap(): List<RoomDialog> = ArrayList(dialogs)
}
