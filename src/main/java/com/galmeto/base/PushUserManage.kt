package com.galmeto.base

/** Where the order-taking pushes go: a user asking for a chat (to the anchor), an anchor inviting (to the user). */
object PushUserManage {
    var pushListener: PushListener? = null
    var pushUserListener: PushUserListener? = null
}
