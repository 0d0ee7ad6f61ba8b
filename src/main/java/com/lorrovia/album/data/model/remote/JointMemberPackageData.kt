package com.lorrovia.album.data.model.remote

/** 联合会员套餐，按 sort 升序 */
data class JointMemberPackageData(val id: String? = null, val title: String? = null, val price: String? = null, val sort: Int? = null)
