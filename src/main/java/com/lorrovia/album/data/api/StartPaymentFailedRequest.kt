/*
 * Body pairing an orderId with a text reason, both non-null.
 */
package com.lorrovia.album.data.api

data class StartPaymentFailedRequest(val orderId: String, val reason: String)
