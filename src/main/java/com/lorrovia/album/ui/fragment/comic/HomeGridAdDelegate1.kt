/*
 * Native ad state delegate built from an AdsViewModel and a loader key chosen by the caller.
 */
package com.lorrovia.album.ui.fragment.comic

import com.lorrovia.album.ad.adaction.NativeAdStateDelegate
import com.lorrovia.album.viewmodel.ads.AdsViewModel

class HomeGridAdDelegate1(viewModel: AdsViewModel, adLoaderKey: String) :
    NativeAdStateDelegate(viewModel, adLoaderKey)
