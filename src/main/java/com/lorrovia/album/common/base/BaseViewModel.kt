/*
 * Base ViewModel for the screens. It exposes errorState and loadingState for the UI and runs
 * suspend requests in viewModelScope through launchRequest, which sets loadingState to Loading,
 * then Success or, on a failure with no handler, Error. behaviorAdd sends behavior reports through
 * the same path with errors silenced. This means a report also moves the shared loadingState.
 */
package com.lorrovia.album.common.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorrovia.album.common.utils.LogUtil
import com.lorrovia.album.data.repository.BehaviorRepository
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    val errorState = MutableLiveData<String>()
    val loadingState = MutableLiveData<LoadingState>()

    /**
     * Created lazily, so ViewModels that never report never build it.
     */
    private val behaviorRepository by lazy { BehaviorRepository() }

    /** 主线程执行请求；失败交给 onError，未提供则写入 errorState 并置 Error */
    fun launchRequest(request: suspend () -> Unit, onError: ((String) -> Unit)? = null) {
        viewModelScope.launch {
            // Values are set on the main thread, because viewModelScope runs on the main
            // dispatcher.
            loadingState.value = LoadingState.Loading
            try {
                request()
                loadingState.value = LoadingState.Success
            } catch (e: Exception) {
                val message = e.message ?: e.toString()
                LogUtil.e("launchRequest", message)
                // When onError is given, the caller takes over: errorState is left alone and
                // loadingState stays at Loading.
                if (onError != null) {
                    onError(message)
                } else {
                    errorState.value = message
                    loadingState.value = LoadingState.Error
                }
            }
        }
    }

    /** 行为上报 */
    fun behaviorAdd(
        triggerPoint: String?,
        behaviorModule: String?,
        behaviorType: String?,
        behaviorTarget: String?,
        behaviorTargetType: String?,
        contentName: String?,
        contentDetail: String?,
        referer: String?,
        behaviorDetail: String?
    ) {
        // The empty onError drops report failures without touching errorState, and loadingState is
        // left at Loading.
        launchRequest(request = {
            behaviorRepository.behaviorAdd(
                triggerPoint, behaviorModule, behaviorType, behaviorTarget, behaviorTargetType,
                contentName, contentDetail, referer, behaviorDetail
            )
        }, onError = {})
    }
}
