/*
 * Retrofit interface for VIP membership and payment endpoints, each a suspend POST relative to the
 * base URL that returns a Response wrapping BaseResponse, so HTTP failures surface as a
 * non-successful Response and transport failures as exceptions. Methods declared without a
 * parameter send a POST with no body. The payment-method list and payment initiation each come in
 * two forms with different result types (PaymentMethodListData versus PaymentMethodV3Data,
 * PaymentData versus PaymentV3Data), so the two forms cannot be swapped without changing the
 * caller's handling. The interface enforces no order between the calls, leaving any sequence to
 * the caller, and getMemberPriceList posts to the V3 path.
 */
package com.lorrovia.album.data.api

import com.lorrovia.album.data.model.remote.BaseResponse
import com.lorrovia.album.data.model.remote.JointMemberPackageData
import com.lorrovia.album.data.model.remote.PaymentData
import com.lorrovia.album.data.model.remote.PaymentMethodListData
import com.lorrovia.album.data.model.remote.PaymentMethodV3Data
import com.lorrovia.album.data.model.remote.PaymentV3Data
import com.lorrovia.album.data.model.remote.RechargeMessageListData
import com.lorrovia.album.data.model.remote.RoleCompanionStatusData
import com.lorrovia.album.data.model.remote.VIPCenterListData
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface VipApiService {
    /**
     * 支付方式
     */
    @POST("vip/getPaymentMethod")
    suspend fun getPaymentMethod(
        @Body paymentMethodRequest: PaymentMethodRequest
    ): Response<BaseResponse<List<PaymentMethodListData>>>

    /**
     * 支付查询
     */
    @POST("vip/queryPaymentResult")
    suspend fun queryPaymentResult(
        @Body queryPatmentRequest: QueryPatmentRequest
    ): Response<BaseResponse<String>>

    /**
     * VIP列表
     */
    @POST("vip/getMemberPriceListV3")
    suspend fun getMemberPriceList(
        @Body memberPriceListRequest: MemberPriceListRequest
    ): Response<BaseResponse<List<VIPCenterListData>>>

    /**
     * 充值记录
     */
    @POST("vip/getRechargeMessageList")
    suspend fun getRechargeMessageList(
    ): Response<BaseResponse<List<RechargeMessageListData>>>

    /**
     * 发起支付
     */
    @POST("vip/initiationOfPayments")
    suspend fun initiationOfPayment(
        @Body initiationOfPaymentRequest: InitiationOfPaymentRequest
    ): Response<BaseResponse<PaymentData>>

    /**
     * 发起支付V3
     */
    @POST("vip/initiationOfPaymentsV3")
    suspend fun initiationOfPaymentV3(
        @Body initiationOfPaymentsV3Request: InitiationOfPaymentsV3Request
    ): Response<BaseResponse<PaymentV3Data>>

    /**
     * 发起支付失败回执
     */
    @POST("vip/startPaymentFailed")
    suspend fun startPaymentFailed(
        @Body startPaymentFailedRequest: StartPaymentFailedRequest
    ): Response<BaseResponse<String>>

    /**
     * V3 支付方式
     */
    @POST("vip/getPaymentMethodV3")
    suspend fun getPaymentMethodV3(): Response<BaseResponse<List<PaymentMethodV3Data>>>

    /**
     * 角色陪伴VIP列表
     */
    @POST("vip/roleCompanion/packages")
    suspend fun roleCompanionPackages(): Response<BaseResponse<List<VIPCenterListData>>>

    /**
     * 角色陪伴VIP状态
     */
    @POST("vip/roleCompanion/status")
    suspend fun roleCompanionStatus(): Response<BaseResponse<RoleCompanionStatusData>>

    /**
     * Posts with no body and returns a list of JointMemberPackageData, a different element type
     * from the VIPCenterListData list that roleCompanionPackages returns.
     */
    @POST("vip/jointMember/packages")
    suspend fun jointMemberPackages(): Response<BaseResponse<List<JointMemberPackageData>>>

    /**
     * Takes no body and returns a bare Boolean, unlike roleCompanionStatus, which returns a full
     * RoleCompanionStatusData object.
     */
    @POST("vip/roleCompanion/personStatus")
    suspend fun roleCompanionPersonStatus(): Response<BaseResponse<Boolean>>
}
