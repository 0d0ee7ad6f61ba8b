/*
 * Shows a splash ad when the app comes back to the foreground, may follow it with an interstitial,
 * and finishes itself once either flow ends. A single fallbackRunnable on mainHandler closes the
 * activity if no ad reports a load or show within ten seconds. Each load or show callback cancels
 * that runnable, and each failure or close path goes through close(). The shown flag makes the
 * flow start only on the first onResume.
 */
package com.lorrovia.album.ui.activity

import com.lorrovia.album.App
import com.lorrovia.album.ad.AdShowManager
import com.lorrovia.album.ad.AdTrigger
import com.lorrovia.album.ad.adaction.IntersAdStateDelegate
import com.lorrovia.album.ad.adaction.SplashAdStateDelegate
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.utils.LogUtil
import com.lorrovia.album.common.utils.mainHandler
import com.lorrovia.album.databinding.ActivityHotSplashBinding
import com.lorrovia.album.viewmodel.SplashViewModel
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.cssky.adadapter.model.AdEcpmInfo

class HotSplashActivity : BaseActivity<ActivityHotSplashBinding, SplashViewModel>() {

    private val TAG = "HotSplashActivity"
    private val FALLBACK_TIMEOUT = 10_000L

    private val adsViewModel: AdsViewModel by lazy { App.adsViewModel }

    /**
     * Later resumes of the same instance do not start the flow again.
     */
    private var shown = false

    private val fallbackRunnable = Runnable { close() }

    override fun getViewBinding(): ActivityHotSplashBinding =
        ActivityHotSplashBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<SplashViewModel> = SplashViewModel::class.java

    override fun shouldShowGlobalFab(): Boolean = false

    override fun onResume() {
        super.onResume()
        if (shown) return
        shown = true
        // Posting to the container view runs the splash after the view is attached.
        binding.openAds.post { showSplashAd() }
        // Covers the case where the splash never reports a load or a failure.
        mainHandler.postDelayed(fallbackRunnable, FALLBACK_TIMEOUT)
    }

    private fun showSplashAd() {
        LogUtil.d(TAG, "showSplashAd")
        AdShowManager.showSplashAd(
            this,
            binding.openAds,
            object : SplashAdStateDelegate(adsViewModel, AdTrigger.RESUME_SPLASH.value) {
                override fun onLoadSuccess(adEcpmInfo: AdEcpmInfo?) {
                    super.onLoadSuccess(adEcpmInfo)
                    LogUtil.d(TAG, "onLoadSuccess")
                    // Once an ad has loaded, only its own callbacks end the activity.
                    mainHandler.removeCallbacks(fallbackRunnable)
                }

                override fun onLoadFail(errMsg: String) {
                    super.onLoadFail(errMsg)
                    LogUtil.d(TAG, "onLoadFail: $errMsg")
                    close()
                }

                override fun onShowSuccess(adEcpmInfo: AdEcpmInfo?) {
                    super.onShowSuccess(adEcpmInfo)
                    LogUtil.d(TAG, "onShowSuccess")
                    mainHandler.removeCallbacks(fallbackRunnable)
                }

                override fun onShowFail(errMsg: String) {
                    super.onShowFail(errMsg)
                    LogUtil.d(TAG, "onShowFail: $errMsg")
                    close()
                }

                override fun onAdClose(closeType: Int, adEcpmInfo: AdEcpmInfo?) {
                    super.onAdClose(closeType, adEcpmInfo)
                    LogUtil.d(TAG, "onAdClose")
                    // The interstitial decision is made only after the splash closes.
                    showIntersAdOrClose()
                }
            }
        )
    }

    private fun showIntersAdOrClose() {
        // If this returns false the activity finishes at once and no interstitial is requested.
        if (AdShowManager.shouldShowIntersAd(App.isVip())) {
            showIntersAd()
        } else {
            close()
        }
    }

    private fun showIntersAd() {
        LogUtil.d(TAG, "showIntersAd")
        // Reposted because the splash callbacks already removed the first one, so the interstitial
        // gets its own ten-second limit.
        mainHandler.postDelayed(fallbackRunnable, FALLBACK_TIMEOUT)
        AdShowManager.showIntersAd(
            this,
            object : IntersAdStateDelegate(adsViewModel, AdTrigger.RESUME_INTERS.value) {
                override fun onAdShow(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                    super.onAdShow(adEcpmInfo, transId)
                    LogUtil.d(TAG, "inters onAdShow")
                    mainHandler.removeCallbacks(fallbackRunnable)
                }

                override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                    super.onAdClose(adEcpmInfo, transId)
                    LogUtil.d(TAG, "inters onAdClose")
                    close()
                }
            },
            App.isVip()
        )
    }

    /**
     * Every exit path ends here. Removing the runnable first stops it from firing later, and the
     * checks avoid calling finish again when both the fallback and an ad callback arrive.
     */
    private fun close() {
        mainHandler.removeCallbacks(fallbackRunnable)
        if (!isFinishing && !isDestroyed) finish()
    }

    override fun onDestroy() {
        // The runnable refers to this activity, so it is removed even when the activity ends
        // before any ad callback.
        mainHandler.removeCallbacks(fallbackRunnable)
        super.onDestroy()
    }
}
