/*
 * Runs a refund decision for one order: `start` arms a two-second main-thread timeout and requests
 * both the config and the preview, while the observers registered in `init` store each result in
 * `AppDataManager` and mark it loaded. Whichever reaches `proceed` first while `waiting` is set,
 * either `proceedIfReady` or the timeout, makes the decision, and `proceed` clears `waiting` so
 * each `start` decides at most once.
 */
package com.lorrovia.album.ui.activity.mine

import android.os.Handler
import android.os.Looper
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.utils.LogUtil
import com.lorrovia.album.config.AppDataManager
import com.lorrovia.album.viewmodel.mine.RefundViewModel

/**
 * 退款入口流程：
 *
 * 1. 并发请求：退款配置（RefundConfig）+ 退款预览（RefundPreview），结果写入 [AppDataManager]
 * 2. 配置已到达，且预览已到达或问卷开关打开 → 走决策：
 *    - 开关开 → 跳转退款说明页（RefundExplanationActivity）
 *    - 开关关 → 通过 [onShowRefundDialog] 弹出退款对话框
 * 3. 超过 2 秒 → 用当前缓存的配置/预览走决策
 *
 * 调用方只需 `start(orderId)`，并把退款弹窗具体实现通过 [onShowRefundDialog] 传入。
 */
class RefundEntryFlow(
    private val activity: BaseActivity<*, *>,
    private val viewModel: RefundViewModel,
    private val onShowRefundDialog: (orderId: String) -> Unit
) {
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * True only between `start` and the first `proceed` or `release`; it stops late results or the
     * timeout from deciding a second time.
     */
    private var waiting = false
    private var configLoaded = false
    private var previewLoaded = false
    private var orderId: String = ""
    private val timeoutRunnable = Runnable {
        if (waiting) {
            LogUtil.e(TAG, "wait timeout -> proceed with cached config/preview")
            proceed()
        }
    }

    init {
        // Observers follow the activity's lifecycle and need a non-null value, since `!!` throws
        // on null.
        viewModel.refundConfigResult.observe(activity) { cfg ->
            AppDataManager.setRefundConfig(cfg!!)
            configLoaded = true
            proceedIfReady()
        }
        viewModel.refundPreviewResult.observe(activity) { preview ->
            AppDataManager.setRefundPreview(preview!!)
            previewLoaded = true
            proceedIfReady()
        }
    }

    fun start(orderId: String) {
        this.orderId = orderId
        // Resets the flags so that results from an earlier `start` cannot satisfy readiness for
        // this order.
        configLoaded = false
        previewLoaded = false
        waiting = true
        // Cancels any pending timeout first, so a repeated `start` never leaves two timers
        // running.
        mainHandler.removeCallbacks(timeoutRunnable)
        mainHandler.postDelayed(timeoutRunnable, WAIT_TIMEOUT_MS)
        viewModel.getRefundConfig()
        viewModel.getRefundPreview(orderId)
        LogUtil.d(TAG, "start -> orderId=$orderId")
    }

    fun release() {
        waiting = false
        mainHandler.removeCallbacksAndMessages(null)
    }

    private fun proceedIfReady() {
        if (!waiting) return
        // Example: the config arrives before the preview. If the questionnaire switch is on, the
        // flow proceeds now; if it is off, it waits for the preview or the timeout.
        if (configLoaded && (previewLoaded || AppDataManager.refundQuestionnaireEnabled())) {
            proceed()
        }
    }

    private fun proceed() {
        if (!waiting) return
        waiting = false
        mainHandler.removeCallbacks(timeoutRunnable)
        // `waiting` is already cleared here, so on a dead activity the flow ends with no decision.
        if (activity.isDestroyed || activity.isFinishing) return

        if (AppDataManager.refundQuestionnaireEnabled()) {
            LogUtil.d(TAG, "proceed -> explanation, orderId=$orderId")
            activity.startActivityForResult(
                RefundExplanationActivity.intentOf(
                    activity,
                    1,
                    RefundFlowData(orderId)
                ),
                REQ_EXPLANATION
            )
        } else {
            LogUtil.d(TAG, "proceed -> refund dialog, orderId=$orderId")
            onShowRefundDialog(orderId)
        }
    }

    companion object {
        private const val TAG = "RefundEntryFlow"
        private const val WAIT_TIMEOUT_MS = 2000L
        const val EXTRA_ORDER_ID = "order_id"
        private const val REQ_EXPLANATION = 1001
    }
}
