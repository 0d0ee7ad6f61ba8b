/*
 * Same shape as PaymentData: a single nullable orderId.
 */
package com.lorrovia.album.data.model.remote

data class PaymentV3Data(val orderId: String? = null)
