package com.quararen.beautify

/**
 * The camera beauty's current parameters, 0..1 each, by the index SenseTime gives them (0..27).
 */
object BeautifyManager {
    @JvmField
    val beautyParams = FloatArray(28)
}
