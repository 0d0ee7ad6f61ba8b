// Part of the server stand-in (see StubServer.kt): member assets, nickname, phone, recharge records and refund, over a small seed.
package stubserver

import java.text.SimpleDateFormat
import java.util.Locale

object MineRoutes {
    /** Refund questionnaire switch sent by refund/config; tests may flip it. */
    @Volatile var questionnaireEnabled = false

    private val assetNames = mapOf("1" to "头像框", "2" to "铭牌", "4" to "背景墙")
    private val comics = (1..6).map {
        mapOf("id" to "m$it", "title" to "会员漫画$it", "cover" to "", "classId" to "${it % 2 + 1}", "serialize" to "${it % 2}")
    }
    private val equities = (1..3).map { mapOf("id" to "e$it", "name" to "会员权益$it", "img" to "") }

    /** A type's three assets: two free, the third unlocked only for VIP users. */
    private fun assets(u: StubUser, type: String): List<Map<String, Any?>> {
        val name = assetNames[type] ?: throw StubError(400, "资产类型错误")
        return (1..3).map {
            mapOf(
                "userAssetId" to "$type-$it", "assetName" to "$name$it", "img" to "android.resource://com.lorrovia.album/drawable/user_head_box", "equityType" to type,
                "unlock" to if (it < 3 || u.vip) 1 else 0, "useDress" to if (u.usedAssets[type] == "$type-$it") 1 else 0
            )
        }
    }

    private const val DAY = 86_400_000L
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

    private fun orders(userId: String) = listOf("月卡会员" to "30", "季卡会员" to "68").mapIndexed { i, (t, p) ->
        val paid = (System.currentTimeMillis() / DAY - 3L * (i + 1)) * DAY
        mapOf("orderId" to "R$userId-${i + 1}", "title" to t, "price" to p, "createTime" to format.format(paid))
    }

    fun register() {
        StubServer.route("member/memberComicList") { req ->
            val classId = req.str("classId").orEmpty()
            val serialize = req.str("serialize").orEmpty()
            StubServer.page(comics.filter { (classId.isEmpty() || it["classId"] == classId) && (serialize.isEmpty() || it["serialize"] == serialize) }, req)
        }
        StubServer.route("member/equitiesList") { StubServer.page(equities, it) }
        StubServer.route("member/drawEquities") { req ->
            if (!StubServer.user(req).vip) throw StubError(403, "开通会员后可领取")
            equities.any { it["id"] == req.str("equityId") }
        }
        StubServer.route("member/assetList") { req -> assets(StubServer.user(req), req.str("equityType").orEmpty()) }
        StubServer.route("member/useToAsset") { req ->
            val u = StubServer.user(req)
            val type = req.str("equityType").orEmpty()
            val asset = assets(u, type).firstOrNull { it["userAssetId"] == req.str("userAssetId") }
                ?: throw StubError(404, "装扮不存在")
            if (asset["unlock"] != 1) throw StubError(403, "您还未拥有该装扮哦~")
            u.usedAssets[type] = asset["userAssetId"] as String
            // findUserInfo sends the used frame (1) and nameplate (2) images
            if (type == "1") u.headImgAssetImg = asset["img"] as String
            if (type == "2") u.nameplateAssetImg = asset["img"] as String
            true
        }
        StubServer.route("user/updateUserInfo") { req ->
            val name = req.str("nickname")?.trim()
            if (name.isNullOrEmpty()) throw StubError(400, "昵称不能为空")
            val u = StubServer.user(req)
            u.nickname = name
            req.str("sex")?.takeIf { it.isNotEmpty() }?.let { u.sex = it }
            true
        }
        StubServer.route("user/unbindPhone") { req ->
            val u = StubServer.user(req)
            if (u.phone.isNullOrEmpty()) throw StubError(400, "您还未绑定手机")
            u.phone = null
            true
        }
        // 充值记录: each user's two past orders, paid 3 and 6 days ago, which the refund flow starts from
        StubServer.route("vip/getRechargeMessageList") { req -> orders(StubServer.user(req).id) }
        StubServer.route("refund/config") { mapOf("questionnaireEnabled" to questionnaireEnabled) }
        StubServer.route("refund/preview") { req ->
            val order = orders(StubServer.user(req).id).firstOrNull { it["orderId"] == req.str("orderId") }
                ?: throw StubError(400, "订单不存在")
            val paid = format.parse(order["createTime"] as String)!!.time
            mapOf("activateTime" to order["createTime"], "usedDays" to ((System.currentTimeMillis() - paid) / DAY).toInt())
        }
    }
}
