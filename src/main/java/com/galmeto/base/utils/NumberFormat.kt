package com.galmeto.base.utils

/** A count as the rooms show it: 9999, then 1.2万 from ten thousand on. */
fun numberFormat(number: Int): String =
    if (number < 10000) number.toString() else String.format("%.1f万", number / 10000.0)
