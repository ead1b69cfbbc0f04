package com.quararen.lib_multi_share

import android.app.Activity

/**
 * A share platform (QQ, WeChat): it hands an entity to its app and tells the listener how it ended.
 */
abstract class IcedSharePlatform {
    abstract fun share(activity: Activity, entity: IcedShareEntity, listener: ShareListener)
}
