/*
 * Asset screen whose setup, after the base class's initData, only applies top-bar window insets
 * and sets the title to "我的资产".
 */
package com.lorrovia.album.ui.activity.mine

import android.view.View
import com.lorrovia.album.App
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.databinding.ActivityMineAssetBinding
import com.lorrovia.album.viewmodel.mine.MineAssetViewModel

class MineAssetActivity : BaseActivity<ActivityMineAssetBinding, MineAssetViewModel>(),
    View.OnClickListener {

    private val adsViewModel by lazy { App.adsViewModel }


    override fun getViewBinding() = ActivityMineAssetBinding.inflate(layoutInflater)

    override fun getViewModelClass() =MineAssetViewModel::class.java

    override fun initData() {
        // The base setup runs first; the insets and the title are applied after it.
        super.initData()
        setupWindowInsetsForTopBar()
        binding.title.text = "我的资产"


    }


    override fun onClick(v: View?) {
    }
}
