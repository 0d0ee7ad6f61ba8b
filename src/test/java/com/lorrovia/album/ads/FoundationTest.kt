/*
 * Robolectric tests for four shared singletons. DeviceIDManager's OAID, box id and umid listeners
 * are checked against their SpUtil caches. A behavior report is followed from BaseViewModel to the
 * stub server. BaseRepository.checkResponse's envelope checks are traced into a view model's error
 * and loading state. AppDataManager's interstitial rules are checked along with
 * TimeUtil.checkTime. Because DeviceIDManager, AppDataManager, UMConfigure and StubServer keep
 * state across tests, each test sets up its own server or config, and tearDown undoes the changes
 * that would reach later tests.
 */
package com.lorrovia.album.ads

import android.provider.Settings
import com.lorrovia.album.App
import com.lorrovia.album.AppHost
import com.lorrovia.album.common.DeviceIDManager
import com.lorrovia.album.common.base.BaseRepository
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.common.base.LoadingState
import com.lorrovia.album.common.utils.SpUtil
import com.lorrovia.album.common.utils.TimeUtil
import com.lorrovia.album.config.AppDataManager
import com.lorrovia.album.data.api.PrivateZoneApiService
import com.lorrovia.album.data.api.config.RetrofitConfig
import com.lorrovia.album.data.model.remote.AllConfigData
import com.lorrovia.album.data.model.remote.BaseResponse
import com.lorrovia.album.data.model.remote.SystemData
import com.lorrovia.album.data.model.remote.SystemInfoData
import com.umeng.commonsdk.UMConfigure
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import java.util.Vector

@RunWith(RobolectricTestRunner::class)
class FoundationTest {
    /**
     * UMConfigure.unavailable is switched on to force the umid timeout, listeners left on
     * DeviceIDManager would still get callbacks from later collections, and systemInfoData is
     * replaced by the interstitial test; all three are reset here.
     */
    @After fun tearDown() { UMConfigure.unavailable = false; DeviceIDManager.cleanListener(); AppDataManager.systemInfoData = null }

    // J5: OAID listener before the id arrives, OAID cache, box id callback and cache compare (the id kept, not called back), umid poll and timeout, cleanListener
    @Test fun deviceIds() {
        val app = App.instance
        val got = Vector<String>()
        val m = DeviceIDManager
        // The sleep and run let the collection started at app launch finish, so the in-memory OAID
        // must already match the cached value.
        Thread.sleep(500); AppHost.run(100)
        assertEquals(m.oaid, SpUtil.getString(app, "KEY_CACHED_OAID"))
        // Clearing both the cache and the field means the listener registered next is waiting
        // before any id is known, and must get exactly one callback once collection produces the
        // id.
        SpUtil.putString(app, "KEY_CACHED_OAID", ""); m.oaid = null
        m.getOaidAsync(object : DeviceIDManager.OaidListener {
            override fun onSuccess(oaid: String) { got += oaid }
            override fun onError(errorMsg: String) { got += errorMsg }
        })
        m.startCollectDeviceId(); AppHost.run(100)
        assertEquals(listOf(m.oaid), got); got.clear()
        // With a cached OAID present, the next collection must leave oaid equal to that cached
        // value.
        SpUtil.putString(app, "KEY_CACHED_OAID", "oaid-1")
        m.startCollectDeviceId(); AppHost.run(100)
        assertEquals("oaid-1", m.oaid)
        val box = object : DeviceIDManager.SmRiskListence { override fun getBoxId(boxId: String) { got += boxId } }
        m.getBoxIdAsync(box)
        // The current box id is written to the BOX_ID cache and the field cleared, so the next
        // collection compares a freshly read id with the cached one.
        SpUtil.putString(app, "BOX_ID", m.boxId); m.boxId = null
        m.startCollectDeviceId(); Thread.sleep(200)
        assertEquals(listOf(m.boxId), got)
        // Changing ANDROID_ID makes the next box id differ from the cached one, so a second
        // callback is expected.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "other")
        m.startCollectDeviceId(); Thread.sleep(200)
        // got[0] holds the first id and got[1] the new current boxId, and the two must differ; a
        // missing or repeated callback changes the size from 2.
        assertTrue(got.size == 2 && got[1] == m.boxId && got[0] != got[1])
        val um = object : DeviceIDManager.UmidListener {
            override fun onSuccess(umid: String) { got += "ok" }
            override fun onError(errorMsg: String) { got += errorMsg }
        }
        // The listener records the fixed string ok rather than the umid, so the check does not
        // depend on its value; the sleep gives the poll time to succeed.
        got.clear(); m.getUmidAsync(um); Thread.sleep(5000)
        assertEquals(listOf("ok"), got)
        assertEquals(m.umid, SpUtil.getString(app, "KEY_CACHED_UMID"))
        // With UMConfigure unavailable and the cached umid emptied, reinitialising and asking
        // again can only end in onError; the longer sleep lets the poll reach its timeout.
        got.clear(); UMConfigure.unavailable = true; SpUtil.putString(app, "KEY_CACHED_UMID", "")
        m.initUMConfigure(); m.getUmidAsync(um); Thread.sleep(5300)
        assertEquals(listOf("getUmid timeout"), got)
        // After cleanListener, a collection with yet another ANDROID_ID must reach no listener, so
        // the recorder stays empty.
        m.cleanListener(); got.clear()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "third")
        m.startCollectDeviceId(); Thread.sleep(200)
        assertEquals(listOf<String>(), got)
    }

    // J6: viewModel.behaviorAdd reaches the server through BehaviorRepository
    @Test fun behaviorAdd() {
        // reports is cleared so the single call below only sees the report sent by this
        // behaviorAdd.
        AppHost.startServer(); StubServer.reports.clear()
        BaseViewModel().behaviorAdd("t6", "m", "ty", "tg", "tt", "cn", "cd", "ref", "bd")
        Thread.sleep(300); AppHost.run(100)
        // single throws unless there is exactly one behavior/add report, so a missing or
        // duplicated send fails here; second is the JSON body read by field name.
        val r = StubServer.reports.single { it.first == "behavior/add" }.second
        assertEquals(listOf("t6", "bd"), listOf(r["triggerPoint"].asString, r["behaviorDetail"].asString))
    }

    // Issue 3: checkResponse's error paths, also surfaced to errorState from the stand-in's envelope
    @Test fun checkResponse() {
        val r = BaseRepository()
        // err returns the message of the exception checkResponse throws, or null when it returns
        // normally.
        fun err(c: Int, b: BaseResponse<String>?) = runCatching { r.checkResponse(c, "Bad Gateway", b) }.exceptionOrNull()?.message
        // A non-200 HTTP code fails even with a success envelope, and the message carries the
        // code, here 502.
        assertTrue(err(502, BaseResponse(200, "ok", "x"))!!.contains("502"))
        assertEquals("响应为空", err(200, null))
        assertEquals("请先登录", err(200, BaseResponse(401, "请先登录", null)))
        // A 200 envelope with a null message still returns its data unchanged.
        assertEquals("x", r.checkResponse(200, "OK", BaseResponse(200, null, "x")))
        // The token is emptied so privateZoneLayer gets a non-success envelope, which
        // checkResponse turns into an exception.
        AppHost.startServer(); App.token = ""
        val vm = BaseViewModel()
        // launchRequest runs the block; the exception's message is expected in errorState, with
        // loadingState set to Error.
        vm.launchRequest({ RetrofitConfig.createService(PrivateZoneApiService::class.java).privateZoneLayer().let { r.checkResponse(it.code(), it.message(), it.body()) } })
        Thread.sleep(300); AppHost.run(100)
        assertEquals("请先登录" to LoadingState.Error, vm.errorState.value to vm.loadingState.value)
    }

    // Issue 3: AppDataManager's interstitial rules, TimeUtil.checkTime
    @Test fun intersRulesAndCheckTime() {
        val m = AppDataManager
        // set replaces the whole config; only intersMode and vipInters change between calls, with
        // home as the only interstitial page and resume_inters as the only special point.
        fun set(mode: String, vip: Boolean) = m.setAllConfig(AllConfigData(SystemInfoData(system = SystemData(intersTime = 30, vipIntersTime = 0,
            intersMode = mode, vipInters = vip, intersPages = listOf("home"), specialIntersPoints = listOf("resume_inters"), combineInters = true))))
        set("page", false)
        assertFalse(m.isGlobalIntersMode(false))
        // In page mode, home shows for a non-VIP user; VIP gets false because vipInters is false;
        // an empty page and read are not in intersPages.
        assertEquals(listOf(true, false, false, false), listOf(m.shouldShowIntersAd("home", false), m.shouldShowIntersAd("home", true), m.shouldShowIntersAd("", false), m.shouldShowIntersAd("read", false)))
        // The special point follows the same VIP rule, and globalIntersEnable is false outside
        // global mode.
        assertEquals(listOf(true, false, false), listOf(m.shouldShowSpecialIntersAd("resume_inters", false), m.shouldShowSpecialIntersAd("resume_inters", true), m.globalIntersEnable(true)))
        assertTrue(m.shouldShowCombineIntersAd())
        // getIntersSeconds picks intersTime 30 for a non-VIP user and vipIntersTime 0 for a VIP
        // user.
        assertEquals(30L to 0L, m.systemInfoData!!.getIntersSeconds(false) to m.systemInfoData!!.getIntersSeconds(true))
        set("global", true)
        assertTrue(m.isGlobalIntersMode(true) && m.globalIntersEnable(true) && m.shouldShowIntersAd("home", true))
        m.systemInfoData = null
        // With no config loaded, every rule answers false.
        assertFalse(m.shouldShowIntersAd("home", false) || m.shouldShowSpecialIntersAd("resume_inters", false) || m.isGlobalIntersMode(false))
        // checkTime formats milliseconds as hours, minutes and seconds and drops leftover
        // milliseconds. For example, 3,723,999 ms is 3,723 s, which is 1 h 2 min 3 s. Likewise,
        // 90,059,000 ms is 90,059 s, which gives 25 h, so hours are not wrapped at 24.
        assertEquals(listOf("00:00:00", "01:02:03", "25:00:59"), listOf(0L, 3_723_999L, 90_059_000L).map { TimeUtil.checkTime(it) })
    }
}
