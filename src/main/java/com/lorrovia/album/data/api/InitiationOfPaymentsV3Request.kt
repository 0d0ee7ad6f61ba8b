/*
 * Has the same four non-null String fields as InitiationOfPaymentRequest.
 */
package com.lorrovia.album.data.api

data class InitiationOfPaymentsV3Request(val priceId: String, val payType: String, val purchaseSource: String, val sourceId: String)
