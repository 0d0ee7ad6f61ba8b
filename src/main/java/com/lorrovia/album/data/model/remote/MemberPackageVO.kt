package com.lorrovia.album.data.model.remote

/** 隐区会员套餐，按 sort 升序 */
data class MemberPackageVO(val id: String? = null, val title: String? = null, val price: String? = null, val sort: Int? = null)
