package com.calrovel.live.outroom.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.bean.user.MultInfoModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.EditInfoReposity
import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.toast.ToastUtil
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

/**
 * The profile editor's requests: the profile with photos, tags and voice sign, saving the
 * fields, a new avatar, and deleting the voice sign. Saves and failures are told in a toast.
 */
class EditInfoViewModel(application: Application) : BaseViewModel(application) {

    val getMultInfo = MutableLiveData<CommonParseModel<MultInfoModel>>()

    /** true once a new avatar is in place. */
    val uploadAvatarLiveData = MutableLiveData<Boolean>()

    /** The new avatar's address when it is approved at once, or while it is in review. */
    val uploadAvatarChecked = MutableLiveData<String?>()
    val uploadAvatarChecking = MutableLiveData<String?>()

    val deleteMediaLiveData = MutableLiveData<CommonParseModel<Any?>>()

    private fun toast(message: String?) {
        ToastUtil.showToast(getApplication(), message)
    }

    @SuppressLint("CheckResult")
    fun getMultInfo() {
        getRepo(EditInfoReposity::class.java).getMultInfo(UserInfoManager.getUserIdtoString())
            .subscribe({ getMultInfo.value = it }, { toast(it.message) })
    }

    /** Uploads the picture at path as the avatar. */
    @SuppressLint("CheckResult")
    fun updateUserInfo(path: String) {
        val file = File(path)
        val part = MultipartBody.Part.createFormData("avatar", file.name, file.asRequestBody("image/*".toMediaTypeOrNull()))
        getRepo(EditInfoReposity::class.java).uploadAvatar(part)
            .subscribe({
                val user = it.data
                if (user.avatarstatus == 0) {
                    UserInfoManager.getUserInfo()?.avatar = user.avatar
                    uploadAvatarChecked.value = user.avatar
                    uploadAvatarLiveData.value = true
                } else {
                    uploadAvatarChecking.value = user.avatar
                }
            }, { toast(it.message) })
    }

    @SuppressLint("CheckResult")
    fun updateUserInfo(
        nickname: String, birthday: String, sign: String, sex: String, province: String, city: String,
        height: String, weight: String, career: String
    ) {
        getRepo(EditInfoReposity::class.java).updateUserInfo(
            UserInfoManager.getUserId(), nickname, birthday, sign, sex, province, city, height, weight, career
        ).subscribe({
            toast("保存成功")
            getMultInfo()
        }, { toast(it.message) })
    }

    /** Deletes the voice sign of the last fetched profile. */
    @SuppressLint("CheckResult")
    fun deleteUserMedia() {
        val id = getMultInfo.value?.data?.yy_sign_media_id ?: return
        getRepo(EditInfoReposity::class.java).deleteUserMedia(3, id)
            .subscribe({
                @Suppress("UNCHECKED_CAST")
                deleteMediaLiveData.value = it as CommonParseModel<Any?>
            }, { toast(it.message) })
    }
}
