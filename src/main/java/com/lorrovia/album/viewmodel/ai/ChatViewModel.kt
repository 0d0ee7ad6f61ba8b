/*
 * Backs the AI companion chat. Each method runs one repository call through launchRequest and
 * assigns the result to its own LiveData. No other state is kept. The class is open and
 * chatRepository is protected, so subclasses can add their own calls. Package lists come from
 * VipRepository.
 */
package com.lorrovia.album.viewmodel.ai

import androidx.lifecycle.MutableLiveData
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.data.api.ChatRestoreRequest
import com.lorrovia.album.data.model.remote.VIPCenterListData
import com.lorrovia.album.data.model.remote.ai.ChatHistoryData
import com.lorrovia.album.data.model.remote.ai.ChatRestoreData
import com.lorrovia.album.data.model.remote.ai.ChatUnlockCheckData
import com.lorrovia.album.data.model.remote.ai.CompanionListData
import com.lorrovia.album.data.model.remote.ai.RoleChatInitData
import com.lorrovia.album.data.model.remote.ai.RoleChatSendData
import com.lorrovia.album.data.repository.ChatRepository
import com.lorrovia.album.data.repository.VipRepository

/**
 * AI 伴侣聊天 ViewModel
 */
open class ChatViewModel : BaseViewModel() {
    /**
     * Both repositories are created lazily, on the first call that uses them.
     */
    protected val chatRepository by lazy { ChatRepository() }
    private val vipRepository by lazy { VipRepository() }

    /**
     * Each LiveData keeps its last value, which an observer registered later still receives.
     */
    val companionList = MutableLiveData<List<CompanionListData>>()
    val chatInitResult = MutableLiveData<RoleChatInitData>()
    val sendResult = MutableLiveData<RoleChatSendData>()
    val unlockCheckResult = MutableLiveData<ChatUnlockCheckData>()
    val restoreResult = MutableLiveData<ChatRestoreData>()
    val feedbackResult = MutableLiveData<Boolean>()
    val historyResult = MutableLiveData<ChatHistoryData>()
    val rolePackages = MutableLiveData<List<VIPCenterListData>>()

    fun roleCompanionList() = launchRequest({ companionList.value = chatRepository.roleCompanionList() })

    fun roleChatInit(companionId: String) = launchRequest({ chatInitResult.value = chatRepository.roleChatInit(companionId) })

    fun roleChatSend(companionId: String, message: String) =
        launchRequest({ sendResult.value = chatRepository.roleChatSend(companionId, message) })

    /**
     * Results are published for whichever companion was checked last, without the companion id
     * attached.
     */
    fun chatUnlockCheck(companionId: String) =
        launchRequest({ unlockCheckResult.value = chatRepository.chatUnlockCheck(companionId) })

    /** 看完广告后恢复聊天 */
    fun chatRestore(companionId: String, type: String, ecpm: String, adUniqueId: String) = launchRequest({
        // The four arguments are wrapped into ChatRestoreRequest in the same order they are
        // received.
        restoreResult.value = chatRepository.chatRestore(ChatRestoreRequest(companionId, type, ecpm, adUniqueId))
    })

    /**
     * feedbackResult receives the Boolean returned by the repository for this role and scene.
     */
    fun feedbackRole(role: String, scene: String) = launchRequest({ feedbackResult.value = chatRepository.feedbackRole(role, scene) })

    fun chatHistory() = launchRequest({ historyResult.value = chatRepository.chatHistory() })

    /** 角色陪伴会员套餐 */
    fun roleCompanionPackages() = launchRequest({ rolePackages.value = vipRepository.roleCompanionPackages() })
}
