/*
 * Payment result holding a nullable orderId, the same key that QueryPatmentRequest sends.
 */
package com.lorrovia.album.data.model.remote

data class PaymentData(val orderId: String? = null)
