/*
 * Opens the item's URL through ARouter when its view is clicked, after passing bean.url through
 * ArouterUtils.formatUrl.
 */
package com.quararen.c2cmsg

import android.net.Uri
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.base.been.MessageBean
import com.quararen.base.utils.ArouterUtils

internal class ViewHolderBindClickListener(private val bean: MessageBean.ListBean) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        ARouter.getInstance().build(Uri.parse(ArouterUtils.formatUrl(bean.url))).navigation()

    }
}
