/*
 * Lists private-zone membership packages and sends the selected one to VIPPayActivity for payment.
 * initData reads forcePay, sets up the list and requests the packages, and the observer fills the
 * adapter. The pay button reads the adapter's selected index to build the pay intent. The pay
 * page's RESULT_OK comes back through onActivityResult under REQ_PAY, which closes this page and
 * first opens MainActivity when forcePay was set.
 */
package com.lorrovia.album.ui.activity.comic

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.data.model.remote.MemberPackageVO
import com.lorrovia.album.databinding.ActivityPrivateZoneBinding
import com.lorrovia.album.ui.activity.MainActivity
import com.lorrovia.album.ui.activity.vip.VIPPayActivity
import com.lorrovia.album.ui.adapter.vip.PackageAdapter
import com.lorrovia.album.viewmodel.vip.VipViewModel

/** 隐区会员页；forcePay 时须开通后才进入首页，返回即退出 */
class PrivateZoneActivity : BaseActivity<ActivityPrivateZoneBinding, VipViewModel>() {
    /**
     * Each row shows the title, two spaces, then the price after a yuan sign; a null title or
     * price shows as empty text.
     */
    private val packageAdapter = PackageAdapter<MemberPackageVO>({ "${it.title.orEmpty()}  ￥${it.price.orEmpty()}" })
    private var forcePay = false

    override fun getViewBinding() = ActivityPrivateZoneBinding.inflate(layoutInflater)

    override fun getViewModelClass() = VipViewModel::class.java

    override fun initData() {
        forcePay = intent.getBooleanExtra("forcePay", false)
        binding.tvTip.text = if (forcePay) "开通会员后继续使用" else "隐区会员"
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = packageAdapter
        viewModel.privateZonePackages()
    }

    override fun initObserver() {
        viewModel.privateZoneResult.observe(this) { packageAdapter.items = it }
        viewModel.errorState.observe(this) { ToastUtil.showMessage(it) }
    }

    override fun initClick() {
        binding.btnPay.setOnClickListener {
            // Nothing happens when the selected index is outside the loaded list, for example
            // before the packages arrive.
            val item = packageAdapter.items.getOrNull(packageAdapter.selected) ?: return@setOnClickListener
            // purchaseSource and sourceId are fixed for this page; VIPPayActivity only displays
            // price and title, and puts priceId, purchaseSource and sourceId into its pay request.
            startActivityForResult(
                Intent(this, VIPPayActivity::class.java).putExtra("priceId", item.id)
                    .putExtra("purchaseSource", "隐区").putExtra("sourceId", "0")
                    .putExtra("price", item.price).putExtra("title", item.title), REQ_PAY
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other outcome, such as leaving the pay page without paying, keeps this page open.
        if (requestCode == REQ_PAY && resultCode == RESULT_OK) {
            if (forcePay) startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    companion object {
        private const val REQ_PAY = 3001
    }
}
