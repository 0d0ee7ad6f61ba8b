/*
 * Shows the user's recharge orders and starts a refund for the order whose button is tapped. The
 * RefundEntryFlow built in initData receives order ids from the row buttons, and its callback
 * passes an order id to showRefundDialog. Confirming that dialog opens RefundRechargeActivity for
 * a result. The observer replaces the whole records list and redraws it, and the inner adapter
 * always reads the current records. A result carrying continue_refund=true ends with a toast that
 * points to customer service.
 */
package com.lorrovia.album.ui.activity.mine

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.data.model.remote.RechargeMessageListData
import com.lorrovia.album.databinding.ActivityRechargeRecordBinding
import com.lorrovia.album.databinding.ItemRechargeRecordBinding
import com.lorrovia.album.dialog.TipDialog
import com.lorrovia.album.viewmodel.mine.RefundViewModel

/**
 * 充值记录：每条订单可发起退款（RefundEntryFlow）
 */
class RechargeRecordActivity : BaseActivity<ActivityRechargeRecordBinding, RefundViewModel>() {
    /**
     * Created in initData before the adapter whose buttons call it, and released in onDestroy.
     */
    private lateinit var refundFlow: RefundEntryFlow
    /**
     * Starts empty, so the list shows no rows until the first result arrives.
     */
    private var records: List<RechargeMessageListData> = emptyList()

    override fun getViewBinding() = ActivityRechargeRecordBinding.inflate(layoutInflater)

    override fun getViewModelClass() = RefundViewModel::class.java

    override fun initData() {
        binding.topView.title.text = "充值记录"
        binding.topView.back.setOnClickListener { finish() }
        refundFlow = RefundEntryFlow(this, viewModel) { showRefundDialog(it) }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = Adapter()
        viewModel.getRechargeMessageList()
    }

    override fun initObserver() {
        viewModel.rechargeListResult.observe(this) {
            records = it
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
        viewModel.errorState.observe(this) { ToastUtil.showMessage(it) }
    }

    /** 退款弹窗：误充可去重新充值页，页内再选择是否继续退款 */
    private fun showRefundDialog(orderId: String) {
        val dialog = TipDialog(this, "申请退款", "误充/充错了？可重新选择套餐充值，或继续退款", "下一步", "取消")
        dialog.setTipListener(object : TipDialog.TipListener {
            override fun sure() {
                // RefundFlowData carries only the order id; REQ_REFUND tags the request.
                startActivityForResult(RefundRechargeActivity.intentOf(this@RechargeRecordActivity, RefundFlowData(orderId)), REQ_REFUND)
            }

            override fun close() {}
        })
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the continue_refund extra decides this, whatever the request code is; a null data
        // intent shows nothing.
        if (data?.getBooleanExtra("continue_refund", false) == true) ToastUtil.showMessage("请联系客服办理退款")
    }

    override fun onDestroy() {
        super.onDestroy()
        refundFlow.release()
    }

    private inner class Adapter : RecyclerView.Adapter<Adapter.Holder>() {
        inner class Holder(val b: ItemRechargeRecordBinding) : RecyclerView.ViewHolder(b.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemRechargeRecordBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = records.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = records[position]
            // Null fields show as empty text rather than the word null.
            holder.b.tvTitle.text = "${item.title.orEmpty()}  ￥${item.price.orEmpty()}"
            holder.b.tvInfo.text = "订单号：${item.orderId.orEmpty()}  ${item.createTime.orEmpty()}"
            // An order with a null id starts the flow with an empty id.
            holder.b.btnRefund.setOnClickListener { refundFlow.start(item.orderId.orEmpty()) }
        }
    }

    companion object {
        private const val REQ_REFUND = 3001
    }
}
