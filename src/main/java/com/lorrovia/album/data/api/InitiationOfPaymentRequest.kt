/*
 * Payment start body; priceId, payType, purchaseSource and sourceId are all non-null Strings.
 */
package com.lorrovia.album.data.api

data class InitiationOfPaymentRequest(val priceId: String, val payType: String, val purchaseSource: String, val sourceId: String)
