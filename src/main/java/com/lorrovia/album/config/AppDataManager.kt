/*
 * Holds the server's startup configuration and refund data in memory and answers questions about
 * when to show ads. setAllConfig fills systemInfoData and adData, while setRefundConfig and
 * setRefundPreview fill the refund fields. Until they run those fields are null, so every
 * yes-or-no query answers false. The one exception is globalIntersEnable, which still answers true
 * for non-members.
 */
package com.lorrovia.album.config

import com.lorrovia.album.data.model.remote.AdData
import com.lorrovia.album.data.model.remote.AllConfigData
import com.lorrovia.album.data.model.remote.RefundConfigData
import com.lorrovia.album.data.model.remote.RefundPreviewData
import com.lorrovia.album.data.model.remote.SystemInfoData

/** 服务端配置的内存缓存：启动配置、插屏规则、退款配置与预览 */
object AppDataManager {
    var adData: AdData? = null
    var systemInfoData: SystemInfoData? = null
    var refundConfig: RefundConfigData? = null
        /**
         * Written only through setRefundConfig; the private setter means code outside this object
         * can read it but not assign it.
         */
        private set
    var refundPreview: RefundPreviewData? = null
        private set

    /** 退款会员开通时间，来自退款预览 */
    val refundActivateTime: String?
        get() = refundPreview?.activateTime

    /**
     * Overwrites both fields, so a config whose sys or advertisement is null clears the value
     * cached before.
     */
    fun setAllConfig(data: AllConfigData) {
        systemInfoData = data.sys
        adData = data.advertisement
    }

    fun setRefundConfig(config: RefundConfigData) {
        refundConfig = config
    }

    fun setRefundPreview(preview: RefundPreviewData) {
        refundPreview = preview
    }

    fun refundQuestionnaireEnabled(): Boolean = refundConfig?.questionnaireEnabled == true

    /** 定时插屏是否为全局模式 */
    @Suppress("UNUSED_PARAMETER")
    fun isGlobalIntersMode(isVip: Boolean): Boolean = systemInfoData?.system?.intersMode == "global"

    /** 全局插屏对当前用户是否开启：会员需 vipInters 打开 */
    fun globalIntersEnable(isVip: Boolean): Boolean = !isVip || systemInfoData?.system?.vipInters == true

    /** 页面插屏：页面在配置的 intersPages 中，且对当前用户开启 */
    fun shouldShowIntersAd(point: String?, isVip: Boolean): Boolean =
        !point.isNullOrEmpty() && systemInfoData?.system?.intersPages?.contains(point) == true && globalIntersEnable(isVip)

    /** 激励广告关闭后是否组合展示插屏 */
    fun shouldShowCombineIntersAd(): Boolean = systemInfoData?.system?.combineInters == true

    /** 特殊触发点插屏，仅非会员 */
    fun shouldShowSpecialIntersAd(point: String?, isVip: Boolean): Boolean =
        !isVip && systemInfoData?.system?.specialIntersPoints?.contains(point) == true
}
