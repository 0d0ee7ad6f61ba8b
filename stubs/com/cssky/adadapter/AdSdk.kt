// Stand-in for the ad SDK (com.cssky.adadapter) entry point: plays ads by calling the listeners in the SDK's order.
package com.cssky.adadapter

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.cssky.adadapter.listener.AdListener
import com.cssky.adadapter.listener.RewardAdListener
import com.cssky.adadapter.listener.SplashAdListener
import com.cssky.adadapter.model.AdEcpmInfo
import java.util.UUID

object AdSdk {
    /** Test hook: how the next ads play. */
    enum class Outcome { REWARD, NO_REWARD, LOAD_FAIL }

    @JvmStatic var outcome = Outcome.REWARD
    /** How long a full-screen ad stays before it closes. */
    @JvmStatic var showMillis = 1000L
    /** Placements preloaded so far. */
    val preloaded = mutableSetOf<String>()
    private val handler = Handler(Looper.getMainLooper())

    fun init(context: Context, appId: String?, callback: () -> Unit) {
        handler.post(callback)
    }

    fun preload(type: AdType, placementId: String) {
        preloaded += "${type.name}:$placementId"
    }

    private fun info(type: AdType, placementId: String) = AdEcpmInfo(
        adType = type.id, placementId = placementId,
        requestId = UUID.randomUUID().toString(), ecpm = "%.2f".format(5 + Math.random() * 20)
    )

    private fun fails(activity: Activity?) = outcome == Outcome.LOAD_FAIL || activity == null || activity.isFinishing

    private fun adView(c: Context, text: String, click: () -> Unit) =
        TextView(c).apply { this.text = text; setPadding(24, 24, 24, 24); setOnClickListener { click() } }

    /** Banner/native when [container] is given (stays until its 关闭 control is tapped, a tap is a click); otherwise full screen: load, show, reward, close. */
    fun show(activity: Activity?, type: AdType, placementId: String, listener: AdListener, container: ViewGroup? = null) {
        val i = info(type, placementId)
        val tid = i.requestId
        handler.post {
            if (fails(activity)) return@post listener.onLoadFail("no ad fill")
            listener.onAdLoad(i)
            val v = adView(activity!!, "广告 ${type.name.lowercase()} · ecpm ${i.ecpm}") { listener.onAdClick(i, tid) }
            if (container != null) {
                container.removeAllViews()
                container.addView(LinearLayout(activity).apply {
                    addView(v)
                    addView(adView(activity, "关闭") { container.removeView(this); listener.onAdClose(i, tid) })
                })
                listener.onAdShow(i, tid)
                return@post
            }
            val dialog = Dialog(activity).apply { setContentView(v); setCancelable(false); show() }
            listener.onAdShow(i, tid)
            handler.postDelayed({
                if (listener is RewardAdListener && outcome == Outcome.REWARD) listener.onReward(i, tid, true, 0, null)
                dialog.dismiss()
                listener.onAdClose(i, tid)
            }, showMillis)
        }
    }

    fun showSplash(activity: Activity?, container: ViewGroup, placementId: String, listener: SplashAdListener) {
        val i = info(AdType.SPLASH, placementId)
        handler.post {
            if (fails(activity)) return@post listener.onLoadFail("no ad fill")
            listener.onLoadSuccess(i)
            container.addView(adView(activity!!, "开屏广告 · ecpm ${i.ecpm}") { listener.onAdClick(i) })
            listener.onShowSuccess(i)
            handler.postDelayed({
                container.removeAllViews()
                listener.onAdClose(0, i)
            }, showMillis)
        }
    }
}
