/*
 * Native ad delegate that passes the AdsViewModel and the fixed key "no_ad" upward.
 */
package com.lorrovia.album.ui.fragment.comic

import com.lorrovia.album.ad.adaction.NativeAdStateDelegate
import com.lorrovia.album.viewmodel.ads.AdsViewModel

class NoAdUnlockShowDelegate(viewModel: AdsViewModel) :
    NativeAdStateDelegate(viewModel, "no_ad")
