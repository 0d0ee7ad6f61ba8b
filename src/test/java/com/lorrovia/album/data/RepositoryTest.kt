/*
 * Calls repositories directly against the stub server, without any UI, and checks paging, filters,
 * state changes seen by later calls, and error messages. setUp starts the server and signs in as
 * data-test, keeping the StubUser for its id. The helpers t, err and d wrap a block in
 * runBlocking, turn a thrown exception into its message, and unwrap body().data when a test calls
 * an ApiService directly.
 */
package com.lorrovia.album.data

import com.lorrovia.album.App
import com.lorrovia.album.AppHost
import com.lorrovia.album.data.api.*
import com.lorrovia.album.data.api.config.RetrofitConfig
import com.lorrovia.album.data.model.remote.BaseResponse
import com.lorrovia.album.data.repository.*
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response
import stubserver.AiRoutes
import stubserver.StubServer
import stubserver.StubUser

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    private lateinit var u: StubUser

    @Before fun setUp() { AppHost.startServer(); u = AppHost.signIn("data-test") }

    /**
     * Runs a suspending block to completion on the test thread.
     */
    private fun t(b: suspend () -> Unit) = runBlocking { b() }
    /**
     * Returns the message of the exception thrown by the block, or null when it succeeds.
     */
    private suspend fun err(b: suspend () -> Unit) = runCatching { b() }.exceptionOrNull()?.message
    /**
     * Throws if the body or its data is null, so a non-success envelope fails at the call site.
     */
    private fun <T> Response<BaseResponse<T>>.d() = body()!!.data!!

    // J38 Behavior: the report reaches the server
    @Test fun behavior() = t {
        assertEquals("true", BehaviorRepository().behaviorAdd("tp-data", "m", "click", null, null, null, null, null, null))
        assertTrue(StubServer.reports.any { it.first == "behavior/add" && it.second["triggerPoint"].asString == "tp-data" })
    }

    // J38 Member: paging, filter, VIP-only draw, use-asset switch seen in the next assetList, locked asset refused
    @Test fun member() = t {
        val r = MemberRepository()
        // Page 2 with size 2 holds the third and fourth items, m3 and m4.
        assertEquals(listOf("m3", "m4"), r.memberComicList(2, 2, null, null, null).map { it.id })
        // The filter value 1 keeps only m2, m4 and m6.
        assertEquals(listOf("m2", "m4", "m6"), r.memberComicList(1, 10, "1", null, null).map { it.id })
        // Page 2 with size 2 holds only e3, so there are three equities in all.
        assertEquals(listOf("e3"), r.equitiesList(2, 2).map { it.id })
        // A non-VIP user is refused with the server's message.
        assertEquals("开通会员后可领取", err { r.drawEquities("e1") })
        assertTrue(r.useToAsset(u.id, "1", "2-2", "2"))
        // Using asset 2-2 marks only the second entry of type 2 as in use.
        assertEquals(listOf(0, 1, 0), r.assetList(u.id, "2").map { it.useDress })
        assertEquals("您还未拥有该装扮哦~", err { r.useToAsset(u.id, "1", "2-3", "2") })
        // The repository keeps working after this sign-in, and the VIP account can now draw.
        StubServer.markVip(AppHost.signIn("data-vip").token)
        assertTrue(r.drawEquities("e1"))
    }

    // J38 Teenager: list, name search, paging, password, code check
    @Test fun teenager() = t {
        val r = TeenagerRepository()
        assertEquals(4, r.teenagerList()!!.size)
        // Only t2 matches the name search.
        assertEquals(listOf("t2"), r.teenagerPageByName("十万", 1, 10)!!.list!!.map { it.id })
        // An empty name matches every entry; page 2 with size 2 gives t3 and t4.
        assertEquals(listOf("t3", "t4"), r.teenagerPageByName("", 2, 2)!!.list!!.map { it.id })
        assertTrue(r.setPwd("1", "1234")!!)
        // Only 123456 is accepted as the code.
        assertEquals(listOf(true, false), listOf("123456", "000000").map { r.verificationCode("13800000000", it) })
    }

    // J38 Youliao: board paging and title search, a board's images
    @Test fun youliao() = t {
        val r = YouliaoRepository()
        val home = r.youliaoCoimgHome(2, 2, null)
        // The total counts all three boards, even though page 2 with size 2 holds only b3.
        assertEquals(3, home.total)
        assertEquals(listOf("b3"), home.list!!.map { it.mid })
        assertEquals(listOf("b2"), r.youliaoCoimgHome(1, 10, "城").list!!.map { it.mid })
        assertEquals(3, r.youliaoCoimgImages("b2").list!!.size)
    }

    // J38 Video: feed, paging, search, details into history, chapters, free chapter, favourite add/delete, records
    @Test fun video() = t {
        val r = VideoRepository()
        assertEquals(5, r.videoHomeList().size)
        // Page 2 with size 3 starts at the fourth video.
        assertEquals(listOf("4", "5", "6"), r.getFindVideoList(2, 3).list.map { it.id })
        assertEquals(listOf("3"), r.videoSearchFor("重生").map { it.id })
        assertEquals("重生之路", r.clickVideo("3").videoName)
        // Opening details with clickVideo puts video 3 first in the shelf history.
        assertEquals("3", r.findShelfList(1, 10).list[0].id)
        // Chapter page 2 with size 2 gives the third and fourth chapters.
        assertEquals(listOf("3-3", "3-4"), r.clickVideoChapter("3", 2, 2).list!!.map { it.chapterId })
        // Of the two, only the first chapter, 3-1, is free.
        assertEquals(listOf(true, false), listOf("3-1", "3-2").map { r.userByVideoChapter("3", it) })
        r.clickVideoCollect("3")
        assertTrue(r.getFindVideoCollectList(1, 10).list.any { it.id == "3" })
        assertEquals("true", r.videoDeleteFavorites("[3]"))
        assertFalse(r.getFindVideoCollectList(1, 10).list.any { it.id == "3" })
        // The record id returned by start is passed straight to end.
        assertEquals("true", r.userVideoReadingRecordEnd(r.userVideoReadingRecordStart("3")))
    }

    // J38 Vip: packages, methods, payments answer unpaid, companion status, recharge records
    @Test fun vip() = t {
        val r = VipRepository()
        assertEquals(3, r.getMemberPriceList().size)
        assertEquals(listOf(2, 2), listOf(r.getPaymentMethod("m1").size, r.getPaymentMethodV3().size))
        val o = r.initiationOfPayment(InitiationOfPaymentRequest("m1", "alipay", "vip", "")).orderId!!
        // A new order answers unpaid.
        assertEquals("false", r.queryPaymentResult(o))
        // The V3 call creates a separate order with a different id.
        assertNotEquals(o, r.initiationOfPaymentV3(InitiationOfPaymentsV3Request("m1", "alipay", "vip", "")).orderId)
        assertEquals("true", r.startPaymentFailed(o, "cancel"))
        assertEquals(listOf(2, 3), listOf(r.roleCompanionPackages().size, r.jointMemberPackages().size))
        assertFalse(r.roleCompanionStatus().vip || r.roleCompanionPersonStatus())
        // The first recharge record's order id is built from the user id.
        assertEquals("R${u.id}-1", r.getRechargeMessageList()[0].orderId)
    }

    // J38 Chat: companions, chat reply from the message, history, unlock after the free messages, scenes, feedback
    @Test fun chat() = t {
        val r = ChatRepository()
        val s = RetrofitConfig.createService(ChatApiService::class.java)
        assertEquals("小柔", r.roleCompanionList()[0].name)
        assertEquals("阿哲", s.roleCompanionDetail(RoleCompanionDetailRequest("2")).d().name)
        r.roleChatInit("1")
        // Each free message gets a reply that echoes it; after them, chat is locked until
        // chatRestore unlocks it with an ad.
        repeat(AiRoutes.FREE) { assertTrue(r.roleChatSend("1", "你好$it").reply!!.contains("你好$it")) }
        assertFalse(r.chatUnlockCheck("1").unlocked!!)
        assertTrue(r.chatRestore(ChatRestoreRequest("1", "ad", "0", "a")).unlocked!!)
        // The history's last message is the last free one sent, ending in 2.
        assertTrue(r.chatHistory().list!![0].lastMessage!!.contains("你好2"))
        assertEquals(1L, s.chatLastSession().d().companionId)
        assertEquals(listOf(11L, 12L), s.sceneList(SceneListRequest(1)).d().map { it.id })
        assertEquals("社团招新", s.sceneDetail(SceneDetailRequest("21")).d().title)
        assertTrue(s.sceneExperience(SceneExperienceRequest("11")).d().experienced!!)
        assertEquals("外面雨好大，要一起等雨停吗？", r.sceneEnter("11").opening)
        assertTrue(s.sceneReplies(SceneRepliesRequest("11", "hi")).d().reply!!.contains("hi"))
        r.feedbackRole("1", "11")
        assertTrue("1" to "11" in AiRoutes.feedbacks)
    }

    // J38 error path: a non-success envelope (unknown id, no token) reaches the caller with the server's message
    @Test fun errors() = t {
        // An unknown board id fails with the server's message.
        assertEquals("版块不存在", err { YouliaoRepository().youliaoCoimgImages("x") })
        // With the token emptied, the call is refused with the login message; setUp signs in
        // afresh before the next test.
        App.token = ""
        assertEquals("请先登录", err { MemberRepository().assetList(u.id, "1") })
    }
}
