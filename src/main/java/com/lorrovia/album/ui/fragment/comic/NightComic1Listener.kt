package com.lorrovia.album.ui.fragment.comic

import android.view.ViewGroup
import com.lorrovia.album.App
import com.lorrovia.album.ad.AdShowManager
import com.lorrovia.album.ui.dialog.new_dialog.NightComic1Dialog

/** 深夜预约第一步弹窗的监听回调 */
class NightComic1Listener(private val fragment: ComicLabelFragment) : NightComic1Dialog.IClickListener {

    /**
     * No ad without a container. The native ad checks the comic VIP flag, while the reward and
     * close ads check App.isVip().
     */
    override fun onShow(container: ViewGroup?) {
        // "night_dialog1" 弹窗信息流广告请求和展示
        container?.also {
            AdShowManager.showNativeAd(
                fragment.requireActivity(),
                container,
                NightDialog1ShowDelegate(fragment.adsViewModel),
                App.isComicVip()
            )
        }
    }

    /**
     * Unlike onShow and onClose, this does nothing when the fragment is detached instead of
     * throwing.
     */
    override fun onClick() {
        // 观看激励视频，奖励到达后打开第二步弹窗
        fragment.activity?.also {
            AdShowManager.showRewardAd(
                it, NightDialog1RewardDelegate(fragment, fragment.adsViewModel),
                App.isVip()
            )
        }
    }

    /**
     * requireActivity throws if the fragment is detached at close time.
     */
    override fun onClose() {
        // "night_dialog1" 弹窗关闭弹窗广告请求和展示
        AdShowManager.showIntersAd(
            fragment.requireActivity(),
            NightDialog1CloseDelegate(fragment.adsViewModel),
            App.isVip()
        )
    }
}
