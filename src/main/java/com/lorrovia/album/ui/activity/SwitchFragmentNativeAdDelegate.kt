package com.lorrovia.album.ui.activity

import com.lorrovia.album.ad.adaction.NativeAdStateDelegate
import com.lorrovia.album.viewmodel.ads.AdsViewModel

 /** Fragment 切换原生广告 */
class SwitchFragmentNativeAdDelegate(
    model: AdsViewModel,
    scene: String
) : NativeAdStateDelegate(
    viewModel = model,
    triggerPoint = scene
)
