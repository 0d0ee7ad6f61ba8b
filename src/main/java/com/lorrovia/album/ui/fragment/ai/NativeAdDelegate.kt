/*
 * Subclass of NativeAdStateDelegate that fixes its second constructor argument to "dialog".
 */
package com.lorrovia.album.ui.fragment.ai

import com.lorrovia.album.ad.adaction.NativeAdStateDelegate
import com.lorrovia.album.viewmodel.ads.AdsViewModel

class NativeAdDelegate(viewModel: AdsViewModel) : NativeAdStateDelegate(viewModel, "dialog")
