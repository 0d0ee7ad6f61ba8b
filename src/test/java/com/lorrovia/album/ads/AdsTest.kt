/*
 * Checks under Robolectric, against the stub server, which ad behaviour reports the app sends:
 * warm-start splash and interstitial, the interstitial timer in page and global modes, and reward
 * and native ad reporting. Each test sets the system config with sys, triggers ads through a blank
 * host activity or launched screens, then reads the reports for one trigger point with rep. setUp
 * and tearDown reset the server reports, the timer, the SDK outcome and the system config, so no
 * test leaks into the next.
 */
package com.lorrovia.album.ads

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.FrameLayout
import com.cssky.adadapter.AdSdk
import com.cssky.adadapter.model.AdEcpmInfo
import com.lorrovia.album.App
import com.lorrovia.album.AppHost
import com.lorrovia.album.ad.AdShowManager
import com.lorrovia.album.ad.IntersTimer
import com.lorrovia.album.ad.adaction.NativeAdStateDelegate
import com.lorrovia.album.ad.adaction.RewardAdStateDelegate
import com.lorrovia.album.config.AppDataManager
import com.lorrovia.album.data.model.remote.SystemData
import com.lorrovia.album.data.model.remote.SystemInfoData
import com.lorrovia.album.ui.activity.MainActivity
import com.lorrovia.album.ui.activity.TeenagerMainActivity
import com.lorrovia.album.ui.activity.comic.ComicDetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubserver.AdsRoutes
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * A blank activity that serves as the ad host and the app's foreground window; it is built
     * here and set up in setUp.
     */
    private val host = Robolectric.buildActivity(Activity::class.java)

    @Before fun setUp() { AppHost.startServer(); StubServer.reports.clear(); host.setup() }

    @After fun tearDown() { IntersTimer.cancel(); AdSdk.outcome = AdSdk.Outcome.REWARD; AppDataManager.systemInfoData = null }

    /**
     * Runs the looper, waits 300 ms of real time, then returns the behaviour types for one trigger
     * point sorted, so sending order does not matter: show, request, close becomes close, request,
     * show.
     */
    private fun rep(t: String, millis: Long = 300): List<String> {
        AppHost.run(millis); Thread.sleep(300)
        return AdsRoutes.reports().filter { it["triggerPoint"].asString == t }.map { it["behaviorType"].asString }.sorted()
    }

    private fun sys(mode: String, points: List<String> = listOf()) {
        // intersTime and intersPages stay fixed; only the mode and the special points vary between
        // tests.
        AppDataManager.systemInfoData = SystemInfoData(system = SystemData(intersTime = 1, intersMode = mode, intersPages = listOf("detail"), specialIntersPoints = points))
    }

    /**
     * Backgrounds and restores the host, then runs 2.5 s so that activities started on return are
     * launched and their ads reported.
     */
    private fun foreground() { host.pause().stop(); host.restart().resume(); AppHost.run(2500) }

    // J2: back from background -> HotSplashActivity: splash, interstitial only when allowed, finish
    @Test fun warmStart() {
        sys("page", listOf("resume_inters"))
        foreground()
        // The activity launched on return, picked up by AppHost.run.
        val hot = AppHost.launched.last()
        assertEquals(listOf("close", "request", "show"), rep("resume_splash"))
        assertEquals(listOf("close", "request", "show"), rep("resume_inters"))
        assertTrue(hot.get().isFinishing)
        // Destroys that activity and drops resume_inters from the special points, so the second
        // return should report only the splash.
        hot.pause().stop().destroy(); StubServer.reports.clear(); sys("page")
        foreground()
        assertEquals(listOf("close", "request", "show"), rep("resume_splash"))
        assertEquals(listOf<String>(), rep("resume_inters"))
        assertTrue(AppHost.launched.last().get().isFinishing)
    }

    // J3: page mode waits for a matching page; global mode shows at finish but not on the VIP tab
    @Test fun intersTimer() {
        sys("page")
        IntersTimer.start()
        assertEquals(listOf<String>(), rep("page_time", 1500))
        AppHost.launch(Intent(App.instance, TeenagerMainActivity::class.java))
        assertEquals(listOf<String>(), rep("page_time"))
        AppHost.launch(Intent(App.instance, ComicDetailsActivity::class.java))
        assertEquals(listOf("request", "show"), rep("page_time"))
        // goVip is set before MainActivity launches; no global report is expected until tab 0 is
        // selected and the timer restarts.
        IntersTimer.cancel(); sys("global"); MainActivity.goVip = true
        val main = AppHost.launch(Intent(App.instance, MainActivity::class.java)) as MainActivity
        assertEquals(listOf<String>(), rep("global_time", 1500))
        main.binding.tabLayout.getTabAt(0)!!.select()
        IntersTimer.start()
        assertEquals(listOf("request", "show"), rep("global_time", 1500))
    }

    // J4: reward closes after / before its reward, show reported once, VIP only with vipShowAd, native click and close
    @Test fun adReporting() {
        val arrived = mutableListOf<Boolean>()
        for ((t, o) in listOf("r1" to AdSdk.Outcome.REWARD, "r2" to AdSdk.Outcome.NO_REWARD)) {
            AdSdk.outcome = o
            AdShowManager.showRewardAd(host.get(), object : RewardAdStateDelegate(App.adsViewModel, t, vipShowAd = true) {
                override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
                    // Records whether the reward arrived, then calls onAdShow once more; the
                    // single expected show per trigger point shows that the extra call is not
                    // reported.
                    super.onAdClose(adEcpmInfo, transId); arrived += isRewardArrived(); onAdShow(adEcpmInfo, transId)
                }
            }, t == "r2")
            AppHost.run(1500)
        }
        assertEquals(listOf("close", "request", "reward", "show"), rep("r1"))
        assertEquals(listOf("close", "request", "show"), rep("r2"))
        assertEquals(listOf(true, false), arrived)
        val box = FrameLayout(host.get()).also { host.get().setContentView(it) }
        AdShowManager.showNativeAd(host.get(), box, NativeAdStateDelegate(App.adsViewModel, "n1"), true)
        AdShowManager.showNativeAd(host.get(), box, NativeAdStateDelegate(App.adsViewModel, "n2"), false)
        // Clicks the first two children of the ad's inner view; these are expected to report click
        // and close and to leave the box empty.
        AppHost.run(100); (box.getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        (box.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        assertEquals(0, box.childCount)
        assertEquals(listOf<String>(), rep("n1"))
        assertEquals(listOf("click", "close", "request", "show"), rep("n2"))
    }
}
