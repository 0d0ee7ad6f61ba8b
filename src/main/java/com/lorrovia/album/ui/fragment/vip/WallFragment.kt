/*
 * Shows the user's background-wall assets (asset type "4") in a two-column grid and switches the
 * one in use. It follows the same flow as the nameplate screen. Loading the list marks which index
 * is in use. An eligible click remembers the target index and image, logs an event and sends the
 * switch request. The switch result clears the old index's useDress, sets the new one's, adopts
 * the new index as current and notifies onSetWallListener.
 */
package com.lorrovia.album.ui.fragment.vip

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.lorrovia.album.App
import com.lorrovia.album.common.base.BaseFragment
import com.lorrovia.album.common.constants.BehaviorTrigger
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.data.model.remote.AssetListData
import com.lorrovia.album.databinding.FragmentWallBinding
import com.lorrovia.album.ui.adapter.vip.WallAdapter
import com.lorrovia.album.viewmodel.vip.WallViewModel

/**
 * 背景墙
 */
class WallFragment : BaseFragment<FragmentWallBinding, WallViewModel>() {

    private val TAG = "WallFragment"
    private var wallAdapter: WallAdapter? = null
    private var currentPosition: Int = 0
    /**
     * Pending target index, held until useToAssetResult confirms the switch.
     */
    private var willPosition: Int = 0

    private val adsViewModel by lazy { App.adsViewModel }

    /**
     * Receives the image of the wall just applied; VipFragment uses it only to show a toast.
     */
    var onSetWallListener : ((String?) -> Unit)? = null
    private var currentWall : String? = null

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentWallBinding {
        return FragmentWallBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<WallViewModel> {
        return WallViewModel::class.java
    }

    override fun initObserver() {
        viewModel.assetListResult.observe(this, Observer {
            wallAdapter?.setData(it)
            // Scans the whole list; the last item with useDress 1 becomes current, and an unworn
            // list leaves the old index untouched.
            it?.forEachIndexed { index, data ->
                if (data.useDress == 1) {
                    currentPosition = index
                }
            }
            wallAdapter?.notifyDataSetChanged()
        })

        // Assumes the reply belongs to the most recent click; both indices refer to the adapter's
        // current list, so a reload in between could flip the wrong items.
        viewModel.useToAssetResult.observe(this, Observer {
            if (currentPosition >= 0) {
                wallAdapter?.dataBean?.get(currentPosition)?.useDress = 0
            }
            if (willPosition >= 0) {
                wallAdapter?.dataBean?.get(willPosition)?.useDress = 1
            }
            currentPosition = willPosition
            wallAdapter?.notifyDataSetChanged()
            onSetWallListener?.invoke(currentWall)
        })
    }

    override fun initData() {
        wallAdapter = WallAdapter(mContext)
        val gridLayoutManager = GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = gridLayoutManager
        binding.recyclerView.adapter = wallAdapter

        wallAdapter?.setOnItemClickListener(object : WallAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                position: Int,
                dataBean: AssetListData?
            ) {
                // Unowned walls only show a toast; null beans or flags fall through and are then
                // ignored.
                if (dataBean?.unlock != null && dataBean?.unlock == 0) {
                    ToastUtil.showMessage("您还未拥有该装扮哦~")
                    return
                }

                // Requires an owned wall that is not in use, so tapping the active wall sends
                // nothing.
                if (dataBean?.unlock != null && dataBean?.unlock == 1 && dataBean?.useDress != null && dataBean?.useDress == 0) {
                    willPosition = position
                    viewModel.behaviorAdd(
                        BehaviorTrigger.COMIC_VIP_CHANGE_WALL_CLICK.value,
                        "other",
                        "userClick",
                        "会员中心",
                        "选择背景墙",
                        "漫画产品-VIP专属随心换-使用装扮",
                        "使用装扮-[${dataBean?.assetName}]",
                        "会员页",
                        ""
                    )
                    // Asset type "4" matches the list request; a null userAssetId becomes the
                    // string "null".
                    viewModel.useToAsset(
                        App.instance.userInfo.id,
                        "1",
                        dataBean?.userAssetId.toString(),
                        "4"
                    )
                    // Overwritten by any later eligible click, even before the earlier result
                    // returns.
                    currentWall = dataBean?.img
                }

            }
        })

        // First load of the walls; refreshData sends the same request again on demand.
        viewModel.assetList(App.instance.userInfo.id, "4")
    }

    fun refreshData() {
        viewModel.assetList(App.instance.userInfo.id, "4")
    }

}
