// Placeholder for the first-commit FansChatListActivity (src/main/java/com/galmeto/base/activity, issue [galmeto]) until that file comes into the build: delete this file then. The mine tab's "粉丝团" item stays unjoined meanwhile.
package com.galmeto.base.activity

import android.content.Context

class FansChatListActivity {
    companion object {
        fun startFansChatList(context: Context) {
        }
    }
}
