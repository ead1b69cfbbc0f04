package com.quararen.base.cons

/**
 * Names of the voice room's preference files.
 */
object SPConstant {
    object Config {
        /** The room's settings (DataConfig). */
        const val base = "config_base"
    }
}
