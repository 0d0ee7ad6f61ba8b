/*
 * Lists the user's nameplate assets (asset type "2") in a three-column grid and lets them switch
 * which one is worn. initData creates the adapter and click handler, then requests the list. The
 * assetListResult observer fills the adapter and records the worn item's index. A click on an
 * owned, unworn item records its index and image, logs a behavior event and sends the switch
 * request. The useToAssetResult observer then moves the worn flag from the old index to the new
 * one and passes the image to onSetMedalListener.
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
import com.lorrovia.album.databinding.FragmentMedalBinding
import com.lorrovia.album.ui.adapter.vip.MedalAdapter
import com.lorrovia.album.viewmodel.vip.MedalViewModel

/**
 * 铭牌
 */
class MedalFragment : BaseFragment<FragmentMedalBinding, MedalViewModel>() {

    private val TAG = "MedalFragment"
    private var medalAdapter: MedalAdapter? = null
    /**
     * Index of the item whose useDress is 1 in the last loaded list; it stays 0 if no item has
     * ever been worn.
     */
    private var currentPosition: Int = 0
    /**
     * Index picked by the last click; it becomes currentPosition only once the switch result
     * arrives.
     */
    private var willPosition: Int = 0

    private val adsViewModel by lazy { App.adsViewModel }

    /**
     * Called after each successful switch with the chosen item's img, which may be null.
     */
    var onSetMedalListener : ((String?) -> Unit)? = null
    private var currentMedal : String? = null

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentMedalBinding {
        return FragmentMedalBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<MedalViewModel> {
        return MedalViewModel::class.java
    }

    override fun initObserver() {
        viewModel.assetListResult.observe(this, Observer {
            medalAdapter?.setData(it)
            // If several items report useDress 1 the last one wins; if none does, currentPosition
            // keeps its old value.
            it?.forEachIndexed { index, data ->
                if (data.useDress == 1) {
                    currentPosition = index
                }
            }
            medalAdapter?.notifyDataSetChanged()
        })

        // The result payload is ignored and the last click is assumed to be the one answered; e.g.
        // worn at 0, click 2 → index 0 gets useDress 0, index 2 gets 1, currentPosition becomes 2.
        viewModel.useToAssetResult.observe(this, Observer {
            if (currentPosition >= 0) {
                medalAdapter?.dataBean?.get(currentPosition)?.useDress = 0
            }
            if (willPosition >= 0) {
                medalAdapter?.dataBean?.get(willPosition)?.useDress = 1
            }
            currentPosition = willPosition
            medalAdapter?.notifyDataSetChanged()
            onSetMedalListener?.invoke(currentMedal)
        })
    }

    override fun initData() {
        medalAdapter = MedalAdapter(mContext)
        val gridLayoutManager = GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = gridLayoutManager
        binding.recyclerView.adapter = medalAdapter

        medalAdapter?.setOnItemClickListener(object : MedalAdapter.OnItemClickListener {
            override fun onItemClick(
                view: View?,
                position: Int,
                dataBean: AssetListData?
            ) {
                // unlock 0 means the item is not owned. A null bean or null unlock passes this
                // check but also fails the next one, so the click does nothing.
                if (dataBean?.unlock != null && dataBean?.unlock == 0) {
                    ToastUtil.showMessage("您还未拥有该装扮哦~")
                    return
                }

                // Clicking the item already worn, or one with null flags, does nothing.
                if (dataBean?.unlock != null && dataBean?.unlock == 1 && dataBean?.useDress != null && dataBean?.useDress == 0) {
                    willPosition = position
                    viewModel.behaviorAdd(
                        BehaviorTrigger.COMIC_VIP_CHANGE_NAMEPLATE_CLICK.value,
                        "other",
                        "userClick",
                        "会员中心",
                        "选择铭牌",
                        "漫画产品-VIP专属随心换-专属铭牌",
                        "[${dataBean?.assetName}]",
                        "会员页",
                        ""
                    )

                    // Asset id is stringified, so a null userAssetId is sent as "null"; the last
                    // argument is the same asset type used when loading the list.
                    viewModel.useToAsset(
                        App.instance.userInfo.id,
                        "1",
                        dataBean?.userAssetId.toString(),
                        "2"
                    )
                    // Set right after the request is sent, so a second click before the result
                    // arrives overwrites it.
                    currentMedal = dataBean?.img
                }

            }
        })

        // Initial load; refreshData repeats this exact request so a host can reload the list.
        viewModel.assetList(App.instance.userInfo.id, "2")
    }

    fun refreshData() {
        viewModel.assetList(App.instance.userInfo.id, "2")
    }
}
