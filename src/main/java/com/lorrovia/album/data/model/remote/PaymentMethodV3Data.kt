/*
 * Carries the payType of PaymentMethodListData plus a nullable name.
 */
package com.lorrovia.album.data.model.remote

data class PaymentMethodV3Data(val payType: String? = null, val name: String? = null)
