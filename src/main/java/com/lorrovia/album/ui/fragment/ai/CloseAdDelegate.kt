/*
 * Subclass of IntersAdStateDelegate that fixes its second constructor argument to "dialog".
 */
package com.lorrovia.album.ui.fragment.ai

import com.lorrovia.album.ad.adaction.IntersAdStateDelegate
import com.lorrovia.album.viewmodel.ads.AdsViewModel

class CloseAdDelegate(viewModel: AdsViewModel) : IntersAdStateDelegate(viewModel,"dialog")
