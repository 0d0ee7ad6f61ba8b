// Part of the server stand-in (see StubServer.kt): comics, chapters, banners, hot search, rankings, reading history and unlocks, over a small seed.
package stubserver

import java.util.UUID

object ComicRoutes {
    private class Comic(val id: Int, val name: String, val author: String, val type: String, val rankType: String, val scores: Map<String, Int>)

    private val comics = listOf(
        Comic(1, "春日来信", "木瓜黄", "GIRL", "danman", mapOf("ri" to 30, "yue" to 500, "zong" to 9000)),
        Comic(2, "星河旅人", "青柠", "GIRL", "danman", mapOf("ri" to 80, "yue" to 300, "zong" to 7000)),
        Comic(3, "海风与你", "北岛", "GIRL", "hanman", mapOf("ri" to 50, "yue" to 900, "zong" to 5000)),
        Comic(4, "月下剑客", "南山", "BOY", "hanman", mapOf("ri" to 20, "yue" to 200, "zong" to 8000)),
        Comic(5, "机甲少年", "铁木", "BOY", "danman", mapOf("ri" to 90, "yue" to 100, "zong" to 3000)),
        Comic(6, "深夜食堂街", "夜行", "BOY", "hanman", mapOf("ri" to 10, "yue" to 600, "zong" to 6000)),
        Comic(7, "云端城堡", "白鹭", "GIRL", "danman", mapOf("ri" to 60, "yue" to 400, "zong" to 4000))
    ) + (8..14).map { Comic(it, "漫画$it", "作者$it", if (it % 2 == 0) "GIRL" else "BOY", "hanman", mapOf("ri" to it, "yue" to it * 10, "zong" to it * 100)) }
    private const val CHAPTERS = 5
    private val banners = comics.map { mapOf("title" to it.name, "img" to "", "comicId" to "${it.id}", "sortWeight" to it.id * 10 % 7, "type" to it.type) }
    private val hot = linkedMapOf("星河" to 12, "剑客" to 30, "春日" to 25, "机甲" to 8)

    // Per user id: reading history (newest first), unlocked chapter ids, open extra-ad task tokens.
    private val history = HashMap<String, MutableList<Pair<Int, String>>>()
    private val unlocked = HashMap<String, MutableSet<String>>()
    private val tasks = HashMap<String, String>()

    private fun brief(c: Comic) = mapOf("id" to "${c.id}", "name" to c.name, "img" to "", "author" to c.author, "intro" to "《${c.name}》的简介")
    private fun comic(id: String?) = comics.firstOrNull { "${it.id}" == id } ?: throw StubError(404, "漫画不存在")
    /** Chapter ids are comicId * 100 + number. */
    private fun chapterComic(chapterId: String?) = comic("${(chapterId?.toIntOrNull() ?: 0) / 100}")
    private fun <T> forUser(map: HashMap<String, T>, req: Req, seed: () -> T) = synchronized(this) { map.getOrPut(StubServer.user(req).id, seed) }

    private fun details(c: Comic, req: Req): Map<String, Any?> {
        val u = StubServer.userOrNull(req)
        val open = u?.let { forUser(unlocked, req) { mutableSetOf() } }.orEmpty()
        val chapters = (1..CHAPTERS).map { i ->
            val id = "${c.id * 100 + i}"
            // Chapters 1-2 free, 3 one ad, 4-5 three ads (member unlock); comic VIPs read all.
            mapOf("id" to id, "name" to "第${i}话", "isLock" to (i > 2 && id !in open && u?.comicVip != true),
                "modules" to listOf(if (i == 3) mapOf("unlockType" to "ad", "unlockValue" to 1) else mapOf("unlockType" to "vipAd", "unlockValue" to 3)))
        }
        return mapOf("comicInfo" to brief(c), "chapterList" to chapters,
            "memberBean" to mapOf("id" to "m${c.id}"),
            "barrageList" to listOf("太好看了", "追更中", "画风绝了", "等下一话"))
    }

    private fun unlock(req: Req): String {
        val chapterId = req.str("chapterId")
        chapterComic(chapterId)
        forUser(unlocked, req) { mutableSetOf() }.add(chapterId!!)
        return "true"
    }

    fun register() {
        StubServer.route("comic/homeList") { req ->
            val list = comics.filter { it.type == req.str("type") }.map(::brief)
            mapOf("list" to StubServer.page(list, req))
        }
        StubServer.route("comic/bannerList") { req -> banners.filter { it["type"] == req.str("type") } }
        StubServer.route("comic/homeSearchRanking") { synchronized(hot) { hot.map { mapOf("searchKeyword" to it.key, "searchCount" to it.value) } } }
        StubServer.route("comic/homeComicSearch") { req ->
            val keyword = req.str("keyword").orEmpty()
            synchronized(hot) { hot[keyword] = (hot[keyword] ?: 0) + 1 }
            comics.filter { it.name.contains(keyword) || it.author.contains(keyword) }.map(::brief)
        }
        StubServer.route("comic/mangaRanking") { req ->
            val sort = req.str("sort") ?: "zong"
            StubServer.page(comics.filter { it.rankType == req.str("type") }.sortedByDescending { it.scores[sort] ?: 0 }.map(::brief), req)
        }
        StubServer.route("comic/findComicShelf") { req ->
            val list = synchronized(this) { forUser(history, req) { mutableListOf() }.toList() }
                .map { (id, chapter) -> brief(comic("$id")) + ("chapterName" to chapter) }
            mapOf("list" to StubServer.page(list, req))
        }
        StubServer.route("comic/userClicksOnComic") { req -> details(comic(req.str("comicId")), req) }
        StubServer.route("comic/userReadingRecordStart") { req ->
            val c = chapterComic(req.str("chapterId"))
            synchronized(this) {
                val list = forUser(history, req) { mutableListOf() }
                list.removeAll { it.first == c.id }
                list.add(0, c.id to "第${req.int("number", 1)}话")
            }
            "true"
        }
        StubServer.route("comic/serverCallback", ::unlock)
        StubServer.route("comic/menberUserClicksOnChapter", ::unlock)
        StubServer.route("comic/chapterUnlockExtraAdStart") { req ->
            chapterComic(req.str("chapterId"))
            "task-${UUID.randomUUID()}".also { synchronized(tasks) { tasks[it] = StubServer.user(req).id } }
        }
        StubServer.route("comic/chapterUnlockExtraAdComplete") { req ->
            synchronized(tasks) { tasks.remove(req.str("taskToken")) } ?: throw StubError(400, "任务不存在或已领取")
            "true"
        }
    }
}
