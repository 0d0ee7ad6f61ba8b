/*
 * Ties the base class's native-ad state handling to the "no_ad" trigger name and adds no behaviour
 * of its own.
 */
package com.lorrovia.album.ui.activity.comic

import com.lorrovia.album.ad.adaction.NativeAdStateDelegate
import com.lorrovia.album.viewmodel.ads.AdsViewModel

class ComicDetailsNoAdNativeAdDelegate(model: AdsViewModel) :
    NativeAdStateDelegate(model, "no_ad") {

}
