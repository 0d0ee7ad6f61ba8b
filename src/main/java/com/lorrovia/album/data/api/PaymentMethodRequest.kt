/*
 * Request body naming a single price by its non-null priceId.
 */
package com.lorrovia.album.data.api

data class PaymentMethodRequest(val priceId: String)
