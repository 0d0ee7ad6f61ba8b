/*
 * Native ad state delegate bound to the ads view model under the fixed trigger "back".
 */
package com.lorrovia.album.ui.activity.comic

import com.lorrovia.album.ad.adaction.NativeAdStateDelegate
import com.lorrovia.album.viewmodel.ads.AdsViewModel

class ComicDetailsBackNativeAdDelegate(
    adsViewModel: AdsViewModel
): NativeAdStateDelegate(adsViewModel, "back")
