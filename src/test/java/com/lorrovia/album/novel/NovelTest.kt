/*
 * Robolectric tests for the novel bookshelf, favourites, chapter catalogue, picture saving and the
 * bookshelf tab inside MainActivity. The top-level helpers go, wait, n, click and inserts are
 * public, and VideoTest imports them. Each test signs in a new user named from nanoTime, so
 * server-side lists do not carry over between tests. Note that wait does not fail on timeout, so
 * every test asserts explicitly after waiting.
 */
package com.lorrovia.album.novel

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.album.AppHost
import com.lorrovia.album.R
import com.lorrovia.album.ui.activity.MainActivity
import com.lorrovia.album.ui.activity.novel.*
import com.lorrovia.album.ui.activity.picture.*
import com.lorrovia.album.ui.fragment.bookshelf.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import stubserver.StubServer
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.OutputStream

/**
 * Adds each pair to the intent as a string extra.
 */
fun go(c: Class<*>, vararg e: Pair<String, String>) =
    AppHost.launch(Intent(getApplication(), c).apply { e.forEach { putExtra(it.first, it.second) } })
/**
 * Tries up to 150 times, running 100 ms of looper time each try with no real sleep, for 15 s of
 * looper time in all. It returns silently on timeout.
 */
fun wait(c: () -> Boolean) { repeat(150) { if (c()) return; AppHost.run(100) } }
/**
 * Returns -1 while the list has no adapter, so it is never mistaken for an empty list.
 */
fun RecyclerView.n() = adapter?.itemCount ?: -1
/**
 * Runs the looper first so that pending layout creates the holder. It throws if position i is not
 * laid out.
 */
fun RecyclerView.click(i: Int) { AppHost.run(100); findViewHolderForAdapterPosition(i)!!.itemView.performClick() }
/** (start, count) of each insertion the list's adapter announces from now on. */
fun RecyclerView.inserts() = mutableListOf<Pair<Int, Int>>().also { l -> adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
    // Only insertions are recorded. Changes and removals are ignored, and the observer stays
    // registered for the life of the adapter.
    override fun onItemRangeInserted(start: Int, count: Int) { l += start to count } }) }

@RunWith(RobolectricTestRunner::class)
class NovelTest {
    @Before fun up() { AppHost.startServer(); AppHost.signIn("n" + System.nanoTime()) }

    @Test fun shelfOpensDetails() { // J17: a further page is announced as inserted after the rows shown
        val a = go(NovelBookshelfActivity::class.java) as NovelBookshelfActivity
        val rv = a.binding.recyclerView
        // The first page has four rows.
        wait { rv.n() == 4 }
        val ins = rv.inserts()
        a.binding.refreshLayout.autoLoadMore(); wait { ins.isNotEmpty() }
        // The next page is announced at position 4, right after the shown rows, with a count of 0.
        assertEquals(listOf(4 to 0), ins)
        // The second row belongs to novel 2, whose details page must load "作者2" as the author.
        rv.click(1)
        wait { (AppHost.current() as? NovelDetailsActivity)?.binding?.author?.text == "作者2" }
        assertEquals("小说2", (AppHost.current() as NovelDetailsActivity).binding.name.text)
    }

    /**
     * The taller screen lets every row of both lists be laid out, which click needs because it
     * looks up view holders.
     */
    @Config(qualifiers = "h800dp") // room for both lists
    @Test fun favouritesSelectAndDeleteSelected() { // J18: all / none / partial, batch delete sends "[1, 3]", a further page inserted
        val a = go(NovelCollectActivity::class.java) as NovelCollectActivity
        val b = a.binding
        wait { b.recyclerView.n() == 5 && b.likeRecyclerView.n() == 4 }
        // Reads the adapter's current data on each call, so it reflects later deletions.
        val data = { a.collectAdapter!!.dataBean!! }
        b.edit.performClick()
        assertEquals(View.VISIBLE, b.menu.visibility)
        // The all button toggles: the first press selects every row and the second deselects every
        // row.
        b.all.performClick(); assertTrue(data().all { it.select })
        b.all.performClick(); assertTrue(data().none { it.select })
        // Selects rows 0 and 2, which have ids 1 and 3.
        b.recyclerView.click(0); b.recyclerView.click(2)
        b.delete.performClick(); AppHost.run(100)
        // The delete confirmation is the newest window.
        AppHost.windows().last().findViewById<View>(R.id.sure).performClick()
        wait { data().size == 3 }
        assertEquals(listOf("2", "4", "5"), data().map { it.id })
        // A freshly opened screen loads the list from the server, which proves the deletion
        // reached it.
        val again = go(NovelCollectActivity::class.java) as NovelCollectActivity
        wait { again.binding.recyclerView.n() == 3 }
        assertEquals(listOf("2", "4", "5"), again.collectAdapter!!.dataBean!!.map { it.id })
        val ins = again.binding.recyclerView.inserts()
        again.binding.refreshLayout.autoLoadMore(); wait { ins.isNotEmpty() }
        // The next page of the shortened list is announced at 3 with a count of 0.
        assertEquals(listOf(3 to 0), ins)
    }

    @Test fun catalogueReversesInPlace() { // J19
        val a = go(NovelDetailsActivity::class.java, "id" to "2") as NovelDetailsActivity
        wait { a.binding.name.text == "小说2" }
        a.binding.catalogue.performClick(); AppHost.run(200)
        // The catalogue opens as a new window on top.
        val d = AppHost.windows().last()
        val rv = d.findViewById<RecyclerView>(R.id.recycler_view)
        val first = { (rv.getChildAt(0) as TextView).text }
        assertEquals("第1章", first())
        d.findViewById<View>(R.id.paixu).performClick(); AppHost.run(100)
        assertEquals("第5章", first())
        // The sort button reversed the view model's own chapter list, not a copy shown in the
        // dialog.
        assertEquals("第5章", a.viewModel.novelDetailsResult.value!!.bookChapter!![0].title)
        rv.click(0); AppHost.run(100)
        // Clicking a chapter toasts its title and hides the dialog.
        assertEquals("第5章", ShadowToast.getTextOfLatestToast())
        assertFalse(d.isShown)
    }

    @Test fun boardImageSavedToGallery() { // J20: a failed write shows no success; MediaStore above API 28; below it, permission first, then a file
        val rv = (go(PictureBoardActivity::class.java) as PictureBoardActivity).binding.recyclerView
        wait { rv.n() == 3 }
        rv.click(1)
        wait { (AppHost.current() as? PictureDetailsActivity)?.binding?.recyclerView?.n() == 3 }
        val p = AppHost.current() as PictureDetailsActivity
        assertEquals("城市", p.binding.name.text)
        var failed = false
        // A stream that throws on its first byte makes the first save fail. The failed flag shows
        // the write was attempted.
        shadowOf(p.contentResolver).registerOutputStream(Uri.parse("content://media/external/images/media/1"),
            object : OutputStream() { override fun write(b: Int) { failed = true; throw IOException("disk full") } })
        p.binding.recyclerView.click(0)
        // The sleep lets the background save finish before the test checks that no success toast
        // was shown.
        wait { failed }; Thread.sleep(200); AppHost.run(100)
        assertEquals(0, ShadowToast.shownToastCount())
        val out = ByteArrayOutputStream()
        // The second save goes to the next media URI, and this time it succeeds.
        shadowOf(p.contentResolver).registerOutputStream(Uri.parse("content://media/external/images/media/2"), out)
        p.binding.recyclerView.click(0)
        wait { ShadowToast.shownToastCount() == 1 }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // 0x89 is the first byte of the PNG signature.
        assertEquals(0x89.toByte(), out.toByteArray()[0]) // the server's PNG
        // On the current SDK the save goes through MediaStore without asking for a permission.
        assertNull(shadowOf(p).lastRequestedPermission)
        val sdk = Build.VERSION.SDK_INT
        // Forcing SDK_INT to 28 takes the legacy path. The finally block restores the value so
        // other tests see the real SDK.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 28)
        try {
            p.binding.recyclerView.click(0); AppHost.run(500)
            // At API 28 the click only requests WRITE_EXTERNAL_STORAGE and shows no toast until
            // the grant arrives.
            assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(p).lastRequestedPermission.requestedPermissions.single())
            assertEquals(1, ShadowToast.shownToastCount())
            p.onRequestPermissionsResult(1001, arrayOf(WRITE_EXTERNAL_STORAGE), intArrayOf(PERMISSION_GRANTED))
            wait { ShadowToast.shownToastCount() == 2 }
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            // After the grant, exactly one non-empty file is written to the public Pictures
            // folder.
            assertTrue(dir.listFiles()!!.single().length() > 0)
        } finally { ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk) }
    }

    @Test fun bookshelfTabEditsCurrentList() { // J21: behaviour per tab, delete -> edit() on the shown list
        // Counts earlier reports so that only reports from this test are checked.
        val n0 = StubServer.reports.size
        val m = go(MainActivity::class.java) as MainActivity
        // Tab 3 hosts the BookFragment.
        m.binding.tabLayout.getTabAt(3)!!.select()
        val f = m.currentFragment as BookFragment
        val lists = { m.supportFragmentManager.fragments.filterIsInstance<BookListFragment>() }
        wait { lists().firstOrNull()?.binding?.recyclerView?.n() == 4 }
        f.binding.viewPager.setCurrentItem(1, false)
        wait { lists().size == 2 && lists()[1].binding.recyclerView.n() == 4 }
        // Switching to the second page sends a report whose triggerPoint is comic_book_history.
        assertTrue(StubServer.reports.drop(n0).any { it.second.get("triggerPoint")?.asString == "comic_book_history" })
        val h = lists()[1].binding.recyclerView
        // The first tvDelete press enters edit mode, so that the row click below selects the row.
        f.binding.tvDelete.performClick(); AppHost.run(100)
        h.click(0)
        // The second press deletes the selection from the list on the current page only.
        f.binding.tvDelete.performClick()
        wait { h.n() == 3 }
        assertEquals(3, h.n())
        // The list on the first page keeps all four rows.
        assertEquals(4, lists()[0].binding.recyclerView.n())
    }
}
