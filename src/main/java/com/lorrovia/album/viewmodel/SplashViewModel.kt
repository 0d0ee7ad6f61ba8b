/*
 * Runs the startup calls, each through launchRequest. loadAllConfiguration stores the config in
 * AppDataManager before publishing it. login saves the token under "TOKEN" and in App.token before
 * publishing it. findUserInfo updates the app's user before publishing it. Observers therefore
 * always find the shared state already updated.
 */
package com.lorrovia.album.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lorrovia.album.App
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.common.utils.SpUtil
import com.lorrovia.album.config.AppDataManager
import com.lorrovia.album.data.model.remote.AllConfigData
import com.lorrovia.album.data.model.remote.UserInfoData
import com.lorrovia.album.data.repository.ConfigRepository

/** 启动页：配置、登录、打开应用、用户信息 */
class SplashViewModel : BaseViewModel() {
    private val repository = ConfigRepository()

    val allConfigResult = MutableLiveData<AllConfigData>()
    val loginResult = MutableLiveData<String>()
    val loginValidResult = MutableLiveData<String>()
    val openAppResult = MutableLiveData<String>()
    val userInfoResult = MutableLiveData<UserInfoData>()

    fun loadAllConfiguration() = launchRequest({
        val data = repository.getAllConfig()
        AppDataManager.setAllConfig(data)
        allConfigResult.value = data
    })

    fun login(deviceId: String, adId: String) = launchRequest({
        // A null token is turned into an empty string, and that value is still saved and
        // published.
        val token = repository.login(deviceId, adId).token.orEmpty()
        SpUtil.putString(App.instance, "TOKEN", token)
        App.token = token
        loginResult.value = token
    })

    fun loginValid() = launchRequest({ loginValidResult.value = repository.loginValid() })

    fun openApp() = launchRequest({ openAppResult.value = repository.openApp() })

    fun findUserInfo() = launchRequest({
        val user = repository.findUserInfo()
        App.instance.updateUserInfo(user)
        userInfoResult.value = user
    })
}
