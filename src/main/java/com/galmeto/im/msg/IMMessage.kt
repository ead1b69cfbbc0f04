package com.galmeto.im.msg

/** A message the IM layer hands a chat screen; convShowContent is the text it shows for it. */
abstract class IMMessage<T>(val content: T) {
    abstract val convShowContent: String?
}
