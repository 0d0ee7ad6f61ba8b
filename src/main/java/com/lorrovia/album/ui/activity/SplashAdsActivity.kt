/*
 * Runs the launch screen that hosts an ad-gated splash fragment and then routes the user onward.
 * If the caller passed initAllConfigSuccess, initData builds the fragment at once from the cached
 * AdData. Otherwise onResume requests configuration, and the allConfigResult observer builds the
 * fragment and then starts the token check or a login. The listener sends users who pass none of
 * the three App checks to a forced-payment screen. When the fragment reports completion, the
 * activity records the view and routes by the private zone layer, with adData, adId and
 * splashFragment shared between these paths.
 */
package com.lorrovia.album.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.lorrovia.album.App
import com.lorrovia.album.R
import com.lorrovia.album.ad.AdIdGenerator
import com.lorrovia.album.ad.AdShowManager
import com.lorrovia.album.ad.AdTrigger
import com.lorrovia.album.ad.Config
import com.lorrovia.album.ad.adaction.IntersAdStateDelegate
import com.lorrovia.album.ad.adaction.RewardAdStateDelegate
import com.lorrovia.album.common.DeviceIDManager
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.constants.BehaviorTrigger
import com.lorrovia.album.common.utils.LogUtil
import com.lorrovia.album.common.utils.SpUtil
import com.lorrovia.album.common.utils.getMainHandler
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.config.AppDataManager
import com.lorrovia.album.data.model.remote.AdData
import com.lorrovia.album.databinding.ActivitySplashAdsBinding
import com.lorrovia.album.dialog.TipDialog
import com.lorrovia.album.ui.activity.comic.PrivateZoneActivity
import com.lorrovia.album.viewmodel.SplashViewModel
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.cssky.adadapter.model.AdEcpmInfo
import com.cssky.splash.data.SplashAdData
import com.cssky.splash.fragment.SplashFragment
import com.cssky.splash.util.SplashMediaLoader

class SplashAdsActivity : BaseActivity<ActivitySplashAdsBinding, SplashViewModel>() {
    private val TAG = "SplashAdsActivity"
    /**
     * Starts from the cached AppDataManager value and is replaced by the allConfigResult observer,
     * so a fragment built in initData and one built in the observer may get different data.
     */
    private var adData: AdData? = AppDataManager.adData

    lateinit var tipDialog: TipDialog
    /**
     * Stays null until a fragment is created, and most uses go through ?. so removeCallback,
     * updata and addNum do nothing before then; switchFragment, however, asserts it is non-null.
     */
    var splashFragment: SplashFragment? = null
    private lateinit var splashListener: SplashFragment.SplashEventListener

    /**
     * Starts from the intent extra and becomes true when the configuration result arrives; while
     * it is false, each onResume asks for configuration again.
     */
    private var initAllConfigSuccess: Boolean = false
    /**
     * Defaults to "0" and is overwritten with the config's ad id, falling back to "0" when that id
     * is null; it is sent with the login request.
     */
    private var adId: String? = "0"

    /**
     * One id per activity instance, shared by every rewarded and interstitial delegate created
     * here.
     */
    val adGroupId = AdIdGenerator.generateIdForAdGroupId()
    /**
     * Resolved lazily from App.adsViewModel, so it is the same instance the App exposes to other
     * code.
     */
    private val adsViewModel: AdsViewModel by lazy { 
        App.adsViewModel 
    }

    override fun getViewBinding(): ActivitySplashAdsBinding {
        return ActivitySplashAdsBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<SplashViewModel> {
        return SplashViewModel::class.java
    }

    override fun initData() {
        // 应用系统窗口适配
        setupWindowInsetsForTopBar()

        // The dialog is built once and reused; its listener is replaced each time a rewarded ad
        // closes.
        tipDialog = TipDialog(this@SplashAdsActivity, "提示", "开通会员后免费查看所有内容，无需再完成广告", "去看广告", "开通会员")

        initAllConfigSuccess = intent.getBooleanExtra("initAllConfigSuccess", false)

        // The fragment calls these callbacks. The three image callbacks only delegate to the
        // interface defaults.
        splashListener = object : SplashFragment.SplashEventListener {
            override fun loadImg(view: ImageView?, url: String?) {
                super.loadImg(view, url)
            }

            override fun loadImg2(view: ImageView?, url: String?) {
                super.loadImg2(view, url)
            }

            override fun setImg(view: ImageView?) {
                super.setImg(view)
            }

            override fun showToast(msg: String) {
                ToastUtil.showMessage(msg)
            }

            // Three outcomes, checked in order. A user who is not isNoRisk, not a private zone VIP
            // and not a VIP goes to PrivateZoneActivity with forcePay, and this screen closes. A
            // private zone VIP goes straight to the main screen. Anyone else sees a rewarded ad.
            override fun showReward(hasLookAdNum: Int) {
                // 默认未开启VIP，弹出充值弹窗
                if (!App.isNoRisk && !App.isPrivateZoneVip && !App.isVip()) {
                    startActivity(Intent(
                        this@SplashAdsActivity,
                        PrivateZoneActivity::class.java
                    ).apply {
                        putExtra("forcePay", true)
                    })
                    finish()
                } else if (App.isPrivateZoneVip) {
                    goMainAndFinish()
                } else
                    showRewardedVideoAd(hasLookAdNum)
            }

            override fun complete() {
                // FIRST_LOOK_ADS is set here, so the tip dialog in onAdClose only appears once a
                // completion has been stored.
                SpUtil.putBoolean(this@SplashAdsActivity, "FIRST_LOOK_ADS", true)
                
                // 增加总的广告查看次数统计
                val currentLookCount = SpUtil.getInt(this@SplashAdsActivity, "KEY_USER_LOOK_COUNT", 0)
                SpUtil.putInt(this@SplashAdsActivity, "KEY_USER_LOOK_COUNT", currentLookCount + 1)
                
                // 预加载开屏图片
                adData?.let {
                    // The list holds the open-screen image followed by the imageJson and
                    // progressImageJson entries, and a null list adds nothing. For example, one
                    // image plus two progress images gives three entries.
                    SplashMediaLoader.preloadSplashImages(
                        this@SplashAdsActivity, mutableListOf(it.openScreenImage).apply {
                            addAll(it.imageJson ?: emptyList())
                            addAll(it.progressImageJson ?: emptyList())
                        })
                }

                if (App.isPrivateZoneVip) {
                    goMainAndFinish()
                } else {
                    // Non-VIP users wait for the layer fetch, and routing runs in its callback,
                    // which is why routeByPrivateZoneLayer first checks whether the activity is
                    // finishing.
                    App.instance.fetchPrivateZoneLayer { routeByPrivateZoneLayer() }
                }
            }

            override fun placeholderRes(): Int {
                return R.drawable.bg_splash2
            }

            // Uses the same three-way gate as showReward. Only in the last case does the default
            // jump run and a behavior event get logged.
            override fun jumpUrl() {
                if (!App.isNoRisk && !App.isPrivateZoneVip && !App.isVip()) {
                    startActivity(Intent(
                        this@SplashAdsActivity,
                        PrivateZoneActivity::class.java
                    ).apply {
                        putExtra("forcePay", true)
                    })
                    finish()
                } else if (App.isPrivateZoneVip) {
                    goMainAndFinish()
                } else {
                    super.jumpUrl()
                    viewModel.behaviorAdd(
                        BehaviorTrigger.COMIC_FRONT_JUMP_URL.value,
                        "other",
                        "userInto",
                        "广告页",
                        BehaviorTrigger.COMIC_FRONT_JUMP_URL.desc,
                        BehaviorTrigger.COMIC_FRONT_JUMP_URL.desc,
                        "",
                        "启动页",
                        ""
                    )
                }
            }
        }

        // Without a config result, the ad SDK is initialised first and preLoad is posted to the
        // main handler from its callback. No fragment is created on this path; it comes later from
        // allConfigResult.
        if (!initAllConfigSuccess) {
            viewModel.behaviorAdd(
                BehaviorTrigger.COMIC_HOME_FRONT_SHOW.value,
                "other",
                "userInto",
                "广告页",
                "漫画产品-本地兜底图展示",
                "",
                "网络请求失败",
                "启动页",
                "")
            App.instance.initADSDK {
                LogUtil.d(TAG, "adSdk init success...")
                getMainHandler().post { preLoad() }
            }
        } else {
            viewModel.behaviorAdd(
                BehaviorTrigger.COMIC_HOME_FRONT_SHOW.value,
                "other",
                "userInto",
                "广告页",
                "漫画产品-前置图展示",
                "",
                "",
                "启动页",
                "")
            preLoad()
            // 1. 创建Fragment（传入参数）
            splashFragment = SplashFragment.newInstance(
                SplashAdData(
                    adData?.numberOfAds ?: 3,
                    adData?.imageJson,
                    adData?.progressImageJson,
                    adData?.imageAdCountJson,
                    adData?.titleOfAds,
                    adData?.isMinor == "0",
                    adData?.buttonCooldown ?: 500,
                    adData?.floatingTrafficDownloadUrl,
                    adData?.floatingTrafficIcon,
                    adData?.adultPromptText
                ),
                false
            )
            // 2. 设置事件监听器
            splashFragment?.setSplashEventListener(splashListener)

            // 3. 切换Fragment显示
            switchFragment(splashFragment)
        }

        // This page event is logged on every initData, in addition to the one logged whenever
        // openAppResult arrives.
        viewModel.behaviorAdd(
            BehaviorTrigger.COMIC_USER_INTRO_PRE_AD_PAGE.value,
            "other",
            "userInto",
            "广告页",
            "ad-广告",
            "",
            "",
            "启动页",
            "")
    }

    /**
     * 隐区分层决定跳转
     */
    private fun routeByPrivateZoneLayer() {
        // The layer fetch can finish after the screen is already closing, and this return stops
        // any further navigation in that case.
        if (isFinishing || isDestroyed) return

        // A blank token skips layering entirely and goes to the main screen.
        if (App.token.isBlank()) {
            goMainAndFinish()
            return
        }

        val layer = App.getPrivateZoneLayer()
        LogUtil.d(TAG, "routeByPrivateZoneLayer layer: $layer, isNoRisk: ${App.isNoRisk}")


        // VIP用户仍然直接进入首页
        if (App.isPrivateZoneVip) {
            goMainAndFinish()
            return
        }

        // Only "RISK" can lead anywhere but the main screen, and unknown or null layers fall to
        // else. For example, layer "RISK" with App.isVip() false logs the guide event and opens
        // the forced-payment screen.
        when (layer) {
            "HIGH_VALUE", "LOW_VALUE" -> goMainAndFinish()
            "RISK" -> {
                // 风控用户：非VIP弹出引导页
                if (App.isVip()) {
                    goMainAndFinish()
                } else {
                    viewModel.behaviorAdd(
                        BehaviorTrigger.RISK_CONTROL_GUIDE_SHOWN.value,
                        "other",
                        "userInto",
                        "风控引导页",
                        "风控用户进入引导页",
                        "guide_type-vip_charge",
                        "风控引导-默认VIP充值页",
                        "启动页",
                        ""
                    )
                    startActivity(Intent(
                        this@SplashAdsActivity,
                        PrivateZoneActivity::class.java
                    ).apply {
                        putExtra("forcePay", true)
                    })
                    finish()
                }
            }

            else -> {
                goMainAndFinish()
            }
        }
    }

    /**
     * Finishing removes the splash from the back stack, so Back from the main screen does not
     * return here.
     */
    private fun goMainAndFinish() {
        startActivity(Intent(this@SplashAdsActivity, MainActivity::class.java))
        finish()
    }

    override fun initObserver() {
        // Stores the ad config, replaces adData and adId, then builds and adds a fragment before
        // the login chain starts. Each emission creates and adds another fragment.
        viewModel.allConfigResult.observe(this) {
            LogUtil.d(TAG, "systemInfoResult: $it")
            initAllConfigSuccess = true

            it.sys?.ad?.let { adConfig -> Config.setAdConfig(adConfig) }
            adData = it.advertisement

            adId = it.sys?.ad?.id ?: "0"

            // LOOK_ADS is written as 1 every time a configuration result arrives.
            SpUtil.putInt(this@SplashAdsActivity, "LOOK_ADS", 1)

            // 1. 创建Fragment（传入参数）
            splashFragment = SplashFragment.newInstance(
                SplashAdData(
                    adData?.numberOfAds ?: 3,
                    adData?.imageJson,
                    adData?.progressImageJson,
                    adData?.imageAdCountJson,
                    adData?.titleOfAds,
                    adData?.isMinor == "0",
                    adData?.buttonCooldown ?: 500,
                    adData?.floatingTrafficDownloadUrl,
                    adData?.floatingTrafficIcon,
                    adData?.adultPromptText
                ),
                false
            )
            // 2. 设置事件监听器
            splashFragment?.setSplashEventListener(splashListener)

            // 3. 切换Fragment显示
            switchFragment(splashFragment)

            // An empty stored token triggers a login; otherwise the token is validated. Both paths
            // end in openApp and findUserInfo through the observers below.
            val token = SpUtil.getString(this@SplashAdsActivity, "TOKEN")
            LogUtil.d(TAG, "token empty: ${TextUtils.isEmpty(token)}")
            if (TextUtils.isEmpty(token)) {
                handleLogin()
            } else {
                viewModel.loginValid()
            }
        }

        viewModel.loginValidResult.observe(this) {
            LogUtil.d(TAG, "loginValidResult: $it")
            // Only the exact string "false" forces a fresh login; any other value is treated as
            // valid.
            if (it.equals("false")) {
                handleLogin()
            } else {
                viewModel.openApp()
                viewModel.findUserInfo()
            }
        }

        viewModel.loginResult.observe(this) {
            LogUtil.d(TAG, "loginResult: $it")
            viewModel.openApp()
            viewModel.findUserInfo()
        }

        viewModel.userInfoResult.observe(this) {
            LogUtil.d(TAG, "userInfoResult: $it")
            LogUtil.d(TAG, "isNoRisk : ${App.isNoRisk}")
        }

        // Each openApp result logs the ad-page event again.
        viewModel.openAppResult.observe(this) {
            LogUtil.d(TAG, "openAppResult: $it")
            viewModel.behaviorAdd(
                BehaviorTrigger.COMIC_USER_INTRO_PRE_AD_PAGE.value,
                "other",
                "userInto",
                "广告页",
                "ad-广告",
                "",
                "",
                "启动页",
                "")
        }
    }

    private fun handleLogin() {
        // A null box id is sent as an empty string, and a null adId as "0".
        viewModel.login(DeviceIDManager.boxId ?: "", adId ?: "0")
    }


    /**
     * 显示激励视频广告
     */
    fun showRewardedVideoAd(hasLookAdNum: Int) {
        // The delegate receives hasLookAdNum + 1 as this view's number; for example, after two
        // watched ads it receives 3. It also receives the shared group id and the loading dialog.
        AdShowManager.showRewardAd(
            this,
            object : RewardAdStateDelegate(
                adsViewModel,
                AdTrigger.OUT_REWARDED.value,
                adGroupId,
                true,
                hasLookAdNum + 1,
                loadingDialog
            ) {
                
                // This is set only by onReward with isRewardValid true. A closed ad that granted no
                // reward therefore never advances the fragment's watched count.
                var isComplete = false
                
                override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                    super.onAdClose(adEcpmInfo, transId)
                    // removeCallback runs on every close, whether or not a reward was granted.
                    splashFragment?.removeCallback()

                    if (isComplete) {
                        splashFragment?.addNum()
                    }

                    // Once FIRST_LOOK_ADS is set, every close shows the dialog. Sure opens another
                    // rewarded ad using the fragment's current count. Close logs the VIP click and
                    // opens MainActivity with both VIP flags set, without finishing this activity.
                    if (SpUtil.getBoolean(this@SplashAdsActivity, "FIRST_LOOK_ADS", false)) {
                        tipDialog.setTipListener(object : TipDialog.TipListener {
                            override fun sure() {
                                showRewardedVideoAd(splashFragment?.getHasLookAdNum() ?: 0)
                            }

                            override fun close() {
                                viewModel.behaviorAdd(
                                    BehaviorTrigger.COMIC_FRONT_ADS_VIP.value,
                                    "other",
                                    "userClick",
                                    "广告页",
                                    BehaviorTrigger.COMIC_FRONT_ADS_VIP.desc,
                                    BehaviorTrigger.COMIC_FRONT_ADS_VIP.desc,
                                    "前置广告开通会员",
                                    "启动页",
                                    "")
                                MainActivity.isGoVip = true
                                MainActivity.isSplashGoVip = true
                                startActivity(Intent(this@SplashAdsActivity, MainActivity::class.java))
                            }
                        })
                        tipDialog.show()
                    }
                    
                    // 处理广告组合间隔展示逻辑
                    if (AppDataManager.shouldShowCombineIntersAd()) {
                        AdShowManager.showIntersAd(
                            this@SplashAdsActivity,
                            object : IntersAdStateDelegate(
                                adsViewModel,
                                AdTrigger.OUT_REWARDED.value,
                                adGroupId,
                                true,
                                hasLookAdNum
                            ) {},
                            App.isVip()
                        )
                    }
                }
                
                override fun onReward(
                    adEcpmInfo: AdEcpmInfo?,
                    transId: String?,
                    isRewardValid: Boolean,
                    rewardType: Int,
                    extraInfo: Bundle?
                ) {
                    super.onReward(adEcpmInfo, transId, isRewardValid, rewardType, extraInfo)
                    // A false isRewardValid leaves isComplete unchanged.
                    if (isRewardValid) {
                        isComplete = true
                    }
                }
            },
            App.isVip()
        )
    }

    // 选择性别
    private fun selectGender() {
        // Users with KEY_COUPON_SHOW set go to the teenager or main screen depending on TEENAGER;
        // all others go to gender selection. This activity is not finished in any branch.
        if (SpUtil.getBoolean(this@SplashAdsActivity, "KEY_COUPON_SHOW")) {
            if (SpUtil.getBoolean(this@SplashAdsActivity, "TEENAGER", false)) {
                startActivity(Intent(this@SplashAdsActivity, TeenagerMainActivity::class.java))
            } else {
                startActivity(Intent(this@SplashAdsActivity, MainActivity::class.java))
            }
        } else {
            startActivity(Intent(this@SplashAdsActivity, GenderSelectActivity::class.java))
        }
    }

    // 切换Fragment的方法
    private fun switchFragment(targetFragment: Fragment?) {
        // Uses add rather than replace into frame_layout, and a null fragment throws here because
        // of the !!.
        supportFragmentManager.beginTransaction()
            .add(R.id.frame_layout, targetFragment!!)
            .commit()
    }

    /**
     * The rewarded preload starts immediately, and the interstitial preload follows 300 ms later
     * on the main handler.
     */
    private fun preLoad() {
        // 预加载激励广告
        AdShowManager.preRewardAd(this@SplashAdsActivity)
        // 预加载插屏广告
        getMainHandler().postDelayed({
            AdShowManager.preIntersAd(this@SplashAdsActivity)
        }, 300)
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d(TAG, "onResume")
        // Configuration is requested again on each resume until a result arrives.
        if (!initAllConfigSuccess) {
            viewModel.loadAllConfiguration()
        }
        // Once the fragment exists, it is refreshed on every resume.
        splashFragment?.updata()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the fragment's pending callbacks when the activity is destroyed.
        splashFragment?.removeCallback()
    }

    /**
     * The global floating button is hidden on this screen.
     */
    override fun shouldShowGlobalFab(): Boolean = false
}
