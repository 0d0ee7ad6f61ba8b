/*
 * Retrofit interface with two suspend POST calls under the youliao path, each sending a request
 * body and returning a Response wrapping BaseResponse, with the home call yielding
 * VideoPictureListData and the images call PictureDetailsListData.
 */
package com.lorrovia.album.data.api

import com.lorrovia.album.data.model.remote.BaseResponse
import com.lorrovia.album.data.model.remote.PictureDetailsListData
import com.lorrovia.album.data.model.remote.VideoPictureListData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface YouliaoApiService {

    /**
     *首页
     */
    @POST("youliao/coimgHome")
    suspend fun youliaoCoimgHome(
        @Body youliaoCoimgHome: YouliaoCoimgHome//分页参数
    ): Response<BaseResponse<VideoPictureListData>>

    /**
     *版块图片
     */
    @POST("youliao/coimgImages")
    suspend fun youliaoCoimgImages(
        @Body youliaoCoimgImages: YouliaoCoimgImages
    ):Response<BaseResponse<PictureDetailsListData>>
}
