/*
 * Shows a price and the available payment methods, then sends a pay request for the chosen method
 * with the price id and source taken from the extras. initData requests the methods, the observer
 * fills the adapter, and the pay button reads the adapter's selected row. Only a true payResult
 * sets RESULT_OK and closes the page. Back closes it without setting a result, which callers
 * receive as cancelled.
 */
package com.lorrovia.album.ui.activity.vip

import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.data.model.remote.PaymentMethodV3Data
import com.lorrovia.album.databinding.ActivityVipPayBinding
import com.lorrovia.album.ui.adapter.vip.PackageAdapter
import com.lorrovia.album.viewmodel.vip.VipViewModel

/**
 * 支付页（extras priceId, purchaseSource, sourceId, price, title, onlyAliPay）。
 * 只有服务端确认已支付才返回 RESULT_OK。
 */
class VIPPayActivity : BaseActivity<ActivityVipPayBinding, VipViewModel>() {
    /**
     * Reuses the generic package list, with each method's name as the row label.
     */
    private val methodAdapter = PackageAdapter<PaymentMethodV3Data>({ it.name.orEmpty() })

    override fun getViewBinding() = ActivityVipPayBinding.inflate(layoutInflater)

    override fun getViewModelClass() = VipViewModel::class.java

    override fun initData() {
        binding.tvTitle.text = intent.getStringExtra("title").orEmpty()
        binding.tvPrice.text = "￥${intent.getStringExtra("price").orEmpty()}"
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = methodAdapter
        viewModel.getPaymentMethod()
    }

    override fun initObserver() {
        viewModel.payMethodResult.observe(this) { list ->
            val onlyAli = intent.getBooleanExtra("onlyAliPay", false)
            // The filter runs when the list arrives, so with onlyAliPay set only methods whose
            // payType is alipay can be selected.
            methodAdapter.items = if (onlyAli) list.filter { it.payType == "alipay" } else list
        }
        // A false result keeps the page open so another method can be tried.
        viewModel.payResult.observe(this) { paid ->
            if (paid) {
                setResult(RESULT_OK)
                finish()
            } else ToastUtil.showMessage("支付未完成")
        }
        viewModel.errorState.observe(this) { ToastUtil.showMessage(it) }
    }

    override fun initClick() {
        binding.back.setOnClickListener { finish() }
        binding.btnPay.setOnClickListener {
            // Nothing is sent until a method row is selected.
            val method = methodAdapter.items.getOrNull(methodAdapter.selected) ?: return@setOnClickListener
            // Missing extras are sent as empty strings.
            viewModel.pay(
                intent.getStringExtra("priceId").orEmpty(), method.payType.orEmpty(),
                intent.getStringExtra("purchaseSource").orEmpty(), intent.getStringExtra("sourceId").orEmpty()
            )
        }
    }
}
