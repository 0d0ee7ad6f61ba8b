/*
 * Robolectric tests that drive the profile activities end to end: settings, nickname, decorations,
 * assets, background walls and the refund flow. Each test signs a user in through AppHost,
 * launches an activity, clicks views and then polls with until, which pumps the main looper, until
 * the expected texts, toasts, activity results or server-side user fields appear. The object that
 * signIn returns is the shared state: its fields are read back to check what the server stored.
 * MineRoutes is the other shared piece, and reset restores it after every test.
 */
package com.lorrovia.album.mine

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lorrovia.album.App
import com.lorrovia.album.AppHost
import com.lorrovia.album.R
import com.lorrovia.album.ad.AdTrigger
import com.lorrovia.album.ui.activity.mine.*
import com.lorrovia.album.ui.activity.vip.ExclusiveWallActivity
import com.lorrovia.album.ui.activity.vip.VIPPayActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.AdsRoutes
import stubserver.MineRoutes
import stubserver.StubError
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class MineTest {
    /**
     * refundFlow overrides refund/preview and may turn the questionnaire on, so both are put back
     * here before the next test.
     */
    @After fun reset() { MineRoutes.questionnaireEnabled = false; MineRoutes.register() }

    /**
     * The server must be running before signIn, and the value of startServer is dropped. The
     * caller gets the signed-in user.
     */
    private fun user(d: String) = AppHost.startServer().let { AppHost.signIn(d) }
    /**
     * The 300 ms of looper time lets the activity's first posted work and requests run before the
     * test looks at it.
     */
    private fun open(i: Intent) = AppHost.launch(i).also { AppHost.run(300) }
    private fun open(c: Class<*>) = open(Intent(App.instance, c))
    private fun Activity.tap(id: Int) { findViewById<View>(id).performClick(); AppHost.run(300) }
    /**
     * Clicks a view inside the most recently shown dialog. It throws if no dialog exists or the id
     * is not in it.
     */
    private fun dlg(id: Int) { ShadowDialog.getLatestDialog().findViewById<View>(id).performClick(); AppHost.run(300) }
    private fun toast(t: String) = until { ShadowToast.getTextOfLatestToast() == t }
    private fun texts() = AppHost.allTexts()
    private fun has(p: String) = texts().any { it.startsWith(p) }
    /**
     * Tries up to 200 times. Each try sleeps 20 ms of real time, so background threads can finish,
     * and then runs 50 ms of looper time. That is at most 4 s real and 10 s looper. The final
     * assertTrue reports a timeout.
     */
    private fun until(c: () -> Boolean) { repeat(200) { if (c()) return; Thread.sleep(20); AppHost.run(50) }; assertTrue(c()) }
    /**
     * Uses the i-th laid-out child, which equals adapter position i only while the list is
     * scrolled to its top.
     */
    private fun Activity.row(i: Int) = findViewById<RecyclerView>(R.id.recycler_view).getChildAt(i).performClick()
    /**
     * Each row's state label in screen order, so listOf("使用", "使用中") means the second row is the
     * one in use.
     */
    private fun states() = texts().filter { it.startsWith("使用") }
    private fun Activity.refundBtn() = findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).findViewById<View>(R.id.btn_refund).performClick()
    /**
     * Opens the recharge page for order "o1" directly, without going through the record list.
     */
    private fun recharge() = open(RefundRechargeActivity.intentOf(App.instance, RefundFlowData("o1")))
    /**
     * Reads the continue_refund flag from the activity's result intent. It is false when the extra
     * was never set.
     */
    private fun Activity.cont() = shadowOf(this).resultIntent.getBooleanExtra("continue_refund", false)

    // J28: banner (closed by its control) + interstitial, clear cache off the main thread, unbind without / with a phone
    @Test fun settings() {
        val u = user("set")
        val a = open(SettingActivity::class.java)
        val banner = a.findViewById<ViewGroup>(R.id.banner_ad_view)
        // The banner must hold exactly one ad row, and the interstitial's text must be on screen.
        until { banner.childCount == 1 && has("广告 interstitial") }
        (banner.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        // The close control is the second child of the row AdSdk.show adds to the container. After
        // the click, the banner must be empty and a "close" report for SETTING_BOTTOM must reach
        // the ads routes.
        until { banner.childCount == 0 && AdsRoutes.reports().any { it["triggerPoint"].asString == AdTrigger.SETTING_BOTTOM.value && it["behaviorType"].asString == "close" } }
        // Cache is cleared only after the confirm dialog's sure button is pressed.
        a.tap(R.id.clean_cache); dlg(R.id.sure)
        toast("清理完成")
        a.tap(R.id.unbind_phone)
        toast("您还未绑定手机")
        // Gives the server user a phone and signs in again under the same name, so the app sees
        // the bound phone.
        u.phone = "13800000000"; AppHost.signIn("set")
        a.tap(R.id.unbind_phone)
        // The unbind tap opened a new page, and it is now the current activity.
        AppHost.current()!!.tap(R.id.btn_unbind)
        toast("解绑成功")
        // The elvis operator reads the app's userInfo only when u.phone is already null, so this
        // passes only if both sides have dropped the phone.
        assertNull(u.phone ?: App.instance.userInfo.phone)
    }

    // J29: button off while empty, trimmed name + gender -> RESULT_OK
    @Test fun nickname() {
        val u = user("name")
        val a = open(Intent(App.instance, NameActivity::class.java).putExtra("name", "旧名").putExtra("gender", "1"))
        val et = a.findViewById<EditText>(R.id.name)
        val b = a.findViewById<Button>(R.id.button)
        // An empty name must disable the button.
        et.setText(""); assertFalse(b.isEnabled)
        et.setText("  新名 "); assertTrue(b.isEnabled)
        a.tap(R.id.button)
        until { shadowOf(a).resultCode == Activity.RESULT_OK }
        // The padded input is stored trimmed on both the server user and the app. The gender extra
        // "1" passes through unchanged.
        assertEquals(listOf("新名", "1", "新名"), listOf(u.nickname, u.sex, App.instance.userInfo.nickname))
    }

    // J30: header from the user, page extra, nameplate and frame choices reach the server and the header
    @Test fun decoration() {
        val u = user("deco")
        val a = open(Intent(App.instance, ChangeDecorationActivity::class.java).putExtra("page", 1))
        until { texts().contains(u.nickname) && has("头像框2") }
        assertEquals(1, a.findViewById<ViewPager2>(R.id.view_pager).currentItem)
        a.row(1)
        // Choosing the second frame moves "使用中" to it and stores "1-2" under asset type key "1".
        until { states() == listOf("使用", "使用中") && u.usedAssets["1"] == "1-2" }
        val medal = a.findViewById<ImageView>(R.id.medal_icon)
        // No nameplate medal is shown before one is chosen.
        assertNull(medal.drawable)
        a.findViewById<ViewPager2>(R.id.view_pager).currentItem = 0
        until { has("铭牌1") }
        a.row(0)
        // The nameplate choice is stored as "2-1" under key "2" and also puts a drawable on the
        // header's medal icon.
        until { u.usedAssets["2"] == "2-1" && medal.drawable != null }
    }

    // J31: my assets lists nameplates and walls
    @Test fun assets() {
        user("asset")
        open(MineAssetActivity::class.java)
        until { texts().containsAll(listOf("我的资产", "铭牌1", "背景墙3")) }
    }

    // J33: type 4 list, locked toast, switching keeps one wall in use
    @Test fun wall() {
        val u = user("wall")
        val a = open(ExclusiveWallActivity::class.java)
        until { has("背景墙3") }
        a.row(0)
        // The first wall starts in use.
        until { states() == listOf("使用中", "使用") }
        a.row(1)
        // Only one wall stays in use after switching, and the server records "4-2" under key "4".
        until { states() == listOf("使用", "使用中") && u.usedAssets["4"] == "4-2" }
        a.row(2)
        // The third wall is not owned, so selecting it only toasts.
        toast("您还未拥有该装扮哦~")
    }

    // J34: record -> refund dialog -> recharge page; continue_refund on each exit
    @Test fun refund() {
        user("refund")
        val rec = open(RechargeRecordActivity::class.java)
        until { has("订单号") }
        rec.refundBtn()
        until { has("误充") }
        // Confirming the dialog opens the recharge page, which becomes the current activity.
        dlg(R.id.sure)
        val r = AppHost.current()!!
        until { r.findViewById<Button>(R.id.btn_recharge).text == "重新充值并支付 ￥68" }
        r.tap(R.id.btn_recharge)
        assertTrue(AppHost.current() is VIPPayActivity)
        // Feeds a successful VIPPayActivity result back to r. After that, r finishes without
        // asking to continue the refund.
        shadowOf(r).receiveResult(Intent(r, VIPPayActivity::class.java), Activity.RESULT_OK, Intent())
        assertFalse(r.cont())
        val r2 = recharge(); r2.tap(R.id.btn_refund)
        assertTrue(r2.cont())
        // Hands r2's result intent to the record list, which answers with the customer-service
        // toast.
        shadowOf(rec).receiveResult(Intent(rec, RefundRechargeActivity::class.java), Activity.RESULT_OK, shadowOf(r2).resultIntent)
        toast("请联系客服办理退款")
        val r3 = recharge(); r3.tap(R.id.back)
        // Tapping back on r3 shows the retention dialog with the membership days.
        assertTrue(has("您已享受会员 3 天"))
        dlg(R.id.btn_continue)
        assertFalse(r3.cont())
        // The system back press leads to the same dialog, where btn_refund sets continue_refund to
        // true.
        val r4 = recharge(); r4.onBackPressed(); dlg(R.id.btn_refund)
        assertTrue(r4.cont())
        assertTrue(listOf(r, r2, r3, r4).all { it.isFinishing })
    }

    // J34 rules: RefundEntryFlow waits 2 s for a missing preview; questionnaire on goes to the explanation page
    @Test fun refundFlow() {
        user("flow")
        StubServer.route("refund/preview") { throw StubError(500, "预览失败") }
        val rec = open(RechargeRecordActivity::class.java)
        until { has("订单号") }
        // With the preview failing, the dialog is still absent at 1.5 s.
        rec.refundBtn(); AppHost.run(1500)
        assertFalse(has("误充"))
        // At 2.1 s in total the dialog has appeared, so the flow gave up waiting for the preview
        // after about 2 s.
        AppHost.run(600)
        assertTrue(has("误充"))
        dlg(R.id.close)
        MineRoutes.questionnaireEnabled = true
        rec.refundBtn()
        // With the questionnaire on, the refund button leads to the explanation page first, and
        // its next button leads on to recharge.
        until { AppHost.current() is RefundExplanationActivity }
        AppHost.current()!!.tap(R.id.btn_next)
        assertTrue(AppHost.current() is RefundRechargeActivity)
    }
}
