/*
 * Robolectric tests for the video feed, the drama list, favourites, history and search. They reuse
 * go, wait, n, click and inserts from NovelTest through the novel package import. find here
 * matches TextView text without checking visibility, and names reads video names from a
 * VideoGridAdapter's data. Each test signs in a new user named from nanoTime.
 */
package com.lorrovia.album.video

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.album.AppHost
import com.lorrovia.album.novel.*
import com.lorrovia.album.ui.activity.MainActivity
import com.lorrovia.album.ui.activity.video.*
import com.lorrovia.album.ui.adapter.video.VideoListAdapter.Companion.TYPE_AD
import com.lorrovia.album.ui.adapter.video.VideoGridAdapter
import com.lorrovia.album.ui.fragment.video.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.net.URL

fun View.find(t: String): View? = if (this is TextView && text == t) this
    else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(t) } }

/**
 * Throws if the adapter is not a VideoGridAdapter or has no data.
 */
fun names(a: RecyclerView.Adapter<*>?) = (a as VideoGridAdapter).dataBean!!.list.map { it.videoName }

@RunWith(RobolectricTestRunner::class)
class VideoTest {
    @Before fun up() { AppHost.startServer(); AppHost.signIn("v" + System.nanoTime()) }

    @Test fun feedPlaysPagesInTurn() { // J22: play selected, pause neighbours, next on completion but not on the last, one batch more at each last page in order, refresh reloads, error report
        // Every media source reports 60000 ms duration and no preparation delay, so players can be
        // prepared and play.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60000, 0) }
        val m = go(MainActivity::class.java) as MainActivity
        m.binding.tabLayout.getTabAt(1)!!.select()
        val f = m.currentFragment as VideoFragment
        val p = { i: Int -> (f.fragments[i] as VideoPlayFragment).player }
        // The first batch has five pages, and page 0 starts playing.
        wait { f.fragments.size == 5 && p(0)?.isPlaying == true }
        // Completion on page 0 advances the pager to page 1, which starts playing.
        shadowOf(p(0)).invokeCompletionListener(); AppHost.run(200)
        assertEquals(1, f.binding.viewPager.currentItem)
        assertTrue(p(1)!!.isPlaying)
        f.binding.viewPager.setCurrentItem(2, false); AppHost.run(200)
        assertTrue(p(2)!!.isPlaying && !p(1)!!.isPlaying)
        // A player error does not move the pager.
        shadowOf(p(2)).invokeErrorListener(1, 0)
        assertEquals(2, f.binding.viewPager.currentItem)
        f.binding.viewPager.setCurrentItem(4, false)
        // Completion on page 4, the last one loaded, stays put. Reaching that page loads a second
        // batch of five.
        shadowOf(p(4)).invokeCompletionListener()
        assertEquals(4, f.binding.viewPager.currentItem)
        wait { f.fragments.size == 10 }
        f.binding.viewPager.setCurrentItem(9, false)
        wait { f.fragments.size == 15 }
        AppHost.run(500)
        val chapters = { f.fragments.map { (it as VideoPlayFragment).videoBean!!.chapterId } }
        // Fifteen pages come in order: index i maps to "${i / 4 + 1}-${i % 4 + 1}". For example, i
        // = 2 gives "1-3" and i = 14 gives "4-3".
        assertEquals((0 until 15).map { "${it / 4 + 1}-${it % 4 + 1}" }, chapters())
        f.binding.refreshLayout.autoRefresh()
        // Refresh replaces the list, and the first entry becomes "4-4".
        wait { chapters()[0] == "4-4" }
        assertEquals("4-4", chapters()[0])
        // The error on page 2 was reported as resourceAnomaly with that page's chapter "1-3".
        assertTrue(StubServer.reports.any { it.second.get("behaviorType")?.asString == "resourceAnomaly" && it.second.get("contentDetail")?.asString == "1-3" })
    }

    @Test fun dramaListAdCellsOnFullPageOnly() { // J23: 18 a page, ad cells at 6/13/20 spanning 2, none on a short page, which is inserted
        val a = go(VideoListActivity::class.java) as VideoListActivity
        val rv = a.binding.recyclerView
        // 21 items are 18 videos plus 3 ad cells.
        wait { rv.n() == 21 }
        val ads = { (0 until rv.n()).filter { rv.adapter!!.getItemViewType(it) == TYPE_AD } }
        assertEquals(listOf(6, 13, 20), ads())
        assertEquals(listOf(6, 13, 20), (0 until 21).filter { (rv.layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(it) == 2 })
        val ins = rv.inserts()
        a.binding.refreshLayout.autoLoadMore()
        // A short page of two videos is inserted at 21 with no ad cell.
        wait { rv.n() == 23 }
        assertEquals(listOf(6, 13, 20), ads())
        assertEquals(listOf(21 to 2), ins)
        rv.click(1)
        wait { (AppHost.current() as? VideoDetailsActivity)?.binding?.topView?.title?.text == "都市奇缘" }
        assertEquals("《都市奇缘》共4集", (AppHost.current() as VideoDetailsActivity).binding.tvIntro.text)
    }

    @Test fun collectDeleteRemovesOnlyOnTrue() { // J24: two deletes of row 0 send "[1]" twice: "true" removes it, "false" keeps the rest
        val a = go(VideoCollectActivity::class.java) as VideoCollectActivity
        val rv = a.binding.recyclerView
        wait { rv.n() == 2 }
        val replies = mutableListOf<String>()
        a.viewModel.videoDeleteFavoritesResult.observeForever { replies += it }
        // The swipe animation only advances when computeScroll runs, so it is called after the
        // looper time to open the menu.
        rv.smoothOpenRightMenu(0); AppHost.run(500); rv.getChildAt(0).computeScroll() // the draw pass that runs the swipe
        // The delete control is the parent of the 删除 text.
        val del = rv.getChildAt(0).find("删除")!!.parent as View
        del.performClick(); del.performClick()
        wait { replies.size == 2 }
        // Both clicks target row 0 and get one reply each, in any order. Only the "true" reply
        // removes the row.
        assertEquals(setOf("true", "false"), replies.toSet())
        assertEquals(listOf("都市奇缘"), names(rv.originAdapter))
    }

    @Test fun historyDetailsAndSearch() { // J25, J26: details from clickVideo fill history; search opens details; covers are served
        // Opening details records video 3 in the history.
        go(VideoDetailsActivity::class.java, "videoId" to "3")
        wait { "重生之路" in AppHost.allTexts() }
        val s = go(VideoSearchActivity::class.java) as VideoSearchActivity
        s.binding.search.performClick(); AppHost.run(100)
        assertEquals("请输入视频名称", ShadowToast.getTextOfLatestToast())
        s.binding.etSearch.setText("都市"); s.binding.search.performClick()
        wait { s.binding.recyclerView.n() == 1 }
        s.binding.recyclerView.click(0)
        wait { "《都市奇缘》共4集" in AppHost.allTexts() }
        val h = go(VideoHistoryActivity::class.java) as VideoHistoryActivity
        wait { h.binding.recyclerView.n() == 2 }
        // History lists the most recently opened video first.
        assertEquals(listOf("都市奇缘", "重生之路"), names(h.binding.recyclerView.adapter))
        val cover = (h.binding.recyclerView.adapter as VideoGridAdapter).dataBean!!.list[0].cover
        // The cover URL is fetched from the server and must be served as image/png.
        assertEquals("image/png", URL(cover).openConnection().contentType)
    }
}
