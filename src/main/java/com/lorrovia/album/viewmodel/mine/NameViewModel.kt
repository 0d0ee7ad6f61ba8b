/*
 * Changes the nickname through MineRepository and mirrors it into the app's user info.
 */
package com.lorrovia.album.viewmodel.mine

import androidx.lifecycle.MutableLiveData
import com.lorrovia.album.App
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.data.repository.MineRepository

/**
 * 修改昵称
 */
class NameViewModel : BaseViewModel() {
    private val mineRepository by lazy { MineRepository() }
    val updateUserInfoResult = MutableLiveData<Boolean>()

    fun updateUserInfo(nickname: String, sex: String) {
        // The local copy gets the new nickname whatever ok says, and sex is not copied locally;
        // observers learn ok only after that update.
        launchRequest(request = {
            val ok = mineRepository.updateUserInfo(nickname, sex)
            App.instance.updateUserInfo(App.instance.userInfo.copy(nickname = nickname))
            updateUserInfoResult.value = ok
        })
    }
}
