/*
 * Screen for choosing a nameplate and an avatar frame: two fragments sit in a ViewPager2 tied to a
 * TabLayout, above which a header previews the user's current decorations. initData wires the
 * fragments' selection callbacks to update the header at once, builds the pager and then asks the
 * view model for user info. initObserver refills the header from that result. A separate indicator
 * image is moved under the selected tab by measuring the tab views after layout, and every pause
 * logs a close event.
 */
package com.lorrovia.album.ui.activity.mine

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.lorrovia.album.App
import com.lorrovia.album.R
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.base.LoadingState
import com.lorrovia.album.common.constants.BehaviorTrigger
import com.lorrovia.album.common.utils.GlideUtil
import com.lorrovia.album.common.utils.LogUtil
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.databinding.ActivityChangeDecorationBinding
import com.lorrovia.album.ui.adapter.comic.ComicLabelViewPagerAdapter
import com.lorrovia.album.ui.fragment.mine.SetAvatarFragment
import com.lorrovia.album.ui.fragment.vip.MedalFragment
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.lorrovia.album.viewmodel.mine.ChangeDecorationViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class ChangeDecorationActivity : BaseActivity<ActivityChangeDecorationBinding, ChangeDecorationViewModel>() {
    private val TAG = "ChangeDecorationActivity"
    /**
     * Titles are indexed by pager position, so their order must match fragmentList: nameplate
     * first, avatar frame second.
     */
    private val tabs = listOf("专属铭牌", "专属头像框")
    private var setMedalFragment = MedalFragment()
    private var setAvatarFragment = SetAvatarFragment()
    private val fragmentList = ArrayList<Fragment>()
    private val adsViewModel: AdsViewModel by lazy {
        App.adsViewModel
    }


    override fun getViewBinding(): ActivityChangeDecorationBinding {
        return ActivityChangeDecorationBinding.inflate(layoutInflater)
    }
    override fun getViewModelClass(): Class<ChangeDecorationViewModel> {
        return ChangeDecorationViewModel::class.java
    }
    override fun initObserver() {
        viewModel.userInfoResult.observe(this) {
            LogUtil.d(TAG,"userInfoResult: $it")
            //设置头像框
            if(!TextUtils.isEmpty(it.headImgAssetImg)) {
                GlideUtil.loadImage(this, it.headImgAssetImg, binding.ivAvatarBox)
            }else{
                if(App.isVip()){
                    binding.ivAvatarBox.setImageResource(R.drawable.user_head_box)
                }else {
                    binding.ivAvatarBox.setImageResource(0)
                }
            }
            GlideUtil.loadImage(this, it.nameplateAssetImg,binding.medalIcon)
            binding.tvNickname.text = it.nickname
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
        // 获取传入的page参数
        val page = intent.getIntExtra("page", 0)
        setupWindowInsetsForTopBar()
        // Receives the chosen nameplate URL; an empty value clears the header icon.
        setMedalFragment.onSetMedalListener = {
           if(!TextUtils.isEmpty(it)) {
               GlideUtil.loadImage(this, it, binding.medalIcon)
           }else {
                binding.medalIcon.setImageResource(0)
           }
        }
        setAvatarFragment.setOnSetAvatarListener {
           if(!TextUtils.isEmpty(it)) {

               GlideUtil.loadImage(this, it, binding.ivAvatarBox)
           }else{
               if(App.isVip()){
                   binding.ivAvatarBox.setImageResource(R.drawable.user_head_box)
               }else {
                   binding.ivAvatarBox.setImageResource(0)
               }
           }

        }
        // Add order defines positions 0 and 1, matching tabs.
        fragmentList.add(setMedalFragment)
        fragmentList.add(setAvatarFragment)
        // 设置ViewPager2适配器
        val viewPager = binding.viewPager
        viewPager.adapter = ComicLabelViewPagerAdapter(supportFragmentManager, lifecycle, fragmentList)

        // 设置TabLayout和ViewPager2关联
        val tabLayout = binding.tabLayout
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = tabs[position]
        }.attach()
        // Turns off the pager's own state saving, so the pager does not restore its saved
        // position.
        binding.viewPager.isSaveEnabled = false

        // Posted so the tab views are laid out first; before layout their left and width are 0 and
        // the indicator would sit at the far left.
        binding.tabLayout.post {
            updateIndicatorPosition(page)
        }


        // 监听Tab选中事件以调整指示器位置
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    updateIndicatorPosition(it.position)

                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {


            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                // Not used but must be implemented
            }
        })
        // When page is 0 the pager is already there and no selection event fires, which is why the
        // posted call above also places the indicator.
        binding.viewPager.setCurrentItem(page)
        viewModel.getFindUserInfo()
    }

    // 更新指示器位置
    private fun updateIndicatorPosition(position: Int) {
        // Takes TabLayout's first child as the strip holding one view per tab; if it is not a
        // ViewGroup, nothing moves.
        val tabStrip = binding.tabLayout.getChildAt(0) as? ViewGroup ?:
        return // 如果tabStrip为null，直接返回不执行后续操作

        // 确保position不超过子视图数量
        if (position >= tabStrip.childCount) {
            return
        }

        val tabView = tabStrip.getChildAt(position)
        val indicatorWidth = binding.ivIndicator.width
        // Centres the indicator under the tab, e.g. tab left 200, width 300, indicator 60 gives
        // 200 + (300 - 60) / 2 = 320.
        val indicatorLeft = tabView.left + (tabView.width - indicatorWidth) / 2

        // Cast requires the indicator's parent to be a FrameLayout, otherwise it throws.
        val layoutParams = binding.ivIndicator.layoutParams as FrameLayout.LayoutParams
        layoutParams.leftMargin = indicatorLeft
        binding.ivIndicator.layoutParams = layoutParams
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, including when the app goes to the background, not only when the
        // page is closed.
        viewModel.behaviorAdd(
            BehaviorTrigger.COMIC_STYLE_CLOSE.value, "other",
            "userClose", "装扮页", "退出装扮页",
            "漫画产品-装扮详情页-退出页面","",
            "装扮页",""
        )
    }
}
