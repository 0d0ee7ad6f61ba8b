package com.lorrovia.album.data.model.remote

/** 退款配置 */
data class RefundConfigData(val questionnaireEnabled: Boolean? = null)
