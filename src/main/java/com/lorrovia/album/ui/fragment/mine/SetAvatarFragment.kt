/*
 * Lists the avatar-frame assets (asset type "1") in a three-column grid. Tapping an unlocked item
 * that is not in use records its position in willPosition and asks the view model to use it. When
 * useToAssetResult reports true, the in-use flag moves from currentPosition to willPosition, and
 * the listener receives the new image. Tapping a locked item only shows a toast.
 */
package com.lorrovia.album.ui.fragment.mine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.lorrovia.album.App
import com.lorrovia.album.common.base.BaseFragment
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.data.model.remote.AssetListData
import com.lorrovia.album.databinding.FragmentMedalBinding
import com.lorrovia.album.ui.adapter.vip.MedalAdapter
import com.lorrovia.album.viewmodel.vip.AssetViewModel

/**
 * 头像框（资产类型 1），选中后把图片回传给装扮页
 */
class SetAvatarFragment : BaseFragment<FragmentMedalBinding, AssetViewModel>() {
    private val adapter by lazy { MedalAdapter(mContext) }
    /**
     * The index of the item in use. It stays 0 when no item has useDress 1.
     */
    private var currentPosition = 0
    /**
     * The most recently tapped candidate. A later tap overwrites it before the earlier reply
     * arrives.
     */
    private var willPosition = 0
    private var onSetAvatarListener: ((String?) -> Unit)? = null

    fun setOnSetAvatarListener(listener: (String?) -> Unit) {
        onSetAvatarListener = listener
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentMedalBinding.inflate(inflater, container, false)

    override fun getViewModelClass() = AssetViewModel::class.java

    override fun initObserver() {
        viewModel.assetListResult.observe(viewLifecycleOwner) { list ->
            adapter.setData(list)
            // If several items have useDress 1, the last one wins.
            list.forEachIndexed { index, data -> if (data.useDress == 1) currentPosition = index }
            adapter.notifyDataSetChanged()
        }
        viewModel.useToAssetResult.observe(viewLifecycleOwner) {
            if (!it) return@observe
            val list = adapter.dataBean ?: return@observe
            // getOrNull avoids a crash when currentPosition is outside the current list.
            list.getOrNull(currentPosition)?.useDress = 0
            list[willPosition].useDress = 1
            currentPosition = willPosition
            adapter.notifyDataSetChanged()
            // The listener gets the image of the newly used item and may be unset, in which case
            // nothing is passed on.
            onSetAvatarListener?.invoke(list[willPosition].img)
        }
    }

    override fun initData() {
        binding.recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : MedalAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, dataBean: AssetListData?) {
                // A null dataBean fails both checks, so the tap does nothing.
                if (dataBean?.unlock == 0) {
                    ToastUtil.showMessage("您还未拥有该装扮哦~")
                    return
                }
                // Tapping the item already in use sends no request.
                if (dataBean?.unlock == 1 && dataBean.useDress == 0) {
                    willPosition = position
                    viewModel.useToAsset(App.instance.userInfo.id, "1", dataBean.userAssetId, "1")
                }
            }
        })
        viewModel.assetList(App.instance.userInfo.id, "1")
    }
}
