/*
 * Main screen with six bottom tabs, each backed by one fragment instance kept for the activity's
 * life. switchTab hides the current fragment and shows or adds the target. After the first switch,
 * every change can trigger an interstitial ad. Companion flags set elsewhere make onResume jump to
 * the VIP tab once. On start, non-VIP users without a pending VIP jump get an ad prompt. Closing
 * it leads to a reward-video coupon offer, which stamps a one-hour coupon in SpUtil. Leaving the
 * VIP tab while that coupon is still valid shows a countdown dialog.
 */
package com.lorrovia.album.ui.activity

import android.content.Context
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.lorrovia.album.App
import com.lorrovia.album.R
import com.lorrovia.album.ad.AdIdGenerator
import com.lorrovia.album.ad.AdShowManager
import com.lorrovia.album.ad.AdTrigger
import com.lorrovia.album.ad.IntersTimer
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.utils.SpUtil
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.config.AppDataManager
import com.lorrovia.album.data.api.VersionUpdateRequest
import com.lorrovia.album.databinding.ActivityMainBinding
import com.lorrovia.album.ui.dialog.AdsMainDialog
import com.lorrovia.album.ui.dialog.ChangeTabVipDialog
import com.lorrovia.album.ui.dialog.CouponDialog
import com.lorrovia.album.ui.dialog.UpdataDialog
import com.lorrovia.album.ui.dialog.new_dialog.UnlockSimiDialog
import com.lorrovia.album.ui.dialog.new_dialog.XsflDialog
import com.lorrovia.album.ui.fragment.ai.PartnerPageFragment
import com.lorrovia.album.ui.fragment.bookshelf.BookFragment
import com.lorrovia.album.ui.fragment.comic.ComicFragment
import com.lorrovia.album.ui.fragment.mine.MineFragment
import com.lorrovia.album.ui.fragment.video.VideoFragment
import com.lorrovia.album.ui.fragment.vip.VipFragment
import com.lorrovia.album.viewmodel.MainViewModel

/** 首页：六个标签、广告弹窗、优惠弹窗、版本检查 */
class MainActivity : BaseActivity<ActivityMainBinding, MainViewModel>() {
    /**
     * The static flags are shared with other screens: setting goVip, isGoVip or isSplashGoVip
     * before this activity resumes makes it select the VIP tab.
     */
    companion object {
        /** 任一标记为 true 时打开会员标签，打开后清除 */
        @JvmField var goVip = false
        @JvmField var isGoVip = false
        var isSplashGoVip = false
        /** 会员页支付只用支付宝 */
        var onlyAliPay = false
        /**
         * Index 4 is the "会员" entry in both the tab titles and the fragments list, which is
         * VipFragment.
         */
        private const val VIP_TAB = 4
        /**
         * Three reward ads must be watched to claim the free-VIP welfare. showFreeVipDialog starts
         * that count at 0.
         */
        private const val FREE_VIP_TOTAL = 3
        /**
         * 60 × 60000 = 3,600,000 ms, which is one hour. If the coupon was stamped at t and now is
         * t + 15 min, couponRemain returns 3,600,000 − 900,000 = 2,700,000. From t + 60 min on it
         * is 0 or negative, and it is 0 whenever KEY_COUPON_SHOW is false.
         */
        private const val COUPON_MILLIS = 60 * 60000L

        /** 优惠券剩余毫秒；未领取或已过期时不大于 0 */
        fun couponRemain(context: Context) = if (!SpUtil.getBoolean(context, "KEY_COUPON_SHOW")) 0L
            else SpUtil.getLong(context, "KEY_COUPON_TIME") + COUPON_MILLIS - System.currentTimeMillis()
    }

    /**
     * Uses the app-wide AdsViewModel, not a per-activity one, so every ad delegate here reports
     * through the same shared instance.
     */
    val adsViewModel by lazy { App.adsViewModel }
    var currentFragment: Fragment? = null
    var adsDialog: AdsMainDialog? = null
    /**
     * The order must match the titles added in initData, because switchTab indexes this list by
     * tab position.
     */
    private val fragments = listOf(ComicFragment(), VideoFragment(), PartnerPageFragment(), BookFragment(), VipFragment(), MineFragment())

    override fun getViewBinding() = ActivityMainBinding.inflate(layoutInflater)

    override fun getViewModelClass() = MainViewModel::class.java

    override fun initData() {
        // Tabs are added unselected (false) and before the listener exists, so building them
        // triggers no switchTab.
        listOf("首页", "视频", "AI", "书架", "会员", "我的").forEach { binding.tabLayout.addTab(binding.tabLayout.newTab().setText(it), false) }
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = switchTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {
                // 非会员离开会员标签时弹出限时优惠
                if (tab.position == VIP_TAB && !App.isVip()) showChangeTabVipDialog()
            }
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The selection happens after the listener is registered, so it triggers switchTab(0) and
        // adds ComicFragment. Because currentFragment is still null, this first switch shows no
        // ads.
        binding.tabLayout.getTabAt(0)?.select()
        IntersTimer.start()
        checkVersion()
        // The ad prompt is skipped for VIP users and when a VIP jump is pending, because onResume
        // will move to the VIP tab.
        if (!App.isVip() && !(goVip || isGoVip || isSplashGoVip)) showAdsDialog()
    }

    override fun onResume() {
        super.onResume()
        // The flags are cleared before selecting, so the jump happens once per request.
        // Reselecting a tab that is already selected does not call switchTab.
        if (goVip || isGoVip || isSplashGoVip) {
            goVip = false; isGoVip = false; isSplashGoVip = false
            binding.tabLayout.getTabAt(VIP_TAB)?.select()
        }
    }

    /**
     * Fragments are hidden, not removed, so each tab keeps its state. commitNow applies the change
     * at once, so target.isAdded is accurate on the next switch.
     */
    private fun switchTab(position: Int) {
        val target = fragments[position]
        val transaction = supportFragmentManager.beginTransaction()
        currentFragment?.let { transaction.hide(it) }
        if (target.isAdded) transaction.show(target) else transaction.add(R.id.fl_content, target)
        transaction.commitNow()
        val first = currentFragment == null
        currentFragment = target
        // The first switch only sets currentFragment, because it is the initial tab load and not
        // navigation.
        if (first) return
        // An extra interstitial shows only when the server config allows "navigation_changed" for
        // the user's VIP state. IntersTimer.showAd runs on every later switch regardless.
        if (AppDataManager.shouldShowSpecialIntersAd("navigation_changed", App.isVip())) {
            AdShowManager.showIntersAd(this, BottomTabIntersAdDelegate(adsViewModel), App.isVip())
        }
        IntersTimer.showAd()
    }

    override fun initObserver() {
        // Every error from MainViewModel is shown as a toast of its text.
        viewModel.errorState.observe(this, FunctionObserver { ToastUtil.showMessage(it.toString()) })
    }

    private fun checkVersion() {
        // The observer is registered before versionUpdate is sent, so the result is not missed.
        // Only results with isUpdate true open the update dialog.
        viewModel.versionResult.observe(this) { data ->
            if (!data.isUpdate) return@observe
            val dialog = UpdataDialog(this, data)
            dialog.setUpdataClickListener(UpdataDialogClickListener(data, this, dialog))
            dialog.show()
        }
        val info = packageManager.getPackageInfo(packageName, 0)
        // The installed version code and name are sent with the platform "android". The configured
        // ad id is parsed as an Int, and 0 is used when it is missing or not numeric.
        viewModel.versionUpdate(
            VersionUpdateRequest(info.longVersionCode.toString(), info.versionName.orEmpty(), "android",
                AppDataManager.systemInfoData?.ad?.id?.toIntOrNull() ?: 0)
        )
    }

    /** 看广告提示，次数持久化在 LOOK_ADS；看满后提供优惠券 */
    private fun showAdsDialog() {
        val dialog = AdsMainDialog(this)
        dialog.setTipListener(object : AdsMainDialog.TipListener {
            override fun sure() {
                // When no count is saved yet, LOOK_ADS starts at 1. The count goes to the reward
                // delegate along with a fresh ad group id.
                val looked = SpUtil.getInt(this@MainActivity, "LOOK_ADS", 1)
                AdShowManager.showRewardAd(
                    this@MainActivity,
                    SplitAdsDialogRewardDelegate(AdIdGenerator.generateIdForAdGroupId(), looked, this@MainActivity, adsViewModel, AdTrigger.OUT_REWARDED.value, loadingDialog),
                    App.isVip()
                )
            }

            override fun close() {
                // Clearing adsDialog first means nothing else refers to the closed prompt. The
                // coupon offer follows as the next step.
                adsDialog = null
                showCouponOffer()
            }

            override fun vip() {
                // The prompt is dismissed before the VIP tab is selected, so the VIP page is not
                // covered by it.
                dialog.dismiss()
                binding.tabLayout.getTabAt(VIP_TAB)?.select()
            }
        })
        adsDialog = dialog
        dialog.show()
    }

    /** 看激励视频领取一小时优惠券 */
    private fun showCouponOffer() {
        UnlockSimiDialog(this, onYes = {
            AdShowManager.showRewardAd(this, CouponRewardedVideoDelegate(adsViewModel, "coupon_rewarded"), App.isVip())
            showCouponDialog()
        }).show()
    }

    private fun showCouponDialog() {
        // The current time is stamped and KEY_COUPON_SHOW is set, which starts the one-hour window
        // that couponRemain measures. Each call restarts the hour.
        SpUtil.putLong(this, "KEY_COUPON_TIME", System.currentTimeMillis())
        SpUtil.putBoolean(this, "KEY_COUPON_SHOW", true)
        val dialog = CouponDialog(this)
        dialog.setListener(object : CouponDialog.IClickListener {
            override fun onClick() {}
            override fun onClose() {}
            override fun onShow(feedContainer: ViewGroup) {
                // The feed container comes from the dialog once it is shown, so the native ad is
                // placed inside the coupon dialog.
                AdShowManager.showNativeAd(this@MainActivity, feedContainer, CouponNativeAdDelegate(adsViewModel, "coupon_native"), App.isVip())
            }
        })
        dialog.show()
    }

    /** 优惠券未过期时，离开会员标签提示剩余时间 */
    private fun showChangeTabVipDialog() {
        val remain = couponRemain(this)
        // An expired coupon, or one never claimed, gives remain ≤ 0, and no dialog is shown.
        if (remain <= 0) return
        // The remaining milliseconds go to the dialog, which shows the time left.
        val dialog = ChangeTabVipDialog(this, remain)
        dialog.setListener(object : ChangeTabVipDialog.IClickListener {
            override fun onClick() {
                // Tapping the offer sends the user back to the VIP tab they just left.
                binding.tabLayout.getTabAt(VIP_TAB)?.select()
            }
            override fun onClose() {}
            override fun onShow(feedContainer: ViewGroup) {
                AdShowManager.showNativeAd(this@MainActivity, feedContainer, SwitchFragmentNativeAdDelegate(adsViewModel, "change_tab_native"), App.isVip())
            }
        })
        dialog.show()
    }

    /** 新手福利：连续看完 FREE_VIP_TOTAL 个激励广告领取免费会员 */
    fun showFreeVipDialog() {
        XsflDialog(this, object : XsflDialog.IClickListener {
            // The reward chain starts with 0 of FREE_VIP_TOTAL completed.
            override fun onClick() = showFreeVipRewardAd(0, FREE_VIP_TOTAL)
            override fun onClose() {
                // Closing the welfare dialog without taking it shows an interstitial instead.
                AdShowManager.showIntersAd(this@MainActivity, FreeVipIntersAdDelegate(adsViewModel), App.isVip())
            }
            override fun onShow(feedContainer: ViewGroup) {
                AdShowManager.showNativeAd(this@MainActivity, feedContainer, FreeVipNativeAdDelegate(adsViewModel), App.isVip())
            }
        }).show()
    }

    /**
     * This is public and takes the progress counts, so the chain can be re-entered with a higher
     * completed count until total is reached.
     */
    fun showFreeVipRewardAd(completed: Int, total: Int) {
        AdShowManager.showRewardAd(this, FreeVipRewardAdDelegate(completed, total, this, adsViewModel), App.isVip())
    }

    override fun onDestroy() {
        super.onDestroy()
        // This stops the interstitial timer started in initData, so it does not outlive the
        // activity.
        IntersTimer.cancel()
    }
}
