/*
 * Interstitial ad delegate that passes the AdsViewModel and the fixed key "night_comic" upward.
 */
package com.lorrovia.album.ui.fragment.comic

import com.lorrovia.album.ad.adaction.IntersAdStateDelegate
import com.lorrovia.album.viewmodel.ads.AdsViewModel

class NightComicCloseDelegate(viewModel: AdsViewModel) :
    IntersAdStateDelegate(viewModel, "night_comic")
