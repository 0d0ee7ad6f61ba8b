/*
 * Loads the scenes of one role through the AI repository and publishes the list as observable
 * data; a failure sets both the error message and the Error loading state.
 */
package com.lorrovia.album.viewmodel.ai

import androidx.lifecycle.MutableLiveData

import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.common.base.LoadingState
import com.lorrovia.album.data.model.remote.ai.TksyAiRoleSceneVO
import com.lorrovia.album.data.repository.AiRepository

/**
 * 剧情列表 ViewModel
 */
class SceneListViewModel : BaseViewModel() {

    /**
     * Built on first use in loadSceneList rather than when the ViewModel is constructed.
     */
    private val aiRepository by lazy { AiRepository() }

    val sceneListResult = MutableLiveData<List<TksyAiRoleSceneVO>>()

    /** 加载剧情列表 */
    fun loadSceneList(roleId: Long) {
        launchRequest(
            request = {
                val list = aiRepository.sceneList(roleId)
                sceneListResult.value = list
            },
            onError = { errorMessage ->
                errorState.value = errorMessage
                loadingState.value = LoadingState.Error
            }
        )
    }
}
