/*
 * Robolectric UI tests for the comic screens: home grid and offer, night reservation, search,
 * ranking, bookshelf and details. They run against the stub server with the ad SDK faked, its show
 * time cut to 100 ms and its reward outcome switched per step. Helpers find a view by its exact
 * text across all windows, click it, then let the host run for a fixed time. Other helpers open an
 * activity with an optional id extra and read the current activity's class, id and clickSource.
 * setUp loads a config with searchBool false. tearDown restores the ad SDK, the config and
 * MainActivity.goVip, and signs back in as comic.
 */
package com.lorrovia.album.comic

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.cssky.adadapter.AdSdk
import com.lorrovia.album.App
import com.lorrovia.album.AppHost
import com.lorrovia.album.R
import com.lorrovia.album.common.utils.SpUtil
import com.lorrovia.album.config.AppDataManager
import com.lorrovia.album.data.model.remote.SystemData
import com.lorrovia.album.data.model.remote.SystemInfoData
import com.lorrovia.album.data.repository.ComicRepository
import com.lorrovia.album.ui.activity.MainActivity
import com.lorrovia.album.ui.activity.comic.*
import com.lorrovia.album.ui.activity.mine.ComicBookshelfActivity
import com.lorrovia.album.ui.activity.vip.VIPPayActivity
import com.lorrovia.album.ui.adapter.comic.SearchAdapter
import com.lorrovia.album.ui.fragment.comic.*
import com.lorrovia.album.ui.fragment.vip.VipFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubserver.AdsRoutes
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class ComicTest {
    @Before fun setUp() { AppHost.startServer(); AdSdk.showMillis = 100; AppDataManager.systemInfoData = SystemInfoData(system = SystemData(searchBool = false)) }
    @After fun tearDown() { AdSdk.outcome = AdSdk.Outcome.REWARD; AdSdk.showMillis = 1000; AppDataManager.systemInfoData = null; MainActivity.goVip = false; AppHost.signIn("comic") }

    /**
     * Depth-first search that returns the first TextView whose whole text equals t, checking
     * children in order; returns null when nothing matches.
     */
    private fun find(v: View, t: String): View? = if (v is TextView && v.text.toString() == t) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), t) } }
    /**
     * Windows are searched from last to first, so a dialog on top wins over the activity below;
     * firstNotNullOf throws when no window has the text.
     */
    private fun tap(t: String, ms: Long = 1500) { AppHost.windows().reversed().firstNotNullOf { find(it, t) }.performClick(); AppHost.run(ms) }
    private fun click(v: View, ms: Long = 1500) { v.performClick(); AppHost.run(ms) }
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> open(c: Class<T>, id: String? = null): T = (AppHost.launch(Intent(App.instance, c).putExtra("id", id)) as T).also { AppHost.run(1500) }
    /**
     * Returns the current activity's short class name, with the package dropped after the last
     * dot, then its id and clickSource extras; it throws if no activity is current.
     */
    private fun extras() = AppHost.current()!!.intent.run { listOf(component!!.shortClassName.substringAfterLast('.'), getStringExtra("id"), getStringExtra("clickSource")) }
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * Signs in as comic-home, opens MainActivity, and returns the first ComicLabelFragment under
     * the first ComicFragment; indexing throws if either is missing.
     */
    private fun label(): ComicLabelFragment {
        AppHost.signIn("comic-home")
        val main = open(MainActivity::class.java)
        return main.supportFragmentManager.fragments.filterIsInstance<ComicFragment>()[0].childFragmentManager.fragments.filterIsInstance<ComicLabelFragment>()[0]
    }

    // J11: grid with an ad cell at every 7th position spanning 2 columns, banners by sortWeight, comic -> details
    // J16: the offer counts down the coupon's remaining time; leaving waits for the close interstitial
    @Test fun home() {
        val f = label()
        val rv = f.binding.recyclerView
        // Nine items, with the ad cell at position 6 (the seventh) having view type 1 and filling
        // both grid columns.
        assertEquals(9, rv.adapter!!.itemCount)
        assertEquals(1, rv.adapter!!.getItemViewType(6))
        assertEquals(2, (rv.layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(6))
        assertEquals("星河旅人", AppHost.texts(f.binding.bannerLayout)[0])
        // The coupon is stamped 20 minutes before now and marked to show, so the details page
        // opens with the offer partly elapsed.
        SpUtil.putLong(App.instance, "KEY_COUPON_TIME", System.currentTimeMillis() - 20 * 60000); SpUtil.putBoolean(App.instance, "KEY_COUPON_SHOW", true)
        click(rv.findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals(listOf("ComicDetailsActivity", "1", "首页"), extras())
        // The offer is the last window opened.
        val offer = AppHost.windows().last()
        assertEquals(listOf("00", "39"), listOf(R.id.time_hour, R.id.time_minute).map { offer.findViewById<TextView>(it).text.toString() })
        val d = AppHost.current() as ComicDetailsActivity
        // Reports are cleared so only the ads triggered by leaving the page are counted.
        StubServer.reports.clear()
        d.onBackPressed(); click(d.binding.backExit)
        // Sorting removes any dependence on report order; close, request and show must each appear
        // exactly once for comic_detail_close.
        assertEquals(listOf("close", "request", "show"), AdsRoutes.reports().filter { it["triggerPoint"].asString == "comic_detail_close" }.map { it["behaviorType"].asString }.sorted())
        assertTrue(d.isFinishing)
        // The ranking button sits on the parent ComicFragment, not on the label fragment.
        click((f.parentFragment as ComicFragment).binding.ranking)
        assertTrue(AppHost.current() is ComicRankingActivity)
    }

    // J12: night reservation: reward -> step 1 -> reward -> step 2 -> VIP; no reward stops it
    @Test fun night() {
        val f = label()
        // Without a reward, reserving stops at a toast and the flow goes no further.
        AdSdk.outcome = AdSdk.Outcome.NO_REWARD
        click(f.binding.night); tap("立即预约")
        assertEquals("观看完广告，即可预约深夜漫画哦~", toast())
        AdSdk.outcome = AdSdk.Outcome.REWARD
        // Each tap uses a button in the dialog opened by the one before. The flow ends on the VIP
        // tab of the same MainActivity, not in a new activity.
        click(f.binding.night); tap("立即预约"); tap("免费申领"); tap("开通VIP")
        assertTrue(AppHost.current() === f.activity && (f.activity as MainActivity).currentFragment is VipFragment)
    }

    // J13: labels, two characters, non-VIP only after a verified second ad, author miss -> VIP dialog, VIP at once
    @Test fun search() {
        AppHost.signIn("comic-search")
        val a = open(ComicSearchActivity::class.java)
        val b = a.binding
        assertEquals("剑客", AppHost.texts(b.label)[0])
        assertEquals(6, b.specialLabel.childCount)
        // The text is trimmed before counting, so the spaced input is one character and is
        // refused.
        b.searchEt.setText(" 星 "); click(b.search)
        assertEquals("请输入至少两个关键字", toast())
        b.searchEt.setText("星河"); click(b.search)
        // A valid two-character search by a non-VIP user asks for an ad before showing results.
        assertTrue(AppHost.allTexts().contains("看广告"))
        AdSdk.outcome = AdSdk.Outcome.NO_REWARD; tap("看广告")
        // An unrewarded ad leaves the results hidden.
        assertEquals(View.GONE, b.recyclerView.visibility)
        AdSdk.outcome = AdSdk.Outcome.REWARD
        click(b.search); tap("看广告")
        assertEquals(listOf("星河旅人"), (b.recyclerView.adapter as SearchAdapter).list.map { it.name })
        assertEquals(0, b.bannerAdView.childCount)
        tap("水千丞", 1500); tap("看广告")
        assertTrue(AppHost.allTexts().contains("VIP专享"))
        // The user is marked VIP by token and signed in again, so the search opened next runs as a
        // VIP.
        StubServer.markVip(AppHost.signIn("comic-search").token); AppHost.signIn("comic-search")
        val v = open(ComicSearchActivity::class.java).binding
        v.searchEt.setText("机甲"); click(v.search)
        // As a VIP, results come straight back with no ad step.
        assertEquals(listOf("机甲少年"), (v.recyclerView.adapter as SearchAdapter).list.map { it.name })
        click(v.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals(listOf("ComicDetailsActivity", "5", "搜索"), extras())
    }

    // J14: ZM/HM tabs, sort, results to the current page
    @Test fun ranking() {
        AppHost.signIn("comic-rank")
        val a = open(ComicRankingActivity::class.java)
        // fs is captured before paging, so fs[0] is the first tab's fragment throughout.
        val fs = a.supportFragmentManager.fragments.filterIsInstance<ComicRankingFragment>()
        fun names(i: Int) = (fs[i].binding.recyclerView.adapter as SearchAdapter).list.map { it.name }
        assertEquals(listOf("春日来信", "星河旅人", "云端城堡", "机甲少年"), names(0))
        // riBt re-sorts the first tab's list in place.
        click(a.binding.riBt)
        assertEquals(listOf("机甲少年", "星河旅人", "云端城堡", "春日来信"), names(0))
        a.binding.viewPager.currentItem = 1; AppHost.run(1500)
        // The second tab's fragment is whichever ranking fragment is not fs[0].
        val hm = a.supportFragmentManager.fragments.filterIsInstance<ComicRankingFragment>().first { it !== fs[0] }
        assertEquals("海风与你", (hm.binding.recyclerView.adapter as SearchAdapter).list[0].name)
        assertEquals("日榜", hm.binding.sort.text)
        // Switching tabs does not undo the first tab's new order.
        assertEquals("机甲少年", names(0)[0])
    }

    // J15: history pages: page 1 replaces, later pages append; empty image; item -> details
    @Test fun bookshelf() {
        AppHost.signIn("comic-shelf-empty")
        // A user with no history gets the empty background image.
        assertNotNull(open(ComicBookshelfActivity::class.java).binding.bgImg.drawable)
        AppHost.signIn("comic-shelf")
        // Twelve reading records are started directly through the repository, before the shelf is
        // opened.
        runBlocking { (1..12).forEach { ComicRepository().userReadingRecordStart("${it * 100 + 1}", 1) } }
        val a = open(ComicBookshelfActivity::class.java)
        val rv = a.binding.recyclerView
        // The first page holds 10 rows. Load-more appends the remaining 2, giving 12. A refresh
        // goes back to page 1 only, giving 10.
        assertEquals(10, rv.adapter!!.itemCount)
        assertNull(a.binding.bgImg.drawable)
        a.binding.refreshLayout.autoLoadMore(); AppHost.run(2000)
        assertEquals(12, rv.adapter!!.itemCount)
        a.binding.refreshLayout.autoRefresh(); AppHost.run(2000)
        assertEquals(10, rv.adapter!!.itemCount)
        click(rv.findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals(listOf("ComicDetailsActivity", "12", "书架"), extras())
    }

    // J16: no coupon, no offer; unlock by ad, VIP-unlock count to unlockValue, pay the default package, failed -> ad, HD after 3 ads, bonus, barrage
    @Test fun details() {
        AppHost.signIn("comic-details")
        val a = open(ComicDetailsActivity::class.java, "1")
        // No coupon is stored for this user, so no window has the offer's countdown.
        assertNull(AppHost.windows().firstNotNullOfOrNull { it.findViewById<View>(R.id.time_hour) })
        fun chapters() = AppHost.texts(a.binding.chapterLayout)
        assertEquals(listOf("第1话", "第2话", "第3话（未解锁）", "第4话（未解锁）", "第5话（未解锁）"), chapters())
        // A single rewarded ad unlocks chapter 3.
        tap("第3话（未解锁）"); tap("看广告")
        assertEquals("第3话", chapters()[2])
        tap("第4话（未解锁）")
        AdSdk.outcome = AdSdk.Outcome.NO_REWARD; tap("看广告")
        // Chapter 4 needs more ads. The failed ad does not count and 3 remain. Two rewarded ads
        // leave 1, so the chapter is still locked. A third rewarded ad unlocks it.
        assertTrue(AppHost.allTexts().contains("观看3广告即可解锁章节"))
        AdSdk.outcome = AdSdk.Outcome.REWARD; tap("看广告"); tap("看广告")
        assertTrue(AppHost.allTexts().contains("观看1广告即可解锁章节"))
        assertEquals("第4话（未解锁）", chapters()[3])
        tap("看广告")
        assertEquals("第4话", chapters()[3])
        val b = open(ComicDetailsActivity::class.java, "2")
        tap("第3话（未解锁）"); tap("开通VIP")
        val pay = AppHost.current() as VIPPayActivity
        // The pay screen opens on the default package m2 with its title and price.
        assertEquals(listOf("m2", "季卡会员", "￥68"), listOf(pay.intent.getStringExtra("priceId"), pay.binding.tvTitle.text, pay.binding.tvPrice.text).map { "$it" })
        // The cancelled payment result is fed back by hand, after which the details page offers an
        // ad unlock instead.
        pay.finish(); shadowOf(b).receiveResult(pay.intent, Activity.RESULT_CANCELED, null); AppHost.run(500)
        tap("看广告解锁")
        assertEquals("第3话", AppHost.texts(b.binding.chapterLayout)[2])
        StubServer.reports.clear()
        // The 5000 ms run lets all three HD ads play; exactly three show reports for gqjs are
        // expected.
        click(b.binding.gqjs, 5000)
        assertEquals("高清画质权限解锁成功！", toast())
        assertEquals(3, AdsRoutes.reports().count { it["triggerPoint"].asString == "gqjs" && it["behaviorType"].asString == "show" })
        click(b.binding.bonus)
        assertEquals("追加福利领取成功", toast())
        click(b.binding.barrageSet)
        // Seek bar progress 40 gives a barrage alpha of 0.4, that is progress divided by 100.
        AppHost.windows().last().findViewById<SeekBar>(com.lorrovia.album.R.id.alpha).progress = 40
        assertEquals(0.4f, b.binding.barrageView.alpha, 0.01f)
    }
}
