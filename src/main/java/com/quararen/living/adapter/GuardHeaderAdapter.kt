/*
 * Binds each contributor to one avatar cell: BaseQuickAdapter inflates the item layout for each
 * row and calls convert, which only loads the user's avatar into the round image; no other user
 * field is shown.
 */
package com.quararen.living.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.UserInfo
import com.quararen.base.utils.ImgUtil
import com.quararen.base.weigdt.CircleImage
import com.quararen.living.R

/** The room's top contributors, as a row of avatars. */
class GuardHeaderAdapter(list: List<UserInfo>) : BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.living_item_guard_header, list) {

    override fun convert(helper: BaseViewHolder, item: UserInfo) {
        ImgUtil.loadAvatar(mContext, item.avatar, helper.getView<CircleImage>(R.id.guard_header_iv))
    }
}
