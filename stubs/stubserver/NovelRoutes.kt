// Part of the server stand-in (see StubServer.kt): novels, picture boards with their images, bookshelf lists, over a small seed.
package stubserver

import com.lorrovia.album.data.api.config.RetrofitConfig
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** Stand-in for the app server's novel, picture-board (youliao) and bookshelf-tab endpoints, over a small seed. */
object NovelRoutes {
    private val png by lazy { ByteArrayOutputStream().also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray() }

    /** A cover or board image: a small PNG served raw by the core server at the app's base URL. */
    fun img(name: String) = "img/$name.png".also { StubServer.route(it) { png } }.let { RetrofitConfig.baseUrl + it }

    private fun novel(i: Int) = mutableMapOf<String, Any?>(
        "id" to "$i", "name" to "小说$i", "author" to "作者$i", "img" to img("novel$i"),
        "intro" to "第${i}部小说的简介",
        "bookChapter" to (1..5).map { mapOf("title" to "第${it}章") }
    )

    // Built per request: image URLs follow the base URL, set once the server has started.
    private val novels get() = (1..6).map { novel(it) }
    private fun brief(n: Map<String, Any?>) = n - "bookChapter" - "intro"

    private val boards get() = listOf("风景", "城市", "动物").mapIndexed { i, n -> mapOf("mid" to "b${i + 1}", "name" to n) }

    // Per-user lists, keyed by user id: novel shelf and favourites, bookshelf-tab collect and history.
    private val lists = HashMap<String, MutableList<Map<String, Any?>>>()

    private fun list(req: Req, key: String, seed: () -> List<Map<String, Any?>>) =
        synchronized(lists) { lists.getOrPut(StubServer.user(req).id + key) { seed().toMutableList() } }

    private fun pageOf(list: List<Any?>, req: Req) = mapOf("list" to StubServer.page(list, req), "total" to list.size)

    /** Removes the ids given as the list's text, e.g. "[3, 7]". */
    private fun delete(list: MutableList<Map<String, Any?>>, req: Req): String {
        val ids = (req.str("bookIdList") ?: "").trim('[', ']').split(",").map { it.trim() }.toSet()
        synchronized(lists) { list.removeAll { it["id"] in ids } }
        return "true"
    }

    private fun comics() = (1..4).map { mapOf("id" to "$it", "name" to "漫画$it", "img" to img("comic$it")) }

    fun register() {
        StubServer.route("book/shelfList") { pageOf(list(it, "shelf") { novels.take(4).map(::brief) }, it) }
        StubServer.route("book/favoriteList") { pageOf(list(it, "fav") { novels.take(5).map(::brief) }, it) }
        StubServer.route("book/lovely") { novels.takeLast(4).map(::brief) }
        StubServer.route("book/deleteFavorite") { delete(list(it, "fav") { novels.take(5).map(::brief) }, it) }
        StubServer.route("book/details") { req ->
            novels.firstOrNull { it["id"] == req.str("id") } ?: throw StubError(404, "小说不存在")
        }
        StubServer.route("bookshelf/collectList") { pageOf(list(it, "collect", ::comics), it) }
        StubServer.route("bookshelf/historyList") { pageOf(list(it, "history", ::comics), it) }
        StubServer.route("bookshelf/collectDelete") { delete(list(it, "collect", ::comics), it) }
        StubServer.route("bookshelf/historyDelete") { delete(list(it, "history", ::comics), it) }
        StubServer.route("youliao/coimgHome") { req ->
            val title = req.str("title").orEmpty()
            pageOf(boards.filter { (it["name"] as String).contains(title) }, req)
        }
        StubServer.route("youliao/coimgImages") { req ->
            val mid = req.str("mid")
            if (boards.none { it["mid"] == mid }) throw StubError(404, "版块不存在")
            mapOf("list" to (1..3).map { mapOf("img" to img("$mid-$it")) })
        }
    }
}
