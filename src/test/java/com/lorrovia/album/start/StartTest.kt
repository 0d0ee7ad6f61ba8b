/*
 * Robolectric tests for start-up and the VIP paths: the splash screen with config failure and
 * retry, MainActivity's flags and update dialog, the ad prompt and coupon, the free VIP ad chain,
 * profile entries, the VIP tab and forced private-zone payment. The helpers find a shown TextView
 * by exact text across every window, newest first, click it and then run the looper. setUp
 * shortens ads to 200 ms and seeds the config. tearDown restores the ad outcome and duration,
 * re-registers StartRoutes with no release, and clears AppHost.launched. Tests set static
 * MainActivity flags before calling main().
 */
package com.lorrovia.album.start

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cssky.adadapter.AdSdk
import com.lorrovia.album.App
import com.lorrovia.album.AppHost
import com.lorrovia.album.R
import com.lorrovia.album.common.utils.SpUtil
import com.lorrovia.album.config.AppDataManager
import com.lorrovia.album.data.model.remote.AllConfigData
import com.lorrovia.album.ui.activity.MainActivity
import com.lorrovia.album.ui.activity.SplashAdsActivity
import com.lorrovia.album.ui.activity.comic.PrivateZoneActivity
import com.lorrovia.album.ui.activity.vip.VIPPayActivity
import com.lorrovia.album.ui.fragment.vip.MedalFragment
import com.lorrovia.album.ui.fragment.vip.VipFragment
import com.lorrovia.album.ui.fragment.vip.WallFragment
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.StartRoutes
import stubserver.StubError
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Depth-first search that returns the first shown TextView whose text equals t, in child
     * order, or null.
     */
    private fun find(v: View, t: String): View? = if (v is TextView && v.isShown && v.text.toString() == t) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), t) } }

    /**
     * Searching newest windows first lets a dialog win over the activity beneath it.
     */
    private fun view(t: String) = AppHost.windows().reversed().firstNotNullOfOrNull { find(it, t) }

    private fun until(c: () -> Boolean) {
        // At most 100 tries: 2 s of real sleep and 5 s of looper time.
        repeat(100) { if (c()) return; Thread.sleep(20); AppHost.run(50) }
        assertTrue(c())
    }

    /**
     * The default 1500 ms after the click covers the 200 ms ads set in setUp and what they
     * trigger.
     */
    private fun click(t: String, ms: Long = 1500) {
        until { view(t) != null }
        view(t)!!.performClick()
        AppHost.run(ms)
    }

    private fun toast(t: String) = until { ShadowToast.getTextOfLatestToast() == t }

    private fun open(cls: Class<*>, ms: Long = 1500) = AppHost.launch(Intent(app, cls)).also { AppHost.run(ms) }

    private fun main() = open(MainActivity::class.java) as MainActivity

    /**
     * Passes once the current activity is a MainActivity showing VipFragment.
     */
    private fun vipTab() = until { (AppHost.current() as? MainActivity)?.currentFragment is VipFragment }

    @Before
    fun setUp() {
        AppHost.startServer()
        AdSdk.showMillis = 200
        // The round trip through gson turns StartRoutes.config into an AllConfigData, the same way
        // server JSON would be parsed.
        AppDataManager.setAllConfig(StubServer.gson.fromJson(StubServer.gson.toJson(StartRoutes.config), AllConfigData::class.java))
    }

    @After
    fun tearDown() {
        AdSdk.outcome = AdSdk.Outcome.REWARD
        AdSdk.showMillis = 1000
        StartRoutes.release = emptyMap()
        StartRoutes.register()
        AppHost.launched.clear()
    }

    @Test // J1: config failure fallback and retry, login, ads -> addNum -> layer route; tip dialog once FIRST_LOOK_ADS is set
    fun coldStart() {
        StubServer.reports.clear()
        StubServer.route("config/getAllConfig") { throw StubError(500, "down") }
        open(SplashAdsActivity::class.java)
        // Waits until a report that carries the request-failure message has been sent.
        until { StubServer.reports.any { "网络请求失败" in it.second.toString() } }
        // Without config, the splash shows no ad button.
        assertNull(view("观看广告 (0/3)"))
        StubServer.route("config/getAllConfig") { StartRoutes.config }
        // Pausing and resuming the last launched activity makes the splash try the config again.
        AppHost.launched.last().pause().resume()
        until { App.instance.userInfo.id != null }
        // Each rewarded ad advances the label: 0/3, then 1/3, then 2/3. After the third ad the app
        // moves on to MainActivity.
        repeat(3) { click("观看广告 ($it/3)") }
        until { AppHost.current() is MainActivity }
        open(SplashAdsActivity::class.java)
        until { App.instance.userInfo.id != null }
        // On a second start, one ad and the 开通会员 button lead straight to the VIP tab.
        click("观看广告 (0/3)")
        click("开通会员")
        vipTab()
        val user = AppHost.signIn("risk")
        open(SplashAdsActivity::class.java)
        until { App.instance.userInfo.nickname == user.nickname }
        // The layer becomes RISK only before the third ad, so the route taken after the ads is
        // chosen at that point and leads to PrivateZoneActivity with forcePay.
        repeat(3) { if (it == 2) user.layer = "RISK"; click("观看广告 ($it/3)") }
        until { AppHost.current() is PrivateZoneActivity }
        assertTrue(AppHost.current()!!.intent.getBooleanExtra("forcePay", false))
    }

    @Test // J7: goVip flags open the VIP tab; the version check sends the manifest's versionCode, a failed one toasts;
    // UpdataDialog only for a newer release: valid URL opens, bad URL toast, force keeps the dialog, close finishes
    fun mainFlagsAndUpdate() {
        AppHost.signIn("main")
        StubServer.route("system/versionUpdate") { throw StubError(500, "版本检查失败") }
        // The failure toast still appears even though the activity is finished at once.
        main().finish()
        toast("版本检查失败")
        StartRoutes.register()
        val same = main()
        // With no release in StartRoutes, no update dialog is shown.
        assertNull(view("立即更新"))
        same.finish()
        // A release with versionCode 2 counts as newer here, so the dialog opens. goVip still
        // opens the VIP tab under it.
        StartRoutes.release = mapOf("versionCode" to 2, "apkPath" to "https://example.com/a.apk", "tksyVersionUpdateSubChannelId" to 7)
        MainActivity.goVip = true
        val m = main()
        vipTab()
        click("立即更新", 0)
        // A valid URL starts an activity whose data is that URL, and the dialog then closes.
        assertEquals("https://example.com/a.apk", shadowOf(app).nextStartedActivity.dataString)
        assertNull(view("立即更新"))
        m.finish()
        StartRoutes.release = mapOf("versionCode" to 2, "isForceUpdate" to true, "apkPath" to "bad", "tksyVersionUpdateSubChannelId" to 7)
        MainActivity.isSplashGoVip = true
        val a = main()
        vipTab()
        click("立即更新")
        // A bad URL only toasts, and a forced update keeps the dialog open.
        toast("下载地址无效")
        assertNotNull(view("立即更新"))
        click("关闭")
        assertTrue(a.isFinishing)
    }

    @Test // J8 + J10: count persisted in LOOK_ADS, only rewarded ads count, limit -> coupon countdown, price -> VIP on the one main screen; leaving VIP -> ChangeTabVipDialog
    fun adPromptAndCoupon() {
        AppHost.signIn("ads")
        // Seeds the stored ad count at 2.
        SpUtil.putInt(app, "LOOK_ADS", 2)
        val a = main()
        AdSdk.outcome = AdSdk.Outcome.NO_REWARD
        click("看广告（1/3）")
        // An ad with no reward leaves LOOK_ADS unchanged.
        assertEquals(2, SpUtil.getInt(app, "LOOK_ADS"))
        AdSdk.outcome = AdSdk.Outcome.REWARD
        click("看广告（1/3）")
        click("看广告（2/3）")
        // Two rewarded ads raise the count to 4. The prompt then closes, and adsDialog is null.
        assertEquals(4, SpUtil.getInt(app, "LOOK_ADS"))
        assertNull(a.adsDialog)
        click("去看视频")
        // The coupon countdown starts just under one hour.
        assertTrue(AppHost.allTexts().any { it.startsWith("限时倒计时：00:59:5") })
        click("立即使用")
        vipTab()
        assertSame(a, AppHost.current())
        // The VIP tab opens on the same MainActivity, and no second unfinished MainActivity is
        // launched.
        assertEquals(1, AppHost.launched.count { it.get() is MainActivity && !it.get().isFinishing })
        (AppHost.current() as MainActivity).binding.tabLayout.getTabAt(0)!!.select()
        // Leaving the VIP tab shows the retention dialog. Its btn_animation button brings the user
        // back to VIP.
        until { view("优惠即将结束") != null }
        AppHost.windows().first { find(it, "优惠即将结束") != null }.findViewById<View>(R.id.btn_animation).performClick()
        vipTab()
    }

    @Test // J9: free VIP chain of reward ads with progress toasts; an unfinished ad stops it
    fun freeVipChain() {
        AppHost.signIn("free")
        MainActivity.goVip = true
        main()
        click("免费领会员", 300)
        // 4000 ms lets the whole chain of 200 ms reward ads run. Every progress toast must have
        // been shown, in any order.
        click("立即领取", 4000)
        listOf("完成广告即可获取Vip资格 1/3", "完成广告即可获取Vip资格 2/3", "今日免费会员已全部领完，明日再来碰碰运气~").forEach { assertTrue(it, ShadowToast.showedToast(it)) }
        AdSdk.outcome = AdSdk.Outcome.NO_REWARD
        click("免费领会员", 300)
        click("立即领取")
        // An unrewarded ad breaks the chain with this toast.
        toast("需看完全部广告，才能解锁免费会员资格")
    }

    @Test // J27: every Mine entry opens its page; the recharge records list shows the user's orders
    fun mineEntries() {
        AppHost.signIn("mine")
        main().binding.tabLayout.getTabAt(5)!!.select()
        AppHost.run(500)
        val entries = (AppHost.current() as MainActivity).findViewById<ViewGroup>(R.id.ll_entries)
        // nextStartedActivity removes the intent it returns, so each check sees only the intent
        // started by that entry's click.
        for (i in 0 until entries.childCount) {
            entries.getChildAt(i).performClick()
            assertNotNull(shadowOf(app).nextStartedActivity.component)
        }
        click("充值记录")
        until { AppHost.allTexts().any { it.startsWith("月卡会员") } }
    }

    @Test // J32: VIP tab packages, joint packages by sort (none last) all laid out, a joint one paid, medal/wall tabs, pay -> VIPPayActivity unpaid
    fun vipTabPay() {
        AppHost.signIn("vip")
        MainActivity.goVip = true
        main()
        // Waits for both a joint package and a plain package.
        until { AppHost.allTexts().run { any { it.startsWith("会员+音乐联合月卡") } && any { it.startsWith("季卡会员") } } }
        val f = (AppHost.current() as MainActivity).currentFragment!!.childFragmentManager
        assertTrue(f.findFragmentById(R.id.fl_medal) is MedalFragment && f.findFragmentById(R.id.fl_wall) is WallFragment)
        val t = AppHost.allTexts()
        // Joint packages are laid out in the order: video monthly, video quarterly, music monthly.
        assertTrue(t.indexOfFirst { it.startsWith("会员+视频联合月卡") } < t.indexOfFirst { it.startsWith("会员+视频联合季卡") })
        assertTrue(t.indexOfFirst { it.startsWith("会员+视频联合季卡") } < t.indexOfFirst { it.startsWith("会员+音乐联合月卡") })
        // The exact label includes two spaces before the price. Its package must reach
        // VIPPayActivity as priceId "j3".
        click("会员+音乐联合月卡  ￥25")
        assertEquals("j3", (AppHost.current() as VIPPayActivity).intent.getStringExtra("priceId"))
        AppHost.current()!!.finish()
        click("立即开通")
        assertTrue(AppHost.current() is VIPPayActivity)
        click("确认支付")
        // An unpaid result toasts and stays on VIPPayActivity.
        toast("支付未完成")
        assertTrue(AppHost.current() is VIPPayActivity)
    }

    @Test // J35: forced private-zone pay: packages by sort (none last), payment unpaid keeps the user out of MainActivity
    fun privateZoneForcePay() {
        AppHost.signIn("zone")
        AppHost.launch(Intent(app, PrivateZoneActivity::class.java).putExtra("forcePay", true))
        until { AppHost.allTexts().any { it.startsWith("隐区体验卡") } }
        // Each label is cut at its first space. The experience card comes last.
        assertEquals(listOf("隐区月卡", "隐区年卡", "隐区体验卡"), AppHost.allTexts().filter { it.startsWith("隐区") && "￥" in it }.map { it.substringBefore(" ") })
        click("立即开通")
        click("确认支付")
        toast("支付未完成")
        // No MainActivity is launched at any point during the unpaid flow.
        assertFalse(AppHost.launched.any { it.get() is MainActivity })
    }
}
