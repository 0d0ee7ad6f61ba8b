/*
 * Companion status; vip falls back to false when the field is absent.
 */
package com.lorrovia.album.data.model.remote

data class RoleCompanionStatusData(val vip: Boolean = false)
