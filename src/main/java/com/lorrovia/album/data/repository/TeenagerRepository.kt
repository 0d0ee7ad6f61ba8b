/*
 * Wraps the teenager-mode remote endpoints in suspend functions. Each method packs its arguments
 * into a request object where the endpoint takes one, runs the service call through requestIO and
 * handleResult, then returns whatever checkResponse makes of the response's code, message and
 * body. All methods share one lazily built service.
 */
package com.lorrovia.album.data.repository

import com.lorrovia.album.common.base.BaseRepository
import com.lorrovia.album.data.api.SetPwdRequest
import com.lorrovia.album.data.api.TeenagerApiService
import com.lorrovia.album.data.api.TeenagerPageByNameRequest
import com.lorrovia.album.data.api.VerificationCodeRequest
import com.lorrovia.album.data.api.config.RetrofitConfig
import com.lorrovia.album.data.model.remote.TeenagerDetailsData
import com.lorrovia.album.data.model.remote.TeenagerMainData

/**
 * 青少年模式Repository类
 */
class TeenagerRepository : BaseRepository() {
    
    /**
     * Built on first access and then reused by every method, so creating the repository builds no
     * service yet.
     */
    private val teenagerService by lazy {
        RetrofitConfig.createService(TeenagerApiService::class.java)
    }

    /**
     * 获取青少年模式列表
     */
    suspend fun teenagerList(): List<TeenagerMainData>? {
        // The list endpoint takes no arguments, so no request object is built here.
        val response = handleResult(requestIO { teenagerService.teenagerList() })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 通过名称分页查询
     */
    suspend fun teenagerPageByName(name: String, pageNo: Int, pageSize: Int): TeenagerDetailsData? {
        val request = TeenagerPageByNameRequest(name, pageNo, pageSize)
        val response = handleResult(requestIO { teenagerService.teenagerPageByName(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 设置密码
     */
    suspend fun setPwd(type: String, pwd: String): Boolean? {
        // type and pwd go into the request exactly as given, with no local checks first.
        val request = SetPwdRequest(type, pwd)
        val response = handleResult(requestIO { teenagerService.setPwd(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }

    /**
     * 验证码校验
     */
    suspend fun verificationCode(phoneNumber: String, code: String): Boolean? {
        val request = VerificationCodeRequest(phoneNumber, code)
        val response = handleResult(requestIO { teenagerService.verificationCode(request) })
        return checkResponse(response.code(), response.message(), response.body())
    }
}
