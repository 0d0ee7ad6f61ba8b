/*
 * Refreshes the signed-in user's profile for the decoration screen.
 */
package com.lorrovia.album.viewmodel.mine

import androidx.lifecycle.MutableLiveData
import com.lorrovia.album.App
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.data.model.remote.UserInfoData
import com.lorrovia.album.data.repository.ConfigRepository

/**
 * 装扮页：取最新用户信息（头像框、铭牌、昵称）
 */
class ChangeDecorationViewModel : BaseViewModel() {
    private val configRepository by lazy { ConfigRepository() }
    val userInfoResult = MutableLiveData<UserInfoData>()

    fun getFindUserInfo() {
        // The app-wide user info is updated before userInfoResult is set, so code reading
        // App.instance already sees the fresh copy when observers fire.
        launchRequest(request = {
            val info = configRepository.findUserInfo()
            App.instance.updateUserInfo(info)
            userInfoResult.value = info
        })
    }
}
