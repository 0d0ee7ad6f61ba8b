/*
 * Interstitial ad delegate that passes the AdsViewModel and the fixed key "night_dialog1" upward.
 */
package com.lorrovia.album.ui.fragment.comic

import com.lorrovia.album.ad.adaction.IntersAdStateDelegate
import com.lorrovia.album.viewmodel.ads.AdsViewModel

class NightDialog1CloseDelegate(viewModel: AdsViewModel) :
    IntersAdStateDelegate(viewModel, "night_dialog1")
