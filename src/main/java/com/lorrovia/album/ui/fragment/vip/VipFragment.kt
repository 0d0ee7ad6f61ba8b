/*
 * Builds the VIP page: a list of regular membership packages, a list of joint-member packages, and
 * child fragments for nameplates and background walls. initData wires both lists, embeds the child
 * fragments with toast callbacks and requests both package lists. initObserver fills the adapters
 * when results arrive and shows errors as toasts. Paying goes through pay, either from the pay
 * button with the selected regular package or straight from a click on a joint package. pay opens
 * VIPPayActivity with the package's id, price and title.
 */
package com.lorrovia.album.ui.fragment.vip

import android.content.Context
import android.content.Intent
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller

import com.lorrovia.album.R
import com.lorrovia.album.common.base.BaseFragment
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.data.model.remote.JointMemberPackageData
import com.lorrovia.album.data.model.remote.VIPCenterListData
import com.lorrovia.album.databinding.FragmentVipBinding
import com.lorrovia.album.ui.activity.MainActivity
import com.lorrovia.album.ui.activity.vip.VIPPayActivity
import com.lorrovia.album.ui.adapter.vip.PackageAdapter
import com.lorrovia.album.ui.dialog.new_dialog.VipPrivilegeDialog
import com.lorrovia.album.viewmodel.vip.VipViewModel

/**
 * VIP页面
 */


class VipFragment : BaseFragment<FragmentVipBinding, VipViewModel>() {
    /**
     * Rows read "title  ￥price", with empty text for nulls; regular packages get no click action
     * and are paid through btnPay using the adapter's selected index.
     */
    private val packageAdapter = PackageAdapter<VIPCenterListData>({ "${it.title.orEmpty()}  ￥${it.price.orEmpty()}" })
    /**
     * A click on a joint package starts payment at once.
     */
    private val jointAdapter = PackageAdapter<JointMemberPackageData>({ "${it.title.orEmpty()}  ￥${it.price.orEmpty()}" }) {
        pay(it.id, it.price, it.title)
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentVipBinding.inflate(inflater, container, false)

    override fun getViewModelClass() = VipViewModel::class.java

    override fun initData() {
        binding.recyclerView.layoutManager = LinearLayoutManager(mContext)
        binding.recyclerView.adapter = packageAdapter
        binding.recyclerJoint.layoutManager = LinearLayoutManager(mContext)
        binding.recyclerJoint.adapter = jointAdapter
        // 铭牌（资产类型 2）与背景墙（资产类型 4）
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_medal, MedalFragment().apply { onSetMedalListener = { ToastUtil.showMessage("铭牌已更换") } })
            .replace(R.id.fl_wall, WallFragment().apply { onSetWallListener = { ToastUtil.showMessage("背景墙已更换") } })
            .commit()
        // Both requests start together, and each result is handled by its own observer, so their
        // order does not matter.
        viewModel.getMemberPriceList()
        viewModel.jointMemberPackages()
    }

    override fun initObserver() {
        // selected is the first package flagged selected, or 0 when none is (indexOfFirst gives
        // -1, coerced to 0); e.g. flags [false, true, false] → 1. The scroll runs only when the
        // list is non-empty, so the target position exists.
        viewModel.priceListResult.observe(viewLifecycleOwner) { list ->
            packageAdapter.selected = list.indexOfFirst { it.selected }.coerceAtLeast(0)
            packageAdapter.items = list
            // 匀速滚动到默认选中的套餐
            if (list.isNotEmpty()) binding.recyclerView.layoutManager?.startSmoothScroll(
                SmoothScroller(mContext).apply { targetPosition = packageAdapter.selected })
        }
        // Joint packages are shown in the order the view model delivers them.
        viewModel.jointListResult.observe(viewLifecycleOwner) { jointAdapter.items = it }
        viewModel.errorState.observe(viewLifecycleOwner) { ToastUtil.showMessage(it) }
    }

    override fun initClick() {
        binding.btnPay.setOnClickListener {
            // getOrNull makes the button do nothing when the list is empty or selected is out of
            // range.
            packageAdapter.items.getOrNull(packageAdapter.selected)?.let { pay(it.id, it.price, it.title) }
        }
        // Works only when hosted by MainActivity; otherwise the click is ignored.
        binding.btnFreeVip.setOnClickListener { (activity as? MainActivity)?.showFreeVipDialog() }
        binding.btnPrivilege.setOnClickListener { VipPrivilegeDialog(mContext).show() }
    }

    /** 支付走 VIPPayActivity；onlyAliPay 用一次即清除 */
    private fun pay(id: String?, price: String?, title: String?) {
        // purchaseSource and sourceId are fixed for this page; onlyAliPay is read from a static on
        // MainActivity.
        startActivity(Intent(mContext, VIPPayActivity::class.java)
            .putExtra("priceId", id).putExtra("purchaseSource", "会员页").putExtra("sourceId", "0")
            .putExtra("price", price).putExtra("title", title).putExtra("onlyAliPay", MainActivity.onlyAliPay))
        MainActivity.onlyAliPay = false
    }

    /**
     * 自定义SmoothScroller支持匀速
     */
    class SmoothScroller(context: Context) : LinearSmoothScroller(context) {
        /**
         * Per-pixel time is fixed, so scroll time grows linearly with distance; e.g. at 480 dpi
         * 100/480 ≈ 0.21 ms per pixel, about 208 ms for 1000 px.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            /** 返回滑过1px需要多少时间  */
            return 100f / displayMetrics.densityDpi
        }

        /**
         * Aligns the target package's top edge with the top of the list.
         */
        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

    }

    /**
     * 默认排序，按sort排序，无sort的排在最后
     */
    class JointMemberSortComparator : java.util.Comparator<JointMemberPackageData> {
        override fun compare(
            o1: JointMemberPackageData,
            o2: JointMemberPackageData
        ): Int {
            // A null sort becomes Int.MAX_VALUE, so sorts 3, null, 1 order as 1, 3, null; two
            // nulls compare equal, as does a real sort of Int.MAX_VALUE with a null.
            return compareValues(o1.sort ?: Int.MAX_VALUE, o2.sort ?: Int.MAX_VALUE)
        }
    }
}
