/*
 * Repository base for Retrofit calls. call runs the request on Dispatchers.IO through requestIO,
 * rethrows any failure through handleResult, and checkResponse then validates the HTTP status and
 * the business code before returning data.
 */
package com.lorrovia.album.common.base

import com.lorrovia.album.data.model.remote.BaseResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

open class BaseRepository {

    /** 在 IO 线程执行请求，异常装入 Result */
    suspend fun <T> requestIO(call: suspend () -> T): Result<T> = withContext(Dispatchers.IO) {
        runCatching { call() }
    }

    /** 取出请求结果；网络异常以其消息抛出 */
    fun <T> handleResult(result: Result<T>): T =
        result.getOrElse { throw Exception(it.message ?: "网络请求失败", it) }

    /** HTTP 非 2xx、响应体为空或业务 code 非 200 时抛出，消息即页面展示的错误 */
    fun <T> checkResponse(code: Int, message: String, body: BaseResponse<T>?): T {
        if (code !in 200..299) throw Exception("请求失败($code) $message")
        if (body == null) throw Exception("响应为空")
        if (body.code != 200) throw Exception(body.msg ?: "请求失败(${body.code})")
        @Suppress("UNCHECKED_CAST")
        return body.data as T
    }

    /** 在 IO 线程请求并校验响应，返回 data */
    suspend fun <T> call(request: suspend () -> Response<BaseResponse<T>>): T {
        val response = handleResult(requestIO { request() })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
