/*
 * Robolectric UI tests for the AI companion tab, driven against the stub server's AI routes. They
 * cover unlocking chat with a rewarded ad, the more menu's feedback and record screens, the
 * recharge path, and the companion and scene lists. host signs in, launches MainActivity, selects
 * tab index 2 and waits for scenes to load, and it sets the fragment every other helper reads.
 * Waits are done by polling with until rather than by fixed sleeps. reset restores the ad outcome
 * and the AI routes that tests change.
 */
package com.lorrovia.album.ai

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cssky.adadapter.AdSdk
import com.lorrovia.album.App
import com.lorrovia.album.AppHost
import com.lorrovia.album.R
import com.lorrovia.album.ui.activity.MainActivity
import com.lorrovia.album.ui.activity.ai.ChatRecordActivity
import com.lorrovia.album.ui.fragment.ai.PartnerPageFragment
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.AiRoutes
import stubserver.StubError
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class AiTest {
    /**
     * adUnlock switches the ad outcome and scenes replaces the v3/scene/enter route, so both are
     * put back for later tests.
     */
    @After fun reset() { AdSdk.outcome = AdSdk.Outcome.REWARD; AiRoutes.register() }

    private lateinit var f: PartnerPageFragment
    /**
     * Each test passes its own sign-in name; host returns the signed-in user and must run before
     * any other helper, since f is only set here.
     */
    private fun host(d: String) = AppHost.startServer().let { AppHost.signIn(d) }.also {
        val m = AppHost.launch(Intent(App.instance, MainActivity::class.java)) as MainActivity
        m.adsDialog!!.dismiss()
        m.binding.tabLayout.getTabAt(2)!!.select()
        f = m.currentFragment as PartnerPageFragment
        until { f.binding.sceneContainer.childCount > 0 }
    }
    /**
     * Polls up to 200 rounds of a 20 ms sleep plus a host run, then asserts once more, so a
     * condition that never holds fails instead of passing silently.
     */
    private fun until(c: () -> Boolean) { repeat(200) { if (c()) return; Thread.sleep(20); AppHost.run(50) }; assertTrue(c()) }
    private fun run() = AppHost.run(300)
    private fun chat() = f.binding.tvChat.text.toString()
    private fun send(t: String) {
        f.binding.etMessage.setText(t); f.binding.btnSend.performClick()
        // A sent message shows in the chat wrapped in corner quotes; once the free messages are
        // used up, a dialog appears instead, which also ends the wait.
        until { "「$t」" in chat() || ShadowDialog.getLatestDialog()?.isShowing == true }
    }
    /**
     * Clicks a view on the most recent dialog, then lets the host run.
     */
    private fun dlg(id: Int) { ShadowDialog.getLatestDialog().findViewById<View>(id).performClick(); run() }
    private fun more(id: Int) { f.binding.tvMore.performClick(); dlg(id) }

    // J36: companion, chat init/send; locked -> unlock dialog -> AITipDialog (ads); only a verified ad counts, chatRestore then sends
    @Test fun adUnlock() {
        host("ai-ad")
        assertEquals("小柔", f.binding.tvName.text.toString())
        until { chat().startsWith("小柔：你来啦") }
        // The free messages all go through, and the reply echoing m2 must be in the chat.
        repeat(AiRoutes.FREE) { send("m$it") }
        assertTrue("小柔：小柔听到你说「m2」" in chat())
        // This message is past the free limit, so it opens the unlock dialog instead of being
        // sent.
        send("再聊")
        dlg(R.id.btn_unlock)
        val tip = ShadowDialog.getLatestDialog()
        AdSdk.outcome = AdSdk.Outcome.NO_REWARD
        // With no reward, the tip dialog stays open and the held message is not sent.
        tip.findViewById<View>(R.id.btn_submit).performClick(); AppHost.run(2000)
        assertTrue(tip.isShowing && "「再聊」" !in chat())
        AdSdk.outcome = AdSdk.Outcome.REWARD
        tip.findViewById<View>(R.id.btn_submit).performClick()
        until { !tip.isShowing && "小柔听到你说「再聊」" in chat() }
    }

    // J36: more -> feedback -> feedbackRole; record -> ChatRecordActivity -> that companion; SDK tip -> goSDK -> recharge dialog
    @Test fun moreAndSdk() {
        val u = host("ai-sdk")
        // Seeds one stored message for this user and companion 2, keyed by user id and companion
        // id, so the record screen has a row to show.
        AiRoutes.messages["${u.id}-2"] = mutableListOf(mapOf("role" to "ai", "content" to "讲完了"))
        more(R.id.tv_feedback)
        val fb = ShadowDialog.getLatestDialog()
        fb.findViewById<EditText>(R.id.et_role).setText("学姐")
        fb.findViewById<EditText>(R.id.et_scene).setText(" 图书馆 ")
        dlg(R.id.btn_submit)
        // The scene text was entered with spaces around it, and the recorded feedback expects it
        // trimmed.
        until { "学姐" to "图书馆" in AiRoutes.feedbacks && ShadowToast.getTextOfLatestToast() == "感谢反馈" }
        more(R.id.tv_record)
        val rec = AppHost.current() as ChatRecordActivity
        val row = { rec.binding.llList.getChildAt(0) as TextView? }
        until { row()?.text.toString() == "阿哲：讲完了" }
        row()!!.performClick()
        val a = f.requireActivity()
        // The record row's result is delivered back to the fragment's activity by hand; the shown
        // name then switches to that companion.
        shadowOf(a).receiveResult(Intent(a, ChatRecordActivity::class.java), Activity.RESULT_OK, shadowOf(rec).resultIntent)
        assertEquals("阿哲", f.binding.tvName.text.toString())
        // One more send than the free count, so the last send hits the lock; unlocking and then
        // cancelling leads to the recharge dialog with its price.
        repeat(AiRoutes.FREE + 1) { send("s$it") }
        dlg(R.id.btn_unlock)
        dlg(R.id.btn_cancel)
        until { "￥18" in AppHost.allTexts() }
    }

    // J36 + J37: the companions listed and chosen by a tap; the companion's scenes (loadSceneList), entering one (sceneEnter), a refused one's message
    @Test fun scenes() {
        host("ai-scene")
        val c = f.binding.companionContainer
        val s = f.binding.sceneContainer
        // Companions and scenes are listed in server order, each as a TextView, with scene titles
        // in brackets.
        assertEquals(listOf("小柔", "阿哲"), (0 until c.childCount).map { "${(c.getChildAt(it) as TextView).text}" })
        assertEquals(listOf("【雨夜书店】", "【海边散步】"), (0 until s.childCount).map { "${(s.getChildAt(it) as TextView).text}" })
        s.getChildAt(0).performClick()
        until { "剧情·雨夜书店：外面雨好大" in chat() }
        c.getChildAt(1).performClick()
        until { chat().startsWith("阿哲：嗨") && s.childCount == 1 && "${(s.getChildAt(0) as TextView).text}" == "【社团招新】" }
        // The enter route is replaced to fail with a 404; the toast must show the server's
        // message.
        StubServer.route("v3/scene/enter") { throw StubError(404, "场景不存在") }
        s.getChildAt(0).performClick()
        until { ShadowToast.getTextOfLatestToast() == "场景不存在" }
    }
}
