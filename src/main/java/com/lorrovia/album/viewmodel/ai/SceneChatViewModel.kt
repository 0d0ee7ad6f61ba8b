/*
 * Enters a scene by ID through the inherited chat repository and publishes the result, reusing the
 * parent's request launcher and error state.
 */
package com.lorrovia.album.viewmodel.ai

import androidx.lifecycle.MutableLiveData

import com.lorrovia.album.data.model.remote.ai.SceneEnterData

/**
 * 剧情对话 ViewModel
 */
class SceneChatViewModel : ChatViewModel() {

    val sceneEnterResult = MutableLiveData<SceneEnterData>()

    /** 进入剧情 */
    fun sceneEnter(sceneId: String) {
        // On failure sceneEnterResult keeps its old value; only errorState changes.
        launchRequest(
            request = {
                val data = chatRepository.sceneEnter(sceneId)
                sceneEnterResult.value = data
            },
            onError = { errorMessage ->
                errorState.value = errorMessage
            }
        )
    }
}
