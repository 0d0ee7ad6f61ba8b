package com.lorrovia.album.ui.activity

import com.lorrovia.album.ad.adaction.IntersAdStateDelegate
import com.lorrovia.album.viewmodel.ads.AdsViewModel

/**
 * 底部导航标签进入插屏广告
 */
class BottomTabIntersAdDelegate(
    model: AdsViewModel
) : IntersAdStateDelegate(
    viewModel = model,
    triggerPoint = "navigation_changed"
)
