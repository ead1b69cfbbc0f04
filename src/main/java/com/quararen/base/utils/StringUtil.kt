package com.quararen.base.utils

import java.math.BigDecimal
import java.math.RoundingMode

/** Text forms of numbers shown in the rooms. */
object StringUtil {

    /** 9999 stays as it is; from 10000 on, tens of thousands with one decimal and "w" (12345 → 1.2w). */
    @JvmStatic
    fun formatNumber(number: Long): String {
        if (number < 10000) return number.toString()
        val w = BigDecimal(number).divide(BigDecimal(10000), 1, RoundingMode.DOWN)
        return w.stripTrailingZeros().toPlainString() + "w"
    }
}
