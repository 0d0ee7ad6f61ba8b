/*
 * Membership packages and payment calls go through two lazily created services: VipApiService for
 * prices, payment methods, payment start, result and failure reporting, and companion and joint
 * packages, and PrivateZoneApiService for private-zone packages. Every method passes its service
 * call to the inherited call helper. Only the two initiation methods and queryPaymentResult's
 * order id come from the caller; the other request objects are built here.
 */
package com.lorrovia.album.data.repository

import com.lorrovia.album.common.base.BaseRepository
import com.lorrovia.album.data.api.InitiationOfPaymentRequest
import com.lorrovia.album.data.api.InitiationOfPaymentsV3Request
import com.lorrovia.album.data.api.MemberPriceListRequest
import com.lorrovia.album.data.api.PaymentMethodRequest
import com.lorrovia.album.data.api.PrivateZoneApiService
import com.lorrovia.album.data.api.QueryPatmentRequest
import com.lorrovia.album.data.api.StartPaymentFailedRequest
import com.lorrovia.album.data.api.VipApiService
import com.lorrovia.album.data.api.config.RetrofitConfig

/** 会员套餐与支付 */
class VipRepository : BaseRepository() {
    private val service by lazy { RetrofitConfig.createService(VipApiService::class.java) }
    /**
     * This second service exists only for privateZonePackages, and it is not created until that
     * method runs.
     */
    private val zoneService by lazy { RetrofitConfig.createService(PrivateZoneApiService::class.java) }

    suspend fun getPaymentMethod(priceId: String) = call { service.getPaymentMethod(PaymentMethodRequest(priceId)) }
    /** "true" 已支付 */
    suspend fun queryPaymentResult(orderId: String) = call { service.queryPaymentResult(QueryPatmentRequest(orderId)) }
    /**
     * When the caller passes no type, the price list is requested for type "1".
     */
    suspend fun getMemberPriceList(type: String = "1") = call { service.getMemberPriceList(MemberPriceListRequest(type)) }
    suspend fun getRechargeMessageList() = call { service.getRechargeMessageList() }
    /**
     * The original and V3 payment paths take different request classes built by the caller. They
     * are paired with getPaymentMethod and getPaymentMethodV3.
     */
    suspend fun initiationOfPayment(request: InitiationOfPaymentRequest) = call { service.initiationOfPayment(request) }
    suspend fun initiationOfPaymentV3(request: InitiationOfPaymentsV3Request) = call { service.initiationOfPaymentV3(request) }
    /**
     * Reports a failed payment start with the order id and a reason text.
     */
    suspend fun startPaymentFailed(orderId: String, reason: String) = call { service.startPaymentFailed(StartPaymentFailedRequest(orderId, reason)) }
    suspend fun getPaymentMethodV3() = call { service.getPaymentMethodV3() }
    suspend fun roleCompanionPackages() = call { service.roleCompanionPackages() }
    suspend fun roleCompanionStatus() = call { service.roleCompanionStatus() }
    suspend fun jointMemberPackages() = call { service.jointMemberPackages() }
    suspend fun roleCompanionPersonStatus() = call { service.roleCompanionPersonStatus() }
    suspend fun privateZonePackages() = call { zoneService.packages() }
}
