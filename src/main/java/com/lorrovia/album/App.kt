/*
 * Application class that holds process-wide state in its companion: the instance, token, VIP
 * flags, the resumed activity and a shared AdsViewModel. onCreate sets up the ad SDK and device
 * id, then registers lifecycle callbacks. The callbacks count started activities to tell when the
 * app goes to the background and returns. On a return, they restart IntersTimer and open
 * HotSplashActivity. updateUserInfo is the one writer of userInfo and the two membership flags.
 */
package com.lorrovia.album

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.lorrovia.album.ad.AdShowManager
import com.lorrovia.album.ad.IntersTimer
import com.lorrovia.album.common.DeviceIDManager
import com.lorrovia.album.common.base.BaseRepository
import com.lorrovia.album.common.utils.LogUtil
import com.lorrovia.album.common.utils.SpUtil
import com.lorrovia.album.data.api.PrivateZoneApiService
import com.lorrovia.album.data.api.config.RetrofitConfig
import com.lorrovia.album.data.model.remote.UserInfoData
import com.lorrovia.album.ui.activity.HotSplashActivity
import com.lorrovia.album.ui.activity.SplashAdsActivity
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class App : Application() {

    /**
     * Only updateUserInfo replaces this. The companion's isVip-style checks read it through
     * instance, so they need onCreate to have run first.
     */
    var userInfo: UserInfoData = UserInfoData()
        private set

    /** 前台 Activity 数，0 表示应用在后台 */
    private var startedCount = 0
    /**
     * This separates a return from the background from the first launch. At cold start the count
     * goes from 0 to 1 while this is still false, so no hot splash opens.
     */
    private var wentBackground = false

    override fun onCreate() {
        super.onCreate()
        instance = this
        token = SpUtil.getStringOrEmpty(this, "TOKEN")
        DeviceIDManager.initUMConfigure()
        DeviceIDManager.startCollectDeviceId()
        // Startup does not wait for the SDK init; the callback is empty.
        initADSDK {}
        registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    /** 初始化广告 SDK，完成后回调 */
    fun initADSDK(callback: () -> Unit) {
        AdShowManager.init(this, callback)
    }

    /** 服务端下发的用户信息，同时刷新会员标记 */
    fun updateUserInfo(user: UserInfoData) {
        userInfo = user
        // Comparing with true turns a null flag into false.
        isPrivateZoneVip = user.privateZoneVip == true
        isNoRisk = user.noRisk == true
    }

    /** 拉取隐区分层，成功或失败都回调 */
    fun fetchPrivateZoneLayer(callback: () -> Unit) {
        MainScope().launch {
            // On failure the previous layer is kept, which is null before any success. The
            // callback runs on the main thread after the assignment in both cases.
            privateZoneLayer = runCatching {
                BaseRepository().call { RetrofitConfig.createService(PrivateZoneApiService::class.java).privateZoneLayer() }
            }.getOrElse {
                LogUtil.e("fetchPrivateZoneLayer", it.message ?: "")
                privateZoneLayer
            }
            callback()
        }
    }

    private val lifecycleCallbacks = object : ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            // The post-increment compares the old count. After the app goes to the background, the
            // count is 0 and the flag is set, so the next start triggers a hot start and leaves
            // the count at 1.
            if (startedCount++ == 0 && wentBackground) {
                wentBackground = false
                IntersTimer.start()
                // 从后台回到前台：热启动开屏
                if (activity !is SplashAdsActivity && activity !is HotSplashActivity) {
                    activity.startActivity(Intent(activity, HotSplashActivity::class.java))
                }
            }
        }

        override fun onActivityResumed(activity: Activity) {
            currentActivity = activity
            IntersTimer.showAd()
        }

        override fun onActivityStopped(activity: Activity) {
            // The pre-decrement reaches 0 only when the last started activity stops.
            if (--startedCount == 0) {
                wentBackground = true
                IntersTimer.cancel()
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            // The identity check keeps a newer activity from being cleared when an older one is
            // destroyed later.
            if (currentActivity === activity) currentActivity = null
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }

    companion object {
        lateinit var instance: App
        /**
         * Created on first access and shared across the process, outside any ViewModelStore.
         */
        val adsViewModel: AdsViewModel by lazy { AdsViewModel() }
        var currentActivity: Activity? = null
        var channel: String = "official"
        var token: String = ""
        var isPrivateZoneVip: Boolean = false
        var isNoRisk: Boolean = false
        private var privateZoneLayer: String? = null

        fun isVip(): Boolean = instance.userInfo.vip == true
        fun isComicVip(): Boolean = instance.userInfo.comicVip == true
        fun isNovelVip(): Boolean = instance.userInfo.novelVip == true
        fun isShortVideoVip(): Boolean = instance.userInfo.shortVideoVip == true
        fun getPrivateZoneLayer(): String? = privateZoneLayer
    }
}
