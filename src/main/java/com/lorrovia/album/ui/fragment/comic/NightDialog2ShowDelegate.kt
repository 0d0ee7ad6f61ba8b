/*
 * Native ad delegate that passes the AdsViewModel and the fixed key "night_dialog2" upward.
 */
package com.lorrovia.album.ui.fragment.comic

import com.lorrovia.album.ad.adaction.NativeAdStateDelegate
import com.lorrovia.album.viewmodel.ads.AdsViewModel

class NightDialog2ShowDelegate(viewModel: AdsViewModel) :
    NativeAdStateDelegate(viewModel, "night_dialog2")
