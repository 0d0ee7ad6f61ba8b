package com.lorrovia.album.ui.fragment.comic

import android.content.Intent
import android.view.ViewGroup
import com.lorrovia.album.App
import com.lorrovia.album.ad.AdShowManager
import com.lorrovia.album.ui.activity.MainActivity
import com.lorrovia.album.ui.dialog.new_dialog.NightComic2Dialog

/** 深夜预约第二步弹窗的监听回调，用于NightDialog1RewardDelegate中 */
class NightComic2Listener(private val fragment: ComicLabelFragment) : NightComic2Dialog.IClickListener {

    /**
     * No ad is requested when the dialog gives no container. The native ad checks the comic VIP
     * flag, while the close interstitial checks App.isVip().
     */
    override fun onShow(container: ViewGroup?) {
        // "night_dialog2" 弹窗信息流广告请求和展示
        container?.also {
            AdShowManager.showNativeAd(
                fragment.requireActivity(),
                container,
                NightDialog2ShowDelegate(fragment.adsViewModel),
                App.isComicVip()
            )
        }
    }

    /**
     * Set the VIP flag before starting MainActivity. Nothing happens if the fragment has no
     * activity.
     */
    override fun onClick() {
        // 跳转会员
        MainActivity.goVip = true
        fragment.activity?.also { it.startActivity(Intent(it, MainActivity::class.java)) }
    }

    /**
     * requireActivity throws if the fragment is detached when the dialog closes.
     */
    override fun onClose() {
        // "night_dialog2" 弹窗关闭弹窗广告请求和展示
        AdShowManager.showIntersAd(
            fragment.requireActivity(),
            NightDialog2CloseDelegate(fragment.adsViewModel),
            App.isVip()
        )
    }
}
