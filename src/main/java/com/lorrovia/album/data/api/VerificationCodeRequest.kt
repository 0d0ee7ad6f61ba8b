/*
 * Request body pairing a phone number with a code, both plain strings.
 */
package com.lorrovia.album.data.api

data class VerificationCodeRequest(
    val phoneNumber: String, val code: String
)
