package com.lorrovia.album.ui.activity

import com.lorrovia.album.ad.adaction.NativeAdStateDelegate
import com.lorrovia.album.viewmodel.ads.AdsViewModel

/**
 * 免费 Vip 资格领取 - 原生广告
 */
class FreeVipNativeAdDelegate(
    model: AdsViewModel
) : NativeAdStateDelegate(
    viewModel = model,
    triggerPoint = "free_vip"
)
