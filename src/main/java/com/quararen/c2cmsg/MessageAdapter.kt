/*
 * Shows message list rows through BaseQuickAdapter, which calls convert once for each bound row.
 * The screen sets type before binding to choose whether rows open their link. Times come in
 * seconds and are shown as minutes in the China locale.
 */
package com.quararen.c2cmsg

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.base.been.MessageBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Message rows (title, text, time); with type 2 (system messages) a row with a link opens it. */
class MessageAdapter : BaseQuickAdapter<MessageBean.ListBean, BaseViewHolder>(R.layout.item_system_msg) {

    /**
     * Only 2 makes rows with a url clickable; other values leave every row inert.
     */
    var type = 0

    override fun convert(helper: BaseViewHolder, item: MessageBean.ListBean) {
        helper.setText(R.id.tvTitle, item.title)
        helper.setText(R.id.tvContent, item.content)
        // item.time is in seconds, so 60 becomes Date(60000).
        helper.setText(R.id.tvTime, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(item.time * 1000)))
        // Setting null in the other case matters because rows are recycled, and a reused row would
        // otherwise keep the previous item's link listener.
        helper.itemView.setOnClickListener(
            if (type == 2 && !TextUtils.isEmpty(item.url)) ViewHolderBindClickListener(item) else null)
    }
}
