package com.lorrovia.album

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorrovia.album.common.utils.SpUtil
import com.lorrovia.album.data.api.config.RetrofitConfig
import com.lorrovia.album.data.model.remote.UserInfoData
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import stubserver.StubUser
import java.io.File
import java.time.Duration

/**
 * Does the host's part for a run or a test: the server stand-in on loopback with the base URL pointed at it,
 * activities launched as Android would (each one an activity starts is launched too, a running singleTask one
 * brought back), the main looper run.
 */
object AppHost {
    val launched = mutableListOf<ActivityController<out Activity>>()

    fun startServer(): Int = StubServer.start().also { RetrofitConfig.baseUrl = "http://127.0.0.1:$it/" }

    /** Signs this device in as the splash would: token stored, user info taken from the server's answer. */
    fun signIn(deviceId: String = "test-device"): StubUser {
        val user = StubServer.login(deviceId)
        App.token = user.token
        SpUtil.putString(App.instance, "TOKEN", user.token)
        App.instance.updateUserInfo(StubServer.gson.fromJson(StubServer.gson.toJson(StubServer.userInfo(user)), UserInfoData::class.java))
        return user
    }

    /** Showing in this test's app: not finishing and not left from an earlier test. */
    private fun live(c: ActivityController<out Activity>) =
        !c.get().isFinishing && !c.get().isDestroyed && c.get().application === RuntimeEnvironment.getApplication()

    fun launch(intent: Intent): Activity {
        // A running singleTask activity is brought back as Android does: those above it finish, it gets the intent.
        val info = runCatching { RuntimeEnvironment.getApplication().packageManager.getActivityInfo(intent.component!!, 0) }.getOrNull()
        val running = launched.indexOfFirst { live(it) && it.get().javaClass.name == intent.component!!.className }
        if (info?.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && running >= 0) {
            launched.drop(running + 1).filter { live(it) }.reversed().forEach { it.get().finish(); it.pause().stop().destroy() }
            return launched[running].pause().newIntent(intent).resume().get()
        }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val controller = Robolectric.buildActivity(cls, intent).setup()
        launched.add(controller)
        return controller.get()
    }

    /** Runs the main looper for [millis] of app time, launching every activity that gets started. */
    fun run(millis: Long) {
        val app = RuntimeEnvironment.getApplication()
        repeat((millis / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
            shadowOf(app).nextStartedActivity?.let { if (it.component != null) launch(it) }
        }
    }

    /** The activity on top that is still showing. */
    fun current(): Activity? = launched.lastOrNull { live(it) }?.get()

    /** Root views of every showing window: the activity's and each dialog's. */
    fun windows(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        return (field.get(instance) as List<View>).filter { it.isShown }
    }

    fun texts(view: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (view.visibility != View.VISIBLE) return out
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }

    fun allTexts(): List<String> = windows().flatMap { texts(it) } + listOfNotNull(ShadowToast.getTextOfLatestToast())

    /** Draws the showing windows, dialogs centred over the activity, into a PNG. */
    fun savePng(file: File) {
        val roots = windows().sortedByDescending { it.width * it.height }
        val width = roots.maxOfOrNull { it.width }?.takeIf { it > 0 } ?: return
        val height = roots.maxOf { it.height }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        roots.forEach {
            canvas.save()
            canvas.translate((width - it.width) / 2f, (height - it.height) / 2f)
            it.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
