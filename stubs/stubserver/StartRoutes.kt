// Part of the server stand-in (see StubServer.kt): configuration, sign-in, user, version, VIP packages and payments (always unpaid), teenager mode, over a small seed.
package stubserver

import com.lorrovia.album.data.api.config.RetrofitConfig
import java.util.concurrent.atomic.AtomicInteger

object StartRoutes {
    /** The latest release (empty: the app's own, at the base URL); an app asking with a lower versionCode is told to update. A test may set another. */
    @Volatile
    var release: Map<String, Any?> = emptyMap()

    private fun latest() = release.ifEmpty {
        mapOf("versionCode" to 1, "versionNumber" to "1.0.0", "content" to "首个版本", "apkPath" to "${RetrofitConfig.baseUrl}apk/album-1.0.0.apk",
            "isForceUpdate" to false, "tksyVersionUpdateSubChannelId" to 1)
    }

    private val orderNo = AtomicInteger()

    val config = mapOf(
        "sys" to mapOf(
            "ad" to mapOf("id" to "1", "appId" to "app-1", "bannerId" to "banner-1", "intersId" to "inters-1",
                "nativeId" to "native-1", "rewardId" to "reward-1", "splashId" to "splash-1"),
            "system" to mapOf("searchBool" to true, "intersTime" to 60, "vipIntersTime" to 0, "intersMode" to "page",
                "vipInters" to false, "intersPages" to listOf("home", "detail", "search"),
                "specialIntersPoints" to listOf("navigation_changed", "resume_inters"), "combineInters" to true)
        ),
        "advertisement" to mapOf(
            "numberOfAds" to 3, "openScreenImage" to "", "imageJson" to emptyList<String>(),
            "progressImageJson" to emptyList<String>(), "imageAdCountJson" to listOf(1, 2, 3),
            "titleOfAds" to "观看广告即可免费阅读全部内容", "isMinor" to "0", "buttonCooldown" to 500,
            "buttonSettings" to listOf(
                mapOf("button1Text" to "看广告", "button2Text" to "", "enabled" to 0),
                mapOf("button1Text" to "看广告", "button2Text" to "开通会员", "enabled" to 1)
            )
        )
    )

    private fun pkg(id: String, title: String, price: String, sort: Int? = null, selected: Boolean = false) =
        mapOf("id" to id, "title" to title, "price" to price, "sort" to sort, "selected" to selected)

    private val members = listOf(pkg("m1", "月卡会员", "30"), pkg("m2", "季卡会员", "68", selected = true), pkg("m3", "年卡会员", "198"))
    private val joint = listOf(pkg("j2", "会员+视频联合季卡", "88", 2), pkg("j3", "会员+音乐联合月卡", "25"), pkg("j1", "会员+视频联合月卡", "35", 1))
    private val zone = listOf(pkg("z2", "隐区年卡", "168", 2), pkg("z1", "隐区月卡", "28", 1), pkg("z3", "隐区体验卡", "6"))
    private val companion = listOf(pkg("c1", "陪伴月卡", "18"), pkg("c2", "陪伴年卡", "128"))
    private val payMethods = listOf(mapOf("payType" to "alipay", "name" to "支付宝"), mapOf("payType" to "wechat", "name" to "微信支付"))
    private val teenager = listOf("成语故事", "十万个为什么", "科学小实验", "古诗词").mapIndexed { i, n -> mapOf("id" to "t${i + 1}", "name" to n, "img" to "") }

    private fun order() = mapOf("orderId" to "order-${orderNo.incrementAndGet()}", "payUrl" to "")

    fun register() {
        StubServer.route("config/getAllConfig") { config }
        StubServer.route("user/login") { mapOf("token" to StubServer.login(it.str("deviceId").orEmpty().ifEmpty { "anonymous" }).token) }
        StubServer.route("user/loginValid") { (StubServer.userOrNull(it) != null).toString() }
        StubServer.route("user/openApp") { StubServer.user(it); "true" }
        StubServer.route("user/findUserInfo") { StubServer.userInfo(StubServer.user(it)) }
        StubServer.route("system/versionUpdate") { req ->
            val r = latest()
            r + ("isUpdate" to ((req.str("versionCode")?.toLongOrNull() ?: 0) < (r["versionCode"] as Number).toLong()))
        }
        StubServer.route("system/closeVersionUpdate") { "true" }

        StubServer.route("vip/getPaymentMethod") { payMethods }
        StubServer.route("vip/getPaymentMethodV3") { payMethods }
        StubServer.route("vip/getMemberPriceListV3") { members }
        StubServer.route("vip/initiationOfPayments") { StubServer.user(it); order() }
        StubServer.route("vip/initiationOfPaymentsV3") { StubServer.user(it); order() }
        // Billing stand-in: no payment ever completes here.
        StubServer.route("vip/queryPaymentResult") { "false" }
        StubServer.route("vip/startPaymentFailed") { "true" }
        StubServer.route("vip/roleCompanion/packages") { companion }
        StubServer.route("vip/roleCompanion/status") { mapOf("vip" to StubServer.user(it).vip) }
        StubServer.route("vip/roleCompanion/personStatus") { StubServer.user(it).vip }
        StubServer.route("vip/jointMember/packages") { joint }
        StubServer.route("vip/privateZone/packages") { zone }

        StubServer.route("teenager/list") { teenager }
        StubServer.route("teenager/pageByName") { req ->
            val found = teenager.filter { (it["name"] as String).contains(req.str("name").orEmpty()) }
            mapOf("list" to StubServer.page(found, req), "total" to found.size)
        }
        StubServer.route("teenager/setPwd") { StubServer.user(it); true }
        StubServer.route("teenager/verificationCode") { it.str("code") == "123456" }
    }
}
