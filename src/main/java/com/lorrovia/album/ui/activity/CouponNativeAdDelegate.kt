package com.lorrovia.album.ui.activity

import com.lorrovia.album.ad.adaction.NativeAdStateDelegate
import com.lorrovia.album.viewmodel.ads.AdsViewModel

/**
 * 优惠券弹窗原生广告
 */
class CouponNativeAdDelegate(
    model: AdsViewModel,
    scene: String
) : NativeAdStateDelegate(
    viewModel = model,
    triggerPoint = scene
)
