/*
 * Runs one countdown whose length comes from AppDataManager's interstitial seconds for the current
 * VIP state. When it finishes, it either shows a global timed interstitial at once or arms a flag
 * for a page-based interstitial. start() replaces any running countdown, and cancel() clears both
 * the countdown and the flag. showAd() may be called at any time, but it does nothing until a
 * page-mode countdown has finished. It then maps the foreground activity to a placement name and
 * shows the ad only if AppDataManager allows that placement.
 */
package com.lorrovia.album.ad

import android.os.CountDownTimer
import com.lorrovia.album.App
import com.lorrovia.album.ad.adaction.IntersAdStateDelegate
import com.lorrovia.album.common.utils.LogUtil
import com.lorrovia.album.config.AppDataManager
import com.lorrovia.album.ui.activity.MainActivity
import com.lorrovia.album.ui.fragment.vip.VipFragment

object IntersTimer {
    private val TAG = "IntersTimer"
    private val adsViewModel by lazy {
        App.adsViewModel
    }
    private var countDownTimer: CountDownTimer? = null
    private var adShowReadied = false

    fun start() {
        // Missing system info gives 0, so no countdown starts; a value of 30 gives a 30000 ms
        // countdown that ticks every 1000 ms.
        val time = AppDataManager.systemInfoData?.getIntersSeconds(App.isVip()) ?: 0L
        LogUtil.d(TAG, "start -> time: $time")
        if (time > 0) {
            // Cancelling first keeps only one countdown alive, so calling start() again restarts
            // from the full duration.
            countDownTimer?.cancel()
            countDownTimer = object : CountDownTimer(time * 1000, 1000) {
                override fun onFinish() {
                    // 完成倒计时
                    LogUtil.d(TAG, "onFinish")
                    // Global mode returns without arming the flag, so later showAd() calls stay
                    // inert; the ad is also skipped while the VIP tab is visible, and nothing here
                    // restarts the countdown.
                    if (AppDataManager.isGlobalIntersMode(App.isVip())) {
                        // 全局定时广告
                        val isVip = App.isVip()
                        if (AppDataManager.globalIntersEnable(isVip) && !isVipTabShowing()) {
                            AdShowManager.showIntersAd(
                                App.currentActivity,
                                delegate = object : IntersAdStateDelegate(
                                    viewModel = adsViewModel,
                                    triggerPoint = AdTrigger.GLOBAL_TIME.value,
                                    isTimerAd = true
                                ) {},
                                isVip = App.isVip()
                            )
                        }
                        return
                    }
                    // The flag stays armed if this call finds no allowed placement, so a later
                    // showAd() (for example after a page change) can still show the ad.
                    adShowReadied = true
                    showAd()
                }

                override fun onTick(millisUntilFinished: Long) {
                    LogUtil.d(TAG, "onTick: $millisUntilFinished")
                }
            }.apply {
                start()
            }
        }
    }

    /**
     * Clearing the flag as well as the timer stops showAd() from firing for a countdown that has
     * already finished.
     */
    fun cancel() {
        adShowReadied = false
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Returns false for a null activity or any activity other than MainActivity.
     */
    private fun isVipTabShowing(): Boolean {
        val activity = App.currentActivity
        return activity is MainActivity && activity.currentFragment is VipFragment
    }

    fun showAd() {
        if (adShowReadied) {
            val currentActivity = App.currentActivity
            // Stays empty when there is no current activity, when no branch matches, or when
            // MainActivity shows a fragment other than the two named ones; shouldShowIntersAd
            // still receives that value.
            var intersPoint: String? = ""
            if (currentActivity != null) {
                val className = currentActivity.javaClass.simpleName
                LogUtil.d(TAG, "className: $className")
                // Pages are matched by substring of the simple class name (the main screen by its
                // type), and the first matching branch wins.
                when {
                    className.contains("ComicClassActivity") -> {
                        intersPoint = "category"
                    }

                    className.contains("NovelClassActivity") -> {
                        intersPoint = "category"
                    }

                    className.contains("ComicDetailsActivity") -> {
                        intersPoint = "detail"
                    }

                    className.contains("NovelDetailsActivity") -> {
                        intersPoint = "detail"
                    }

                    className.contains("ReadingNovelActivity") -> {
                        intersPoint = "read"
                    }

                    // Inside MainActivity the placement comes from the visible fragment's simple
                    // name, not from the activity name.
                    currentActivity is MainActivity -> {
                        LogUtil.d(TAG, "MainActivity")
                        if (currentActivity.currentFragment?.javaClass?.simpleName?.contains("ComicFragment") == true) {
                            intersPoint = "home"
                        }
                        if (currentActivity.currentFragment?.javaClass?.simpleName?.contains("MineFragment") == true) {
                            intersPoint = "profile"
                        }
                    }

                    // The search branches come after MainActivity, so only other activities reach
                    // them.
                    className.contains("NovelSearchActivity") -> {
                        intersPoint = "search"
                    }

                    className.contains("ComicSearchActivity") -> {
                        intersPoint = "search"
                    }

                    className.contains("VideoSearchActivity") -> {
                        intersPoint = "search"
                    }
                }
            }
            if (AppDataManager.shouldShowIntersAd(intersPoint, App.isVip())) {
                // The flag is cleared only when an ad is actually requested, so one finished
                // countdown produces at most one page ad until start() runs again.
                adShowReadied = false
                AdShowManager.showIntersAd(
                    activity = App.currentActivity,
                    delegate = object : IntersAdStateDelegate(
                        viewModel = adsViewModel,
                        triggerPoint = AdTrigger.PAGE_TIME.value,
                        isTimerAd = true
                    ) {},
                    isVip = App.isVip()
                )
            }
        }
    }
}
