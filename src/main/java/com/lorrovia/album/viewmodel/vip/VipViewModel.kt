/*
 * Shared by the VIP, payment and private-zone screens: price lists, joint and private-zone
 * packages, payment methods and a pay flow, all through one VipRepository. Package lists are
 * sorted before they are published, and pay places the order and queries its result in one
 * request.
 */
package com.lorrovia.album.viewmodel.vip

import androidx.lifecycle.MutableLiveData
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.data.api.InitiationOfPaymentsV3Request
import com.lorrovia.album.data.model.remote.JointMemberPackageData
import com.lorrovia.album.data.model.remote.MemberPackageVO
import com.lorrovia.album.data.model.remote.PaymentMethodV3Data
import com.lorrovia.album.data.model.remote.VIPCenterListData
import com.lorrovia.album.data.repository.PrivateZoneMemberPriceComparator
import com.lorrovia.album.data.repository.VipRepository
import com.lorrovia.album.ui.fragment.vip.VipFragment

/** 会员页、支付页、隐区页共用 */
class VipViewModel : BaseViewModel() {
    /**
     * Built eagerly with the view model, not lazily.
     */
    private val repository = VipRepository()

    val priceListResult = MutableLiveData<List<VIPCenterListData>>()
    val jointListResult = MutableLiveData<List<JointMemberPackageData>>()
    val privateZoneResult = MutableLiveData<List<MemberPackageVO>>()
    val payMethodResult = MutableLiveData<List<PaymentMethodV3Data>>()
    val payResult = MutableLiveData<Boolean>()

    fun getMemberPriceList() = launchRequest({ priceListResult.value = repository.getMemberPriceList() })

    fun jointMemberPackages() = launchRequest({
        // Sorted with the comparator from VipFragment, so observers get the list already in that
        // order.
        jointListResult.value = repository.jointMemberPackages().sortedWith(VipFragment.JointMemberSortComparator())
    })

    fun privateZonePackages() = launchRequest({
        privateZoneResult.value = repository.privateZonePackages().sortedWith(PrivateZoneMemberPriceComparator())
    })

    fun getPaymentMethod() = launchRequest({ payMethodResult.value = repository.getPaymentMethodV3() })

    /** 下单后查询支付结果，"true" 才算已支付 */
    fun pay(priceId: String, payType: String, purchaseSource: String, sourceId: String) = launchRequest({
        val order = repository.initiationOfPaymentV3(InitiationOfPaymentsV3Request(priceId, payType, purchaseSource, sourceId))
        // The query runs only after the order call returns, in the same request; only an exact
        // "true" counts, so "TRUE" or "1" gives false.
        payResult.value = repository.queryPaymentResult(order.orderId.orEmpty()) == "true"
    })
}
