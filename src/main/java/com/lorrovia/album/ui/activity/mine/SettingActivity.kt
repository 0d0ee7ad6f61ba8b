/*
 * Settings screen offering cache clearing behind a confirmation dialog and a link to phone
 * unbinding, plus a bottom banner ad and an interstitial ad shown through AdShowManager with the
 * shared ads view model. Cache clearing runs off the main thread and reports back on it.
 */
package com.lorrovia.album.ui.activity.mine

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.lorrovia.album.App
import com.lorrovia.album.ad.AdShowManager
import com.lorrovia.album.ad.AdTrigger
import com.lorrovia.album.ad.adaction.BannerAdStateDelegate
import com.lorrovia.album.ad.adaction.IntersAdStateDelegate
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.common.utils.getMainHandler
import com.lorrovia.album.databinding.ActivitySettingBinding
import com.lorrovia.album.dialog.TipDialog
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.lorrovia.album.viewmodel.mine.SettingViewModel

/**
 * 设置页：展示清理缓存、解绑手机等操作
 */
class SettingActivity : BaseActivity<ActivitySettingBinding, SettingViewModel>(), View.OnClickListener {

    /**
     * Resolved lazily from App, so every ad delegate on this screen shares the app-wide instance.
     */
    private val adsViewModel: AdsViewModel by lazy { App.adsViewModel }

    override fun getViewBinding(): ActivitySettingBinding {
        return ActivitySettingBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<SettingViewModel> {
        return SettingViewModel::class.java
    }

    override fun initData() {
        super.initData()
        setupWindowInsetsForTopBar()
        binding.title.text = "我的设置"

        binding.cleanCache.setOnClickListener {
            showDialog()
        }

        binding.unbindPhone.setOnClickListener {
            // An empty or null phone stops here with a toast, so UnbindPhoneActivity only opens
            // for users with a bound phone.
            if (TextUtils.isEmpty(App.instance.userInfo.phone)) {
                // 未绑定手机号，提示
                ToastUtil.showMessage("您还未绑定手机")
                return@setOnClickListener
            }

            startActivity(Intent(this, UnbindPhoneActivity::class.java))
        }

        // 底部Banner：SETTING_BOTTOM
        AdShowManager.showBannerAd(
            this,
            binding.bannerAdView,
            object : BannerAdStateDelegate(adsViewModel, AdTrigger.SETTING_BOTTOM.value) {},
            App.isVip()
        )

        // 插屏：由 AdShowManager.showIntersAd 管理
        AdShowManager.showIntersAd(
            this,
            object : IntersAdStateDelegate(adsViewModel, "setting_inters") {},
            App.isVip()
        )

    }

    fun showDialog() {
        val dialog = TipDialog(this, "提示", "是否清理缓存")
        dialog.setTipListener(object : TipDialog.TipListener {
            override fun sure() {
                // 用户确认后在子线程清理磁盘缓存
                loadingDialog.show()

                // Glide's clearDiskCache has to run on a background thread, so it gets its own
                // thread here.
                Thread {
                    Glide.get(this@SettingActivity).clearDiskCache()
                    // Dismissing the dialog and showing the toast must happen on the main thread;
                    // a delay of 0 simply queues the work there after the clear finishes.
                    getMainHandler().postDelayed({
                        loadingDialog.dismiss()
                        ToastUtil.showMessage("清理完成")
                    }, 0)
                }.start()
            }

            override fun close() {
                // 用户取消，不执行任何操作

            }
        })
        dialog.show()
    }

    override fun onClick(v: View?) {

    }

}
