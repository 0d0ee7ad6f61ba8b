/*
 * Body for MineApiService.refundPreview, naming one order by orderId.
 */
package com.lorrovia.album.data.api

data class RefundPreviewRequest(val orderId: String)
