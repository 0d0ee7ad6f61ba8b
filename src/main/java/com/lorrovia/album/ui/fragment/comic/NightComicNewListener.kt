package com.lorrovia.album.ui.fragment.comic

import android.view.ViewGroup
import com.lorrovia.album.App
import com.lorrovia.album.ad.AdShowManager
import com.lorrovia.album.common.constants.BehaviorTrigger
import com.lorrovia.album.ui.dialog.new_dialog.NightComicNewDialog

/** 深夜预约弹窗监听回调类，负责点击埋点及广告展示等逻辑 */
class NightComicNewListener(private val fragment: ComicLabelFragment) : NightComicNewDialog.IClickListener {

    /**
     * No ad without a container. The native ad checks the comic VIP flag; the close interstitial
     * checks App.isVip().
     */
    override fun onShow(container: ViewGroup?) {
        // "night_comic" 弹窗信息流广告请求和展示
        container?.also {
            AdShowManager.showNativeAd(fragment.requireActivity(), container, NightComicShowDelegate(fragment.adsViewModel), App.isComicVip())
        }
    }

    /**
     * The click event is recorded before the reward ad is requested.
     */
    override fun onClick() {
        // 点击埋点
        fragment.viewModel.behaviorAdd(BehaviorTrigger.CLICK_NIGHT_RESERVE.value, "other",
            "userClick", "首页", "深夜预约-点击预约",
            "漫画作品-首页-深夜预约", "", "首页", "")
        // 观看激励视频
        fragment.showNightComicRewardAd()
    }

    /**
     * requireActivity throws if the fragment is detached at close time.
     */
    override fun onClose() {
        // "night_comic" 弹窗关闭弹窗广告请求和展示
        AdShowManager.showIntersAd(
            fragment.requireActivity(),
            NightComicCloseDelegate(fragment.adsViewModel),
            App.isVip()
        )
    }
}
