package com.lorrovia.album.data.model.remote

/** 退款预览：会员开通时间与已享天数 */
data class RefundPreviewData(val activateTime: String? = null, val usedDays: Int? = null)
