package com.lorrovia.album.data.model.remote

/** unlock / useDress: 1 是, 0 否 */
data class AssetListData(
    val userAssetId: String? = null,
    val assetName: String? = null,
    val img: String? = null,
    val unlock: Int? = null,
    var useDress: Int? = null
)
