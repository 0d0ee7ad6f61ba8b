package com.lorrovia.album.data.model.remote

/** 用户信息，会员标记由服务端下发 */
data class UserInfoData(
    val id: String? = null,
    val nickname: String? = null,
    val sex: String? = null,
    val phone: String? = null,
    val headImg: String? = null,
    val headImgAssetImg: String? = null,
    val nameplateAssetImg: String? = null,
    val vip: Boolean? = null,
    val comicVip: Boolean? = null,
    val novelVip: Boolean? = null,
    val shortVideoVip: Boolean? = null,
    val privateZoneVip: Boolean? = null,
    val noRisk: Boolean? = null
)
