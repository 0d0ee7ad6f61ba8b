/*
 * Banner ad state delegate for the comic details page that passes its trigger action unchanged to
 * the base.
 */
package com.lorrovia.album.ui.activity.comic

import com.lorrovia.album.ad.adaction.BannerAdStateDelegate
import com.lorrovia.album.viewmodel.ads.AdsViewModel

class ComicDetailsDataBannerAdDelegate(
    adsViewModel: AdsViewModel,
    triggerAction: String
): BannerAdStateDelegate(adsViewModel, triggerAction)
