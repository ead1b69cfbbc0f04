/*
 * Wraps the fan-group calls of FansChatReposity for the UI. Each public method makes one
 * repository call and posts the result to its own MutableLiveData. Most failures go to
 * showToastLiveData as the error message. Most calls put the current user id from UserInfoManager
 * before their own arguments. uploadUserMedia builds multipart parts from a local file path, and
 * for a video it also grabs a cover frame through a temporary image file.
 */
package com.calrovel.live.room.viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.media.MediaMetadataRetriever
import android.os.Bundle

import androidx.lifecycle.MutableLiveData

import com.quararen.frame.mvvm.architecture.BaseViewModel
import com.quararen.renovace2.RenovaceException
import com.quararen.ut.BitmapUtils
import com.quararen.ut.constans.FileConstants
import com.galmeto.base.FansChatListModel
import com.galmeto.base.bean.ChatFansModel
import com.galmeto.base.bean.FansChatGroupModel
import com.galmeto.base.bean.FansChatNameModel
import com.galmeto.base.bean.FansCheckModel
import com.galmeto.base.bean.FansGroupRewardModel
import com.galmeto.base.bean.FansModel
import com.galmeto.base.bean.JoinChatModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.FansChatReposity
import com.galmeto.base.widget.LoadingDialog

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ChatFansViewModel(application: Application, data: Bundle?) : BaseViewModel(application, data) {

    /**
     * Filled by liveFansGroupPage. Each holder in this class is created on first access by lazy.
     * All of them are set with postValue, so callbacks on any thread can update them.
     */
    val fansGroupLiveData: MutableLiveData<CommonParseModel<FansChatGroupModel>> by lazy {
        MutableLiveData<CommonParseModel<FansChatGroupModel>>()
    }
    /**
     * Filled by fansList.
     */
    val fansLiveData: MutableLiveData<CommonListResult<FansModel>> by lazy {
        MutableLiveData<CommonListResult<FansModel>>()
    }
    /**
     * Filled by fansGroupManagement.
     */
    val chatFansLiveData: MutableLiveData<CommonListResult<ChatFansModel>> by lazy {
        MutableLiveData<CommonListResult<ChatFansModel>>()
    }
    /**
     * Filled only when isCanInFansGroup succeeds.
     */
    val joinChatLiveData: MutableLiveData<CommonParseModel<JoinChatModel>> by lazy {
        MutableLiveData<CommonParseModel<JoinChatModel>>()
    }

    /**
     * Gets a JoinChatFail when isCanInFansGroup fails with a RenovaceException.
     */
    val joinFailLiveData: MutableLiveData<JoinChatFail> by lazy {
        MutableLiveData<JoinChatFail>()
    }

    /**
     * Filled by fansGroupNoSpeaking.
     */
    val noWardsLiveData: MutableLiveData<CommonParseModel<Any>> by lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }
    /**
     * Filled by homeFansGroupPage.
     */
    val fansChatLiveData: MutableLiveData<CommonParseModel<FansChatListModel>> by lazy {
        MutableLiveData<CommonParseModel<FansChatListModel>>()
    }
    /**
     * Filled by updateFansName.
     */
    val updateChatNameLiveData: MutableLiveData<CommonParseModel<Any>> by lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }

    /**
     * Filled by fansNameManagement.
     */
    val fansChatNameLiveData: MutableLiveData<CommonParseModel<FansChatNameModel>> by lazy {
        MutableLiveData<CommonParseModel<FansChatNameModel>>()
    }

    /**
     * Filled by receiveReward.
     */
    val fansRewardLiveData: MutableLiveData<CommonParseModel<FansGroupRewardModel>> by lazy {
        MutableLiveData<CommonParseModel<FansGroupRewardModel>>()
    }

    /**
     * Filled by fansSignIn.
     */
    val fansCheckLiveData: MutableLiveData<CommonParseModel<FansCheckModel>> by lazy {
        MutableLiveData<CommonParseModel<FansCheckModel>>()
    }

    /**
     * delMedia and both branches of uploadUserMedia post here, so an observer cannot tell from the
     * value alone which call produced it.
     */
    val mediaLiveData: MutableLiveData<CommonParseModel<Any>> by lazy {
        MutableLiveData<CommonParseModel<Any>>()
    }

    /**
     * Sends only the media id, with no user id.
     */
    @SuppressLint("CheckResult")
    fun delMedia(id: Int) {
        getRepo(FansChatReposity::class.java).delMedia(id)
            .subscribe({
                mediaLiveData.postValue(it)
            }, {
                showToastLiveData.postValue(it.message)
            })
    }


    /**
     * Sends the current user id followed by auid.
     */
    @SuppressLint("CheckResult")
    fun fansGroupManagement(auid: String) {
        getRepo(FansChatReposity::class.java).
            fansGroupManagement(UserInfoManager.getUserId(),auid).subscribe({
                chatFansLiveData.postValue(it)
            },{
                showToastLiveData.postValue(it.message)
            })
    }


    /**
     * Sends delluid, auid and command unchanged after the current user id.
     */
    @SuppressLint("CheckResult")
    fun fansGroupNoSpeaking(delluid:String,auid: String,command:String) {
        getRepo(FansChatReposity::class.java).
            fansGroupNoSpeaking(UserInfoManager.getUserId(),delluid,auid,command).subscribe({
                noWardsLiveData.postValue(it)
            },{
                showToastLiveData.postValue(it.message)
            })
    }

    /**
     * Sends the fixed values 1 and 2000 after the user id and auid, so the request does not depend
     * on any paging state.
     */
    @SuppressLint("CheckResult")
    fun fansList(auid: String) {
        getRepo(FansChatReposity::class.java).
            fansList(UserInfoManager.getUserId(),auid,1,2000).subscribe({
                fansLiveData.postValue(it)
            },{
                showToastLiveData.postValue(it.message)
            })
    }

    /**
     * Sends only the page number, with no user id.
     */
    @SuppressLint("CheckResult")
    fun fansNameManagement(page: Int) {
        getRepo(FansChatReposity::class.java).
            fansNameManagement(page).subscribe({
                fansChatNameLiveData.postValue(it)
            },{
                showToastLiveData.postValue(it.message)
            })
    }

    /**
     * auid is an Int here, while the other methods take it as a String.
     */
    @SuppressLint("CheckResult")
    fun fansSignIn(auid: Int) {
        getRepo(FansChatReposity::class.java).
            fansSignIn(UserInfoManager.getUserId(),auid).subscribe({
                fansCheckLiveData.postValue(it)
            },{
                showToastLiveData.postValue(it.message)
            })
    }


    /**
     * Needs no argument besides the current user id.
     */
    @SuppressLint("CheckResult")
    fun homeFansGroupPage() {
        getRepo(FansChatReposity::class.java).
            homeFansGroupPage(UserInfoManager.getUserId()).subscribe({
                fansChatLiveData.postValue(it)
            },{
                showToastLiveData.postValue(it.message)
            })
    }


    /**
     * Success and failure go to different holders, so the UI must observe both joinChatLiveData
     * and joinFailLiveData.
     */
    @SuppressLint("CheckResult")
    fun isCanInFansGroup(auid: String) {
        getRepo(FansChatReposity::class.java).
            isCanInFansGroup(UserInfoManager.getUserId(),auid).subscribe({
                joinChatLiveData.postValue(it)
            },{
                // Only RenovaceException failures reach joinFailLiveData. Any other error is
                // shown as a toast.
                if(it is RenovaceException){
                    // The message may be null, which matches the nullable msg field.
                    joinFailLiveData.postValue(JoinChatFail(it.code,it.message))
                }else{
                    showToastLiveData.postValue(it.message)
                }
            })
    }


    /**
     * Sends the current user id followed by auid.
     */
    @SuppressLint("CheckResult")
    fun liveFansGroupPage(auid: String) {
        getRepo(FansChatReposity::class.java).
        liveFansGroupPage(UserInfoManager.getUserId(),auid).subscribe({
            fansGroupLiveData.postValue(it)
        },{
            showToastLiveData.postValue(it.message)
        })
    }


    /**
     * Sends lv unchanged after the current user id.
     */
    @SuppressLint("CheckResult")
    fun receiveReward(lv: Int) {
        getRepo(FansChatReposity::class.java).
            receiveReward(UserInfoManager.getUserId(),lv  ).subscribe({
                fansRewardLiveData.postValue(it)
            },{
                showToastLiveData.postValue(it.message)
            })
    }

    /**
     * Sends only the new name, with no user id.
     */
    @SuppressLint("CheckResult")
    fun updateFansName(chatName: String) {
        getRepo(FansChatReposity::class.java).updateFansName(chatName).subscribe({
            updateChatNameLiveData.postValue(it)
        },{
            showToastLiveData.postValue(it.message)
        })
    }

    /**
     * Holds the error code and message of a failed join check for observers of joinFailLiveData.
     */
    class JoinChatFail(val code:Int, val msg:String?)

    /**
     * Uploads an image (type 1) or a video; for a video a frame is grabbed and uploaded as the cover.
     */
    @SuppressLint("CheckResult")
    fun uploadUserMedia(type:Int,media: String) {

        /**
         * Only type 1 is treated as an image. Any other value, such as 2, takes the video branch.
         */
        if(type == 1){
            // Only the file name is split, so dots in directory names do not change the part
            // count.
            val separator: List<String> = File(media).name.split(".")
            var mediaBody:RequestBody? = null

            // Splitting the file name on "." gives two parts only when it holds exactly one dot.
            // "a.png" gives ["a", "png"] and is sent as image/png, while
            // "a.b.png" gives three parts and is sent as image/jpeg.
            mediaBody=if(separator.size == 2){
                // "jpg" is mapped to image/jpeg. Other extensions are used as they are and
                // compared case-sensitively, so "png" gives image/png and "JPG" gives image/JPG.
                if(separator[1] == "jpg"){
                    RequestBody.create("image/jpeg; charset=utf-8".toMediaTypeOrNull(), File(media))
                }else{
                    RequestBody.create("image/${separator[1]}; charset=utf-8".toMediaTypeOrNull(), File(media))
                }
            }else{
                RequestBody.create("image/jpeg; charset=utf-8".toMediaTypeOrNull(), File(media))
            }
            // The file part is named "media" and keeps the original file name.
            val filePart = MultipartBody.Part.createFormData("media", File(media).name, mediaBody)

            // The type is sent as plain text with no media type, for example "1".
            val typeBody = RequestBody.create(null,type.toString())

            // For images, the cover part reuses the same body as the media part with an empty file
            // name, so the image is sent twice.
            val coverPart = MultipartBody.Part.createFormData("cover", "", mediaBody)

            // The LoadingDialog singleton is cancelled on both success and error, but this method
            // never shows it. Errors here go straight to a toast through asToast instead of
            // showToastLiveData.
            getRepo(FansChatReposity::class.java).updateMedia(typeBody,filePart,coverPart).subscribe({
                mediaLiveData.postValue(it)
                LoadingDialog.getInstance().cancelLoadingDialog()
            },{
                it.message?.asToast(application)
                LoadingDialog.getInstance().cancelLoadingDialog()
            })
        }else{

            val separator: List<String> = media.split(".")
            var mediaBody:RequestBody? = null

            // The media type is always video/mp4, whatever the file extension.
            mediaBody=RequestBody.create("video/mp4; charset=utf-8".toMediaTypeOrNull(), File(media))

            val filePart = MultipartBody.Part.createFormData("media", File(media).name, mediaBody)
            val typeBody = RequestBody.create(null,type.toString())

            // The retriever reads the file at media as a local path. It is released before the
            // bitmap is written to disk.
            val retriever= MediaMetadataRetriever()
            retriever.setDataSource(media)
            // getFrameAtTime takes microseconds, so 3 picks a frame at the very start of the
            // video.
            val frameAtTime = retriever.getFrameAtTime(3)
            retriever.release()
            // The cover name is the current time in milliseconds plus ".jpeg", appended directly
            // to IMAGE_DIR. For example, 12345 gives IMAGE_DIR + "12345.jpeg".
            val coverUrl = FileConstants.IMAGE_DIR +  System.currentTimeMillis() + ".jpeg"
            BitmapUtils.saveBitmap(frameAtTime, coverUrl)

            val coverFile =  File(coverUrl)
            var coverBody: RequestBody? = null
            coverBody=RequestBody.create("image/jpeg; charset=utf-8".toMediaTypeOrNull(), coverFile)
            // The cover part carries the saved frame file under its own name as image/jpeg.
            val coverPart = MultipartBody.Part.createFormData("cover", coverFile.name, coverBody)

            // The temporary cover file is deleted after either outcome. The original video file is
            // left untouched.
            getRepo(FansChatReposity::class.java).updateMedia(typeBody,filePart,coverPart).subscribe({
                mediaLiveData.postValue(it)
                coverFile.delete()
                LoadingDialog.getInstance().cancelLoadingDialog()
            },{
                it.message?.asToast(application)
                coverFile.delete()
                LoadingDialog.getInstance().cancelLoadingDialog()
            })
        }


    }

}
