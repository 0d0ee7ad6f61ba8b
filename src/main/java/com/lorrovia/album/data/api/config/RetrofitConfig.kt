/*
 * Builds Retrofit services that share one lazily created OkHttp client. The client reads App.token
 * as each request is sent and adds it as the "token" header, so a new token applies without
 * rebuilding services.
 */
package com.lorrovia.album.data.api.config

import com.lorrovia.album.App
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitConfig {
    /** 服务端地址，默认本机；启动器与测试指向服务端替身 */
    var baseUrl: String = "http://127.0.0.1:8080/"

    private val client by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("token", App.token).build())
            }
            .build()
    }

    /**
     * Builds a new Retrofit on every call and reads baseUrl at that moment, so changing baseUrl
     * affects only services created afterwards.
     */
    fun <T> createService(service: Class<T>): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(service)
}
