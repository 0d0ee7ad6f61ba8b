// Stand-in for the app's server: a small HTTP server on loopback over a seed catalogue held by the
// *Routes files. Sign-in gives a token per device; payments always answer unpaid (only markVip, called
// by a test, makes a user VIP).
package stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

class StubError(val code: Int, message: String) : Exception(message)

class Req(val body: JsonObject, val token: String?) {
    fun str(name: String): String? = body.get(name)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
    fun int(name: String, default: Int = 0): Int = str(name)?.toIntOrNull() ?: default
}

class StubUser(val id: String, val token: String) {
    var nickname: String = "用户$id"
    var sex: String = "0"
    var phone: String? = null
    var vip = false
    var comicVip = false
    var novelVip = false
    var shortVideoVip = false
    var privateZoneVip = false
    var layer = "HIGH_VALUE"
    var headImgAssetImg: String? = null
    var nameplateAssetImg: String? = null
    val usedAssets: MutableMap<String, String> = ConcurrentHashMap()
}

object StubServer {
    val gson = Gson()
    private val routes = ConcurrentHashMap<String, (Req) -> Any?>()
    private val reportPaths = ConcurrentHashMap.newKeySet<String>()
    /** Requests to report paths (behaviour, ad reports), kept in order so a run can read them. */
    val reports: MutableList<Pair<String, JsonObject>> = Collections.synchronizedList(mutableListOf())
    private val usersByToken = ConcurrentHashMap<String, StubUser>()
    private val usersByDevice = ConcurrentHashMap<String, StubUser>()
    private var server: HttpServer? = null

    @Synchronized
    fun start(): Int {
        server?.let { return it.address.port }
        registerCore()
        AdsRoutes.register()
        StartRoutes.register()
        ComicRoutes.register()
        NovelRoutes.register()
        VideoRoutes.register()
        MineRoutes.register()
        AiRoutes.register()
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { exchange ->
            val path = exchange.requestURI.path.trimStart('/')
            val text = exchange.requestBody.readBytes().decodeToString()
            val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
            exchange.requestURI.rawQuery?.split('&')?.forEach {
                val kv = it.split('=', limit = 2)
                body.addProperty(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8"))
            }
            if (path in reportPaths) reports.add(path to body)
            val envelope = JsonObject()
            var type = "application/json; charset=utf-8"
            var bytes: ByteArray? = null
            try {
                val handler = routes[path] ?: throw StubError(404, "no such endpoint: $path")
                val data = handler(Req(body, exchange.requestHeaders.getFirst("token")))
                // Files (images, media) are served raw.
                if (data is ByteArray) {
                    bytes = data
                    type = if (path.endsWith(".png")) "image/png" else "application/octet-stream"
                }
                envelope.addProperty("code", 200)
                envelope.addProperty("msg", "success")
                if (bytes == null) envelope.add("data", gson.toJsonTree(data))
            } catch (e: StubError) {
                envelope.addProperty("code", e.code)
                envelope.addProperty("msg", e.message)
            }
            bytes = bytes ?: envelope.toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", type)
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        http.start()
        server = http
        return http.address.port
    }

    fun route(path: String, handler: (Req) -> Any?) {
        routes[path] = handler
    }

    /** A route whose requests are also kept in [reports]. */
    fun report(path: String, handler: (Req) -> Any? = { true }) {
        reportPaths.add(path)
        route(path, handler)
    }

    /** Signs a device in, one user and token per device id. */
    fun login(deviceId: String): StubUser = usersByDevice.getOrPut(deviceId) {
        val id = (usersByDevice.size + 1).toString()
        StubUser(id, "token-$id-${deviceId.hashCode().toUInt()}").also { usersByToken[it.token] = it }
    }

    fun userOrNull(req: Req): StubUser? = req.token?.let { usersByToken[it] }

    fun user(req: Req): StubUser = userOrNull(req) ?: throw StubError(401, "请先登录")

    /** The only way to make a user VIP: called by a test. */
    fun markVip(token: String) {
        usersByToken[token]?.apply { vip = true; comicVip = true; novelVip = true; shortVideoVip = true }
    }

    fun <T> page(list: List<T>, req: Req): List<T> {
        val size = req.int("pageSize", 10).coerceAtLeast(1)
        return list.drop((req.int("pageNo", 1).coerceAtLeast(1) - 1) * size).take(size)
    }

    /** The user info object sent to the app (UserInfoData). */
    fun userInfo(u: StubUser) = mapOf(
        "id" to u.id, "nickname" to u.nickname, "sex" to u.sex, "phone" to u.phone,
        "headImgAssetImg" to u.headImgAssetImg, "nameplateAssetImg" to u.nameplateAssetImg,
        "vip" to u.vip, "comicVip" to u.comicVip, "novelVip" to u.novelVip, "shortVideoVip" to u.shortVideoVip,
        "privateZoneVip" to u.privateZoneVip, "noRisk" to (u.layer != "RISK")
    )

    private fun registerCore() {
        report("behavior/add") { "true" }
        route("user/privateZoneLayer") { user(it).layer }
    }
}
