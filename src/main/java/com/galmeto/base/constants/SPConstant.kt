package com.galmeto.base.constants

/**
 * Names of the app's preference files.
 */
object SPConstant {
    object Config {
        /** The app's settings (e.g. "smallSearch": whether the voice tab shows its search button). */
        val spName = "config"
    }
}
