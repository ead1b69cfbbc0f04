package com.galmeto.base.ext

import android.content.Context
import com.quararen.toast.ToastUtil

/** Shows this text as a short toast. */
fun String.asToast(context: Context) = ToastUtil.showToast(context, this)
