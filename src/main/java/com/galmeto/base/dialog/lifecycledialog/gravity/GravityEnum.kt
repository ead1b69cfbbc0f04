package com.galmeto.base.dialog.lifecycledialog.gravity

/** Where a BaseDialogFragment's window sits: centred, along the bottom, or where its content puts it. */
enum class GravityEnum { Center, Bottom, FixPosition }
