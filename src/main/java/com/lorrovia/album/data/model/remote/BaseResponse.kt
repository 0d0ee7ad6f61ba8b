package com.lorrovia.album.data.model.remote

/** 服务端统一响应，code 200 为成功 */
data class BaseResponse<T>(val code: Int, val msg: String?, val data: T?)
