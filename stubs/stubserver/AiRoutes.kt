// Part of the server stand-in (see StubServer.kt): companions, chat, unlock, scenes and feedback; the reply is made from the message, over a small seed.
package stubserver

import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the AI companion endpoints over a seed of two companions with scenes. Each user has
 * FREE messages per companion; a restore after an ad adds FREE more; VIP users are never locked.
 * The AI reply is a plain stand-in made from the message.
 */
object AiRoutes {
    const val FREE = 3

    private val companions = listOf(
        mapOf("id" to 1L, "name" to "小柔", "intro" to "温柔的邻家女孩", "greeting" to "你来啦，今天过得怎么样？", "unlockType" to "ad"),
        mapOf("id" to 2L, "name" to "阿哲", "intro" to "爱讲故事的学长", "greeting" to "嗨，想听个故事吗？", "unlockType" to "sdk")
    )
    private val scenes = listOf(
        mapOf("id" to 11L, "roleId" to 1L, "title" to "雨夜书店", "opening" to "外面雨好大，要一起等雨停吗？"),
        mapOf("id" to 12L, "roleId" to 1L, "title" to "海边散步", "opening" to "你看，晚霞好美。"),
        mapOf("id" to 21L, "roleId" to 2L, "title" to "社团招新", "opening" to "要不要加入我们故事社？")
    )

    /** Messages per "userId-companionId", role user or ai. */
    val messages = ConcurrentHashMap<String, MutableList<Map<String, String>>>()
    /** Messages a user may still send per "userId-companionId". */
    private val allowance = ConcurrentHashMap<String, Int>()
    /** Feedback kept so a run can read it. */
    val feedbacks: MutableList<Pair<String, String>> = java.util.Collections.synchronizedList(mutableListOf())

    private fun companion(id: String?) =
        companions.firstOrNull { "${it["id"]}" == id } ?: throw StubError(404, "角色不存在")

    private fun scene(id: String?) = scenes.firstOrNull { "${it["id"]}" == id } ?: throw StubError(404, "场景不存在")

    private fun key(req: Req) = "${StubServer.user(req).id}-${companion(req.str("companionId"))["id"]}"

    private fun unlocked(req: Req) = StubServer.user(req).vip || allowance.getOrPut(key(req)) { FREE } > 0

    fun register() {
        StubServer.route("ai/role-companion/list") { req -> StubServer.page(companions, req) }
        StubServer.route("ai/role-companion/detail") { req -> companion(req.str("companionId")) }
        StubServer.route("ai/role-chat/init") { req ->
            val c = companion(req.str("companionId"))
            mapOf("greeting" to c["greeting"], "messages" to messages[key(req)].orEmpty())
        }
        StubServer.route("ai/chat/unlock-check") { req ->
            val c = companion(req.str("companionId"))
            mapOf("unlocked" to unlocked(req), "unlockType" to c["unlockType"], "adGroupId" to "ai_unlock", "needNum" to 1, "doneNum" to 0)
        }
        StubServer.route("ai/role-chat/send") { req ->
            if (!unlocked(req)) throw StubError(403, "聊天次数已用完")
            val k = key(req)
            if (!StubServer.user(req).vip) allowance.merge(k, -1, { a, b -> a + b })
            val msg = req.str("message").orEmpty()
            val reply = "${companion(req.str("companionId"))["name"]}听到你说「$msg」，想多聊聊。"
            messages.getOrPut(k) { mutableListOf() }.apply { add(mapOf("role" to "user", "content" to msg)); add(mapOf("role" to "ai", "content" to reply)) }
            mapOf("reply" to reply)
        }
        StubServer.route("v3/companion/chat/restore") { req ->
            if (req.str("type") == "ad") allowance.merge(key(req), FREE, { a, b -> a + b })
            mapOf("unlocked" to unlocked(req))
        }
        StubServer.route("v3/companion/chat/all") { req ->
            val uid = StubServer.user(req).id
            mapOf("list" to companions.mapNotNull { c ->
                messages["$uid-${c["id"]}"]?.lastOrNull()?.let { mapOf("companionId" to c["id"], "companionName" to c["name"], "lastMessage" to it["content"]) }
            })
        }
        StubServer.route("v3/companion/chat/last-session") { req ->
            val uid = StubServer.user(req).id
            val c = companions.firstOrNull { messages.containsKey("$uid-${it["id"]}") } ?: companions[0]
            mapOf("companionId" to c["id"], "companionName" to c["name"], "lastMessage" to messages["$uid-${c["id"]}"]?.lastOrNull()?.get("content"))
        }
        StubServer.route("ai/scene/list") { req -> scenes.filter { "${it["roleId"]}" == req.str("roleId") } }
        StubServer.route("ai/scene/detail") { req -> scene(req.str("sceneId")) }
        StubServer.route("ai/scene/experience") { req -> scene(req.str("sceneId")); mapOf("experienced" to true) }
        StubServer.route("v3/scene/enter") { req -> scene(req.str("sceneId")) }
        StubServer.route("ai/scene/replies") { req -> mapOf("reply" to "「${scene(req.str("sceneId"))["title"]}」里，TA回应了你的「${req.str("message").orEmpty()}」。") }
        StubServer.route("feedback/role") { req -> feedbacks.add(req.str("role").orEmpty() to req.str("scene").orEmpty()) }
    }
}
