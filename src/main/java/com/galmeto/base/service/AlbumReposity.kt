/*
 * Wraps each AlbumService call in a SimpleDataSource and returns its observable(), so callers get
 * an RxJava Observable of the bare payload. The return types show the unwrapping: filterHttpCode
 * turns a CommonParseModel<T> into T, and listFilterHttpCode turns a CommonListResult<AlbumModel>
 * into a List<AlbumModel>. No state is kept, so calls can come in any order.
 */
package com.galmeto.base.service

import com.quararen.datasource.SimpleDataSource
import com.quararen.frame.mvvm.architecture.BaseReposity
import com.galmeto.base.bean.AlbumModel
import com.galmeto.base.bean.MyFansGroupModel
import com.galmeto.base.bean.SecretSpaceModel
import com.galmeto.base.ext.filterHttpCode
import com.galmeto.base.ext.listFilterHttpCode

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

class AlbumReposity : BaseReposity<AlbumService>() {
    /**
     * uid reaches the server under the form key ouid, because the AlbumService signature maps it
     * that way.
     */
    fun getUserMedia(uid: Int, type: Int): Observable<List<AlbumModel>> {
        return SimpleDataSource(service = {
            listFilterHttpCode(this.apiService.getUserMedia(uid, type))
        }).observable()
    }

    /**
     * 删除用户素材
     * ids : 1,2
     */
    fun deleteUserMedia(type: Int, ids: String): Observable<Any> {
        // ids is sent unchanged as one form field, so deleting several items takes a single
        // comma-joined string such as "1,2", not repeated fields.
        return SimpleDataSource(service = {
            filterHttpCode(this.apiService.deleteUserMedia(type, ids))
        }).observable()
    }

    /**
     * 上传用户素材
     */
    fun uploadUserMedia(type: RequestBody, name: RequestBody, file: MutableList<MultipartBody.Part>): Observable<Any> {
        // The caller builds every part; an empty file list is forwarded as is and sends only the
        // type and name parts.
        return SimpleDataSource(service = {
            filterHttpCode(this.apiService.uploadUserMedia(type, name, file))
        }).observable()
    }

    /**
     * 粉丝群相册
     */
    fun getMediaList(page: Int,type: Int,auid:Int): Observable<SecretSpaceModel> {
        return SimpleDataSource(service = {
            filterHttpCode(this.apiService.getMediaList(page,type,auid))
        }).observable()
    }

    /**
     * 粉丝群详情
     */
    fun getFansGroup(page: Int): Observable<MyFansGroupModel> {
        return SimpleDataSource(service = {
            filterHttpCode(this.apiService.getFansGroup(page))
        }).observable()
    }


}
