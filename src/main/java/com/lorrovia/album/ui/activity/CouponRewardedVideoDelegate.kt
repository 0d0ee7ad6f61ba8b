package com.lorrovia.album.ui.activity

import com.lorrovia.album.ad.adaction.RewardAdStateDelegate
import com.lorrovia.album.viewmodel.ads.AdsViewModel

/**
 * 优惠券领取 - 激励视频广告回调
 */
class CouponRewardedVideoDelegate(
    model: AdsViewModel,
    scene: String
) : RewardAdStateDelegate(
    viewModel = model,
    triggerPoint = scene,
    loadingDialog = null
)
