/*
 * Lists a user's decoration assets of one equity type and switches the one in use, both through
 * MemberRepository. The class is open so the medal and wall view models reuse it by subclassing.
 */
package com.lorrovia.album.viewmodel.vip

import androidx.lifecycle.MutableLiveData
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.data.model.remote.AssetListData
import com.lorrovia.album.data.repository.MemberRepository

/**
 * 装扮列表与切换（铭牌、背景墙、头像框共用）
 */
open class AssetViewModel : BaseViewModel() {
    private val memberRepository by lazy { MemberRepository() }
    val assetListResult = MutableLiveData<List<AssetListData>>()
    val useToAssetResult = MutableLiveData<Boolean>()

    fun assetList(userId: String?, equityType: String?) {
        launchRequest(request = { assetListResult.value = memberRepository.assetList(userId, equityType) })
    }

    /**
     * All four arguments may be null and are passed on unchecked.
     */
    fun useToAsset(userId: String?, useDress: String?, userAssetId: String?, equityType: String?) {
        launchRequest(request = {
            useToAssetResult.value = memberRepository.useToAsset(userId, useDress, userAssetId, equityType)
        })
    }
}
