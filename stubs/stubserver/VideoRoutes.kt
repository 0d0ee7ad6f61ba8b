// Part of the server stand-in (see StubServer.kt): videos, chapters, favourites, history and viewing records, over a small seed.
package stubserver

/** Stand-in for the app server's video endpoints (feed, short dramas, favourites, history, search), over a small seed. */
object VideoRoutes {
    private val names = listOf("逆袭人生", "都市奇缘", "重生之路", "古镇迷案", "星辰之恋", "少年江湖", "海岛日记")
    private const val CHAPTERS = 4

    private fun url(v: Int, c: Int) = "http://localhost:${StubServer.start()}/media/$v-$c.mp4"
    private fun cover(v: Int) = NovelRoutes.img("video$v")
    private fun name(id: String?) = id?.toIntOrNull()?.let { names.getOrNull(it - 1) } ?: throw StubError(404, "视频不存在")

    private fun brief(v: Int) = mapOf("id" to "$v", "videoName" to names[v - 1], "cover" to cover(v))
    private fun chapter(v: Int, c: Int) = mapOf(
        "videoId" to "$v", "chapterId" to "$v-$c", "videoName" to names[v - 1], "chapterName" to "第${c}集",
        "videoUrl" to url(v, c)
    )

    private val all = names.indices.map { it + 1 }

    // Per-user state keyed by user id + list name: favourite and history video ids, feed position, open records.
    private val lists = HashMap<String, MutableList<String>>()
    private val feedPos = HashMap<String, Int>()
    private val records = HashMap<String, String>()
    private var recordSeq = 0

    private fun list(req: Req, key: String, seed: () -> List<String> = { emptyList() }) =
        lists.getOrPut(StubServer.user(req).id + key) { seed().toMutableList() }

    /** Favourites start with the first two videos. */
    private fun fav(req: Req) = list(req, "fav") { listOf("1", "2") }

    private fun pageOf(ids: List<String>, req: Req) =
        mapOf("list" to StubServer.page(ids.map { brief(it.toInt()) }, req))

    fun register() {
        // The feed answers the next five chapters on each call, wrapping round the catalogue.
        StubServer.route("video/videoHome") { req ->
            val feed = all.flatMap { v -> (1..CHAPTERS).map { c -> chapter(v, c) } }
            synchronized(lists) {
                val id = StubServer.user(req).id
                val from = feedPos[id] ?: 0
                feedPos[id] = (from + 5) % feed.size
                (from until from + 5).map { feed[it % feed.size] }
            }
        }
        // The short-drama list cycles the catalogue to 20 entries, so its first page of 18 is full.
        StubServer.route("video/findVideoList") { pageOf((0 until 20).map { i -> "${i % names.size + 1}" }, it) }
        StubServer.route("video/clickVideo") { req ->
            val id = req.str("videoId").orEmpty()
            val name = name(id)
            synchronized(lists) {
                val history = list(req, "history")
                history.remove(id); history.add(0, id)
                val v = id.toInt()
                mapOf(
                    "id" to id, "videoName" to name, "intro" to "《$name》共${CHAPTERS}集",
                    "chapterId" to "$v-1", "videoUrl" to url(v, 1)
                )
            }
        }
        StubServer.route("video/clickVideoChapter") { req ->
            val id = req.str("videoId").orEmpty()
            name(id)
            val chapters = (1..CHAPTERS).map { chapter(id.toInt(), it) }
            mapOf("list" to StubServer.page(chapters, req))
        }
        // A chapter may be watched when it is free or the user holds a short-video or full VIP.
        StubServer.route("video/userByVideoChapter") { req ->
            val u = StubServer.user(req)
            req.str("chapterId")?.endsWith("-1") == true || u.shortVideoVip || u.vip
        }
        StubServer.route("video/clickVideoCollect") { req ->
            val id = req.str("videoId").orEmpty()
            name(id)
            synchronized(lists) { fav(req).apply { if (id !in this) add(0, id) } }
            "true"
        }
        StubServer.route("video/findVideoCollectList") { req -> synchronized(lists) { pageOf(fav(req).toList(), req) } }
        StubServer.route("video/findShelfList") { req -> synchronized(lists) { pageOf(list(req, "history").toList(), req) } }
        // Removes the ids given as the list's text, e.g. "[3, 7]"; "true" only when one was removed.
        StubServer.route("video/videoDeleteFavorites") { req ->
            val ids = (req.str("bookIdList") ?: "").trim('[', ']').split(",").map { it.trim().trim('"') }.toSet()
            synchronized(lists) { fav(req).removeAll { it in ids } }.toString()
        }
        StubServer.route("video/videoSearchFor") { req ->
            val key = req.str("videoName").orEmpty().trim()
            if (key.isEmpty()) emptyList() else all.filter { names[it - 1].contains(key, true) }.map { brief(it) }
        }
        StubServer.route("video/userVideoReadingRecordStart") { req ->
            val id = req.str("videoId").orEmpty()
            name(id)
            synchronized(lists) {
                val recordsId = "r${++recordSeq}"
                records[recordsId] = id
                recordsId
            }
        }
        StubServer.route("video/userVideoReadingRecordEnd") { req ->
            synchronized(lists) { (records.remove(req.str("recordsId")) != null).toString() }
        }
    }
}
