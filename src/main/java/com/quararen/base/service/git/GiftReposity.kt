package com.quararen.base.service.git

import com.galmeto.base.bean.common.CommonParseModel
import com.quararen.base.been.GiftItemBean
import com.quararen.base.been.MyPackBean
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.quararen.renovace2.RenovaceException

/**
 * The gift lists: the room's four lists (.data), the noble and guard lists (the list itself) and
 * the user's pack. A code other than 200 fails the call.
 */
class GiftReposity : BaseReposity<GiftService>() {
    suspend fun getGiftList(uid: String): CommonParseModel<GiftListBean> = checked(apiService.getGiftList(uid))

    suspend fun getNobleGiftList(token: String, roomId: String): List<GiftItemBean> =
        checked(apiService.getNobleGiftList(token, roomId)).data ?: emptyList()

    suspend fun getGuardGiftList(token: String, roomId: String): List<GiftItemBean> =
        checked(apiService.getGuardGiftList(token, roomId)).data ?: emptyList()

    suspend fun getPackGiftList(uid: String): CommonParseModel<MyPackBean> = checked(apiService.getPackGiftList(uid))

    private fun <T> checked(model: CommonParseModel<T>): CommonParseModel<T> {
        if (model.code != 200) throw RenovaceException(model.code, model.message)
        return model
    }
}
