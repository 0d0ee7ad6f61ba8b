/*
 * Checks for app updates. versionUpdate publishes the server result to versionResult.
 * closeVersionUpdate reports a dismissal by id, publishes nothing, and passes an empty error
 * handler.
 */
package com.lorrovia.album.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.data.api.VersionUpdateRequest
import com.lorrovia.album.data.model.remote.SystemUpdataData
import com.lorrovia.album.data.repository.ConfigRepository

/** 首页：版本检查 */
class MainViewModel : BaseViewModel() {
    private val repository = ConfigRepository()
    val versionResult = MutableLiveData<SystemUpdataData>()

    fun versionUpdate(request: VersionUpdateRequest) = launchRequest({ versionResult.value = repository.versionUpdate(request) })

    fun closeVersionUpdate(id: String) = launchRequest({ repository.closeVersionUpdate(id) }, {})
}
