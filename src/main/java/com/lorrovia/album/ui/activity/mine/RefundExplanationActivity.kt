/*
 * Shows the refund explanation and, on next, passes the RefundFlowData it was started with to
 * RefundRechargeActivity, then closes itself. FLAG_ACTIVITY_FORWARD_RESULT sends the recharge
 * page's result to whichever activity started this one for a result, so this page has to be
 * started for a result itself.
 */
package com.lorrovia.album.ui.activity.mine

import android.content.Context
import android.content.Intent
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.databinding.ActivityRefundExplanationBinding
import com.lorrovia.album.viewmodel.mine.RefundViewModel

/**
 * 退款说明页（问卷开关打开时进入）：继续则转到重新充值页，其结果直接回给发起方
 */
class RefundExplanationActivity : BaseActivity<ActivityRefundExplanationBinding, RefundViewModel>() {

    companion object {
        /**
         * Stores flow under refund_flow_data, the key initData reads back.
         */
        fun intentOf(context: Context, step: Int, flow: RefundFlowData): Intent =
            Intent(context, RefundExplanationActivity::class.java).putExtra("refund_flow_data", flow)
    }

    override fun getViewBinding() = ActivityRefundExplanationBinding.inflate(layoutInflater)

    override fun getViewModelClass() = RefundViewModel::class.java

    override fun initData() {
        binding.topView.title.text = "退款说明"
        binding.topView.back.setOnClickListener { finish() }
        binding.btnNext.setOnClickListener {
            // The cast throws if the extra is missing, so callers must build the intent through
            // intentOf.
            val flow = intent.getSerializableExtra("refund_flow_data") as RefundFlowData
            startActivity(RefundRechargeActivity.intentOf(this, flow).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
            // Finishing at once takes this page off the stack, so the recharge page returns
            // straight to the original caller.
            finish()
        }
    }
}
