/*
 * Native ad state delegate whose trigger the caller supplies; the after-interstitial VIP dialog
 * passes its dialog VIP trigger.
 */
package com.lorrovia.album.ui.activity.comic

import com.lorrovia.album.ad.adaction.NativeAdStateDelegate
import com.lorrovia.album.viewmodel.ads.AdsViewModel

class ComicDetailsDialogNativeAdDelegate(
    adsViewModel: AdsViewModel,
    triggerAction: String
): NativeAdStateDelegate(adsViewModel, triggerAction)
