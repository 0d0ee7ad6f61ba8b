/*
 * Native ad delegate that passes the AdsViewModel and the fixed key "night_comic" upward.
 */
package com.lorrovia.album.ui.fragment.comic

import com.lorrovia.album.ad.adaction.NativeAdStateDelegate
import com.lorrovia.album.viewmodel.ads.AdsViewModel

class NightComicShowDelegate(viewModel: AdsViewModel) :
    NativeAdStateDelegate(viewModel, "night_comic")
