/*
 * Shows the user's background-wall assets in a vertical list and lets them switch which unlocked
 * wall is in use. initData builds the adapter, sets the item-click handler and requests the list.
 * initObserver fills the adapter and tracks results. currentPosition marks the item in use and
 * willPosition the item just requested. A successful use result moves the in-use flag from one to
 * the other.
 */
package com.lorrovia.album.ui.activity.vip

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrovia.album.App
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.base.LoadingState
import com.lorrovia.album.common.constants.BehaviorTrigger
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.data.model.remote.AssetListData
import com.lorrovia.album.databinding.ActivityExclusiveWallBinding
import com.lorrovia.album.ui.adapter.vip.ExclusiveWallAdapter
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.lorrovia.album.viewmodel.vip.ExclusiveWallViewModel

class ExclusiveWallActivity : BaseActivity<ActivityExclusiveWallBinding, ExclusiveWallViewModel>() {
    private val TAG = "ExclusiveWallActivity"

    private var wallAdapter: ExclusiveWallAdapter? = null

    private val adsViewModel: AdsViewModel by lazy {
        App.adsViewModel
    }

    /**
     * Index of the item whose useDress is 1. It stays at its previous value (0 at start) if no
     * item in a new list is flagged.
     */
    private var currentPosition = 0

    /**
     * Position of the last item the user asked to use. It is read only when useToAssetResult
     * reports success.
     */
    private var willPosition = 0

    override fun getViewBinding(): ActivityExclusiveWallBinding {
        return ActivityExclusiveWallBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<ExclusiveWallViewModel> {
        return ExclusiveWallViewModel::class.java
    }

    override fun initObserver() {
        viewModel.assetListResult.observe(this) { result ->

            wallAdapter?.setData(result)
            // Remember which wall is currently in use
            result?.forEachIndexed { index, data ->
                if (data.useDress != null && data.useDress == 1) {
                    currentPosition = index
                }

            }

            wallAdapter?.notifyDataSetChanged()
        }

        viewModel.useToAssetResult.observe(this) {
            // The old item is cleared before the new one is set, so only the requested item ends
            // up flagged. The local list changes only after the server confirms; a false result
            // leaves it untouched.
            if (it) {
                wallAdapter?.dataBean?.get(currentPosition)?.useDress = 0
                wallAdapter?.dataBean?.get(willPosition)?.useDress = 1
                currentPosition = willPosition
                wallAdapter?.notifyDataSetChanged()

            }
        }
        viewModel.errorState.observe(this) {
            ToastUtil.showMessage(it)
        }

        viewModel.loadingState.observe(this) {
            when (it) {
                LoadingState.Loading -> {

                }

                LoadingState.Success -> {

                }

                LoadingState.Error -> {

                }
            }
        }

    }

    override fun initData() {
        binding.topView.title.text = "专属背景墙"
        wallAdapter = ExclusiveWallAdapter(this@ExclusiveWallActivity)

        binding.recyclerView.layoutManager = LinearLayoutManager(this@ExclusiveWallActivity, LinearLayoutManager.VERTICAL, false)

        binding.recyclerView.adapter = wallAdapter


        wallAdapter?.setOnItemClickListener(object : ExclusiveWallAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, dataBean: AssetListData?) {
                // A locked item (unlock 0) only shows a toast and sends no request.
                if (dataBean?.unlock != null && 0 == dataBean?.unlock) {
                    ToastUtil.showMessage("您还未拥有该装扮哦~")
                    return
                }

                // Only unlocked items not already in use send a request, so tapping the current
                // wall does nothing.
                if (dataBean?.unlock != null && 1 == dataBean?.unlock && dataBean?.useDress != null && 0 == dataBean?.useDress) {

                    // Saved before the request so the success observer knows which row to flag.
                    willPosition = position

                    viewModel.behaviorAdd(BehaviorTrigger.COMIC_CHANGE_WALL_CLICK.value,
                        "other",
                        "userClick",
                        "背景墙页",
                        "选择背景墙",
                        "漫画产品-专属背景墙查看更多-点击",
                        "使用装扮-[${dataBean?.assetName}]",
                        "背景墙页",
                        "")


                    viewModel.useToAsset(App.instance.userInfo.id, "1", dataBean?.userAssetId.toString(), "4")

                }
            }

        })



        // The result comes back through the assetListResult observer, which also sets
        // currentPosition.
        viewModel.assetList(App.instance.userInfo.id,"4")


    }

    override fun onPause() {
        super.onPause()
        // This runs on every pause, so the close event is also logged when the app goes to the
        // background.
        viewModel.behaviorAdd(
            BehaviorTrigger.COMIC_WALL_CLOSE.value,
            "other",
            "userClose",
            "背景墙页",
            "退出背景墙",
            "漫画产品-专属背景墙详情页-退出页面",
            "",
            "背景墙页",
            "",
        )
    }
}
