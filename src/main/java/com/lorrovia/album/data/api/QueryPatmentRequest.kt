/*
 * Body naming one order by its non-null orderId for a payment query.
 */
package com.lorrovia.album.data.api

data class QueryPatmentRequest(val orderId: String)
