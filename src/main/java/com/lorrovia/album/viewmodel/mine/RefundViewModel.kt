/*
 * Gathers the reads behind the recharge record and refund screens: the recharge list from
 * VipRepository, plus the refund config and a per-order refund preview from MineRepository. Each
 * call is independent, each repository is created on first use, and each answer goes to its own
 * LiveData.
 */
package com.lorrovia.album.viewmodel.mine

import androidx.lifecycle.MutableLiveData
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.data.model.remote.RechargeMessageListData
import com.lorrovia.album.data.model.remote.RefundConfigData
import com.lorrovia.album.data.model.remote.RefundPreviewData
import com.lorrovia.album.data.repository.MineRepository
import com.lorrovia.album.data.repository.VipRepository

/**
 * 充值记录与退款入口：记录列表、退款配置、退款预览
 */
class RefundViewModel : BaseViewModel() {
    private val mineRepository by lazy { MineRepository() }
    private val vipRepository by lazy { VipRepository() }
    val rechargeListResult = MutableLiveData<List<RechargeMessageListData>>()
    val refundConfigResult = MutableLiveData<RefundConfigData>()
    val refundPreviewResult = MutableLiveData<RefundPreviewData>()

    fun getRechargeMessageList() {
        launchRequest(request = { rechargeListResult.value = vipRepository.getRechargeMessageList() })
    }

    fun getRefundConfig() {
        launchRequest(request = { refundConfigResult.value = mineRepository.refundConfig() })
    }

    /**
     * orderId is passed through as given; each preview overwrites the last.
     */
    fun getRefundPreview(orderId: String) {
        launchRequest(request = { refundPreviewResult.value = mineRepository.refundPreview(orderId) })
    }
}
