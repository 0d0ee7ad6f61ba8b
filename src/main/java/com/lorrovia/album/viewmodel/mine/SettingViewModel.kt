/*
 * Unbinds the phone number through MineRepository.
 */
package com.lorrovia.album.viewmodel.mine

import androidx.lifecycle.MutableLiveData
import com.lorrovia.album.App
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.data.repository.MineRepository

/**
 * 设置页与解绑手机页
 */
class SettingViewModel : BaseViewModel() {
    private val mineRepository by lazy { MineRepository() }
    val unbindPhoneResult = MutableLiveData<Boolean>()

    fun unbindPhone() {
        // Only a true answer clears phone in the app-wide user info, and that happens before
        // observers of unbindPhoneResult are told.
        launchRequest(request = {
            val ok = mineRepository.unbindPhone()
            if (ok) App.instance.updateUserInfo(App.instance.userInfo.copy(phone = null))
            unbindPhoneResult.value = ok
        })
    }
}
