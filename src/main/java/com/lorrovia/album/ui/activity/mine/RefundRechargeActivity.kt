/*
 * Runs the recharge step of a refund flow: it reads a RefundFlowData from its intent, asks
 * RefundRechargeViewModel for a price list, and shows the packages in a horizontal list. A tapped
 * package updates the recharge button, which opens VIPPayActivity for a result. A successful
 * payment, the refund button, or a choice in the retain dialog all end the screen through
 * finishWithContinue. That method hands the same flow object back with a continue_refund flag
 * telling the caller whether to go on with the refund. Behavior events are reported through the
 * view model at page show, at pay click and at each retain-dialog step.
 */
package com.lorrovia.album.ui.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrovia.album.R
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.constants.BehaviorTrigger
import com.lorrovia.album.common.utils.LogUtil
import com.lorrovia.album.config.AppDataManager
import com.lorrovia.album.data.model.remote.VIPCenterListData
import com.lorrovia.album.databinding.ActivityRefundRechargeBinding
import com.lorrovia.album.ui.activity.vip.VIPPayActivity
import com.lorrovia.album.ui.adapter.vip.BottomVipAdapter
import com.lorrovia.album.ui.dialog.mine.RefundRetainDialog
import com.lorrovia.album.viewmodel.mine.RefundRechargeViewModel

class RefundRechargeActivity :
    BaseActivity<ActivityRefundRechargeBinding, RefundRechargeViewModel>(),
    View.OnClickListener {

    companion object {
        /**
         * Request code that onActivityResult matches to recognise the return from VIPPayActivity.
         */
        private const val REQ_PAY = 2001
        private const val PURCHASE_SOURCE = "会员页"

        /**
         * The "refund_flow_data" key must match the one used by readFlowData and
         * finishWithContinue, or the flow is lost.
         */
        fun intentOf(context: Context, flow: RefundFlowData): Intent {
            return Intent(context, RefundRechargeActivity::class.java).apply {
                putExtra("refund_flow_data", flow)
            }
        }
    }

    private val TAG = "RefundRecharge"
    private lateinit var flow: RefundFlowData
    private var packageAdapter: BottomVipAdapter? = null
    private val packageList = mutableListOf<VIPCenterListData>()
    /**
     * Index into packageList that may point past its end; every read goes through getOrNull, so an
     * out-of-range index disables the button and makes gotoPay do nothing.
     */
    private var selectedIndex = 0

    override fun getViewBinding(): ActivityRefundRechargeBinding =
        ActivityRefundRechargeBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<RefundRechargeViewModel> = RefundRechargeViewModel::class.java

    override fun initData() {
        setupWindowInsetsForTopBar()
        // A missing or wrongly typed extra falls back to a default RefundFlowData, so flow is
        // always set before finishWithContinue reads it.
        flow = readFlowData() ?: RefundFlowData()
        binding.title.text = "误充/充错了"

        packageAdapter = BottomVipAdapter(this)
        binding.recyclerPackage.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerPackage.adapter = packageAdapter
        packageAdapter?.setOnItemClickListener(object : BottomVipAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, vipData: VIPCenterListData?) {
                // The adapter position is used directly as an index into packageList, which is the
                // list handed to the adapter in the observer.
                selectedIndex = position
                updateRechargeButton()
            }
        })

        // Stays disabled until the price list arrives and updateRechargeButton finds a selected
        // package.
        binding.btnRecharge.isEnabled = false
        binding.btnRecharge.setOnClickListener(this)
        binding.btnRefund.setOnClickListener(this)
        binding.back.setOnClickListener(this)

        // The result arrives asynchronously through the priceListResult observer in initObserver.
        viewModel.loadPriceList()
        reportRefund(BehaviorTrigger.REFUND_RECHARGE_PAGE_SHOW)
    }

    /** 退款 behavior helper */
    private fun reportRefund(trigger: BehaviorTrigger, contentDetail: String = "") {
        // The arguments are positional; only the trigger's value and desc and contentDetail change
        // between calls.
        viewModel.behaviorAdd(
            trigger.value,
            "other",
            "userClick",
            "重新充值页",
            trigger.desc,
            trigger.desc,
            contentDetail,
            "重新充值页",
            ""
        )
    }

    override fun initObserver() {
        viewModel.priceListResult.observe(this) { list ->
            packageList.clear()
            packageList.addAll(list)
            packageAdapter?.setData(packageList)
            packageAdapter?.notifyDataSetChanged()
            // For items [a, b(selected), c] this gives 1; with no flagged item indexOfFirst
            // returns -1 and the index falls back to 0; for an empty list 0 finds nothing, so the
            // button is disabled.
            selectedIndex = packageList.indexOfFirst { it.selected }.takeIf { it >= 0 } ?: 0
            binding.tvEmpty.visibility = if (packageList.isEmpty()) View.VISIBLE else View.GONE
            updateRechargeButton()
            LogUtil.d(TAG, "priceListResult -> size=${packageList.size}, selectedIndex=$selectedIndex")
        }
    }

    private fun updateRechargeButton() {
        val selected = packageList.getOrNull(selectedIndex)
        binding.btnRecharge.isEnabled = selected != null
        binding.btnRecharge.text = if (selected == null) {
            "重新充值并支付"
        } else {
            "重新充值并支付 ￥${selected.price.orEmpty()}"
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_recharge -> gotoPay()
            // Skips paying and returns continue_refund = true.
            R.id.btn_refund -> finishWithContinue(true)
            R.id.back -> showRetainDialog()
        }
    }

    /**
     * Back is sent to the retain dialog, so only a dialog choice finishes the screen.
     */
    override fun onBackPressed() {
        showRetainDialog()
    }

    private fun gotoPay() {
        val selected = packageList.getOrNull(selectedIndex) ?: return
        reportRefund(BehaviorTrigger.CLICK_REFUND_RECHARGE, "priceId=${selected.id},price=${selected.price}")
        startActivityForResult(
            Intent(this, VIPPayActivity::class.java)
                .putExtra("priceId", selected.id)
                .putExtra("purchaseSource", PURCHASE_SOURCE)
                .putExtra("sourceId", "0")
                .putExtra("price", selected.price)
                .putExtra("title", selected.title),
            REQ_PAY
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful payment closes the page; a cancelled payment leaves the user here to
        // pick again.
        if (requestCode == REQ_PAY && resultCode == RESULT_OK) {
            LogUtil.d(TAG, "onActivityResult -> pay success, back to order page")
            finishWithContinue(false)
        }
    }

    private fun showRetainDialog() {
        reportRefund(BehaviorTrigger.REFUND_RECHARGE_RETAIN_SHOW)
        // Uses the days computed from the activate time first, then the preview's usedDays, then
        // 0; the later clamp turns a negative result into 0.
        val enjoyedDays = refundUsedDaysOf(AppDataManager.refundActivateTime)
            ?: (AppDataManager.refundPreview?.usedDays ?: 0)
        RefundRetainDialog(this)
            .setEnjoyedDays(enjoyedDays.coerceAtLeast(0))
            .setOnContinueMemberListener {
                reportRefund(BehaviorTrigger.CLICK_REFUND_RECHARGE_KEEP)
                finishWithContinue(false)
            }
            .setOnStillRefundListener {
                reportRefund(BehaviorTrigger.CLICK_REFUND_RECHARGE_GIVE_UP)
                finishWithContinue(true)
            }
            .show()
    }

    /**
     * The result code is always RESULT_OK, so callers must read continue_refund to tell a refund
     * from a kept membership.
     */
    private fun finishWithContinue(continueRefund: Boolean) {
        val result = Intent().apply {
            putExtra("refund_flow_data", flow)
            putExtra("continue_refund", continueRefund)
        }
        setResult(RESULT_OK, result)
        finish()
    }

    private fun readFlowData(): RefundFlowData? {
        // API 33 and later use the typed lookup; older versions use the untyped call with a safe
        // cast, so a wrong type yields null instead of throwing.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("refund_flow_data", RefundFlowData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("refund_flow_data") as? RefundFlowData
        }
    }
}
