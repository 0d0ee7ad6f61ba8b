/*
 * Loads the member price list from VipRepository for the recharge-again screen and publishes the
 * whole list, unsorted, to priceListResult on each call.
 */
package com.lorrovia.album.viewmodel.mine

import androidx.lifecycle.MutableLiveData
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.data.model.remote.VIPCenterListData
import com.lorrovia.album.data.repository.VipRepository

/**
 * 重新充值页的会员套餐
 */
class RefundRechargeViewModel : BaseViewModel() {
    private val vipRepository by lazy { VipRepository() }
    val priceListResult = MutableLiveData<List<VIPCenterListData>>()

    fun loadPriceList() {
        launchRequest(request = { priceListResult.value = vipRepository.getMemberPriceList() })
    }
}
