package com.quararen.base.service.git

import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.GiftListBean
import com.quararen.base.been.MyPackBean
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.quararen.renovace2.RenovaceException

/**
 * The gift list calls (suspend, from launchRequest). Answers with a code other than 200 throw
 * RenovaceException; the full and pack lists keep the answer's wrapper, the noble and guard
 * lists give the bare list.
 */
class GiftReposity : BaseReposity<GiftService>() {

    suspend fun getGiftList(uid: String): CommonParseModel<GiftListBean> = check(apiService.getGiftList(uid))

    suspend fun getNobleGiftList(token: String, roomId: String): List<GiftItemBean> =
        check(apiService.getNobleGiftList(token, roomId)).data

    suspend fun getGuardGiftList(token: String, roomId: String): List<GiftItemBean> =
        check(apiService.getGuardGiftList(token, roomId)).data

    suspend fun getPackGiftList(uid: String): CommonParseModel<MyPackBean> = check(apiService.getPackGiftList(uid))

    private fun <T> check(model: CommonParseModel<T>): CommonParseModel<T> {
        if (model.code != 200) throw RenovaceException(model.code, model.message)
        return model
    }
}
