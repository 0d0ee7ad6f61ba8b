/*
 * Payment method entry with only a nullable payType code.
 */
package com.lorrovia.album.data.model.remote

data class PaymentMethodListData(val payType: String? = null)
