package com.lorrovia.album.ui.activity

import com.lorrovia.album.ad.adaction.IntersAdStateDelegate
import com.lorrovia.album.viewmodel.ads.AdsViewModel

/**
 * 免费 Vip 资格领取 - 插屏广告
 */
class FreeVipIntersAdDelegate(
    model: AdsViewModel
) : IntersAdStateDelegate(
    viewModel = model,
    triggerPoint = "free_vip"
)
