/*
 * Comic details page that loads the work by the "id" extra and shows its info, barrage and
 * chapters. Locked chapters, for non-VIP users only, open a VIP ad-unlock dialog or a
 * pay-or-watch-ad dialog; which one depends on the chapter's first unlock module. A successful
 * unlock reloads the details, so the chapter list is redrawn, but the page-level banner, native
 * and interstitial ads run only on the first load. Back presses for non-VIP users first show a
 * retention layout; a second back starts the closing interstitial.
 */
package com.lorrovia.album.ui.activity.comic

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import com.lorrovia.album.App
import com.lorrovia.album.ad.AdShowManager
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.utils.GlideUtil
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.data.model.remote.ChapterModuleItem
import com.lorrovia.album.data.model.remote.ComicChapterData
import com.lorrovia.album.data.model.remote.ComicDetailsData
import com.lorrovia.album.data.model.remote.MemberComicListData
import com.lorrovia.album.databinding.ActivityComicDetailsBinding
import com.lorrovia.album.dialog.TipDialog
import com.lorrovia.album.dialog.VipUnlockDialog
import com.lorrovia.album.ui.activity.MainActivity
import com.lorrovia.album.ui.activity.vip.VIPPayActivity
import com.lorrovia.album.ui.dialog.AfterIntersVipDialog
import com.lorrovia.album.ui.dialog.PayFailedDialog
import com.lorrovia.album.ui.dialog.comic.BulletDialog
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.lorrovia.album.viewmodel.comic.ComicDetailsViewModel
import kotlin.jvm.internal.Ref

/** 漫画详情（id、clickSource extras）：作品、章节与解锁、高清、追加福利、弹幕与各广告位 */
class ComicDetailsActivity : BaseActivity<ActivityComicDetailsBinding, ComicDetailsViewModel>() {
    val adsViewModel: AdsViewModel by lazy { App.adsViewModel }
    var comicDetailsData: ComicDetailsData? = null
    var memberBean: MemberComicListData? = null
    var payDialog: TipDialog? = null
    /**
     * This holds the unlock module of the chapter being unlocked. onChapterClick replaces it on
     * every locked tap, and the dialogs read unlockValue from it.
     */
    var unlockModuleItem = ChapterModuleItem()
    /** 待解锁章节，与 viewModel 共用 */
    var futureChapterId: String
        get() = viewModel.chapterId
        set(value) { viewModel.chapterId = value }
    /**
     * This is a getter, so each check reads the current comic-VIP state. A purchase made during
     * the visit takes effect on the next check.
     */
    val currentVip: Boolean get() = App.isComicVip()
    val isPrivateZoneReader by lazy { intent.getBooleanExtra("isPrivateZoneReader", false) }
    /**
     * When the extra is missing, the click source is "详情". The same value goes to every
     * comicDetails request.
     */
    private val clickSource by lazy { intent.getStringExtra("clickSource") ?: "详情" }
    /**
     * Set by the first showDetails, so reloads after an unlock do not repeat the page ads.
     */
    private var loaded = false
    private var annoyToastShown = false

    /** 支付页未返回 RESULT_OK 即为支付失败 */
    private val payLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Any result other than RESULT_OK, including the user backing out of VIPPayActivity,
        // counts as failure and opens the pay-failed dialog.
        if (it.resultCode != RESULT_OK) showPayFailedDialog()
    }

    override fun getViewBinding() = ActivityComicDetailsBinding.inflate(layoutInflater)

    override fun getViewModelClass() = ComicDetailsViewModel::class.java

    override fun initData() {
        // A missing id is sent as "0".
        viewModel.comicDetails(intent.getStringExtra("id") ?: "0", clickSource)
    }

    override fun initObserver() {
        // The observer gets an untyped value and casts it to ComicDetailsData; any other type
        // would throw here.
        viewModel.comicDetailsResult.observe(this, ComicDetailsObserver { showDetails(it as ComicDetailsData) })
        viewModel.unlockResult.observe(this) {
            ToastUtil.showMessage("章节解锁成功")
            // The details are reloaded by viewModel.comicId so the unlocked chapter is redrawn
            // without its lock label.
            viewModel.comicDetails(viewModel.comicId, clickSource)
        }
        viewModel.extraAdResult.observe(this) { ToastUtil.showMessage("追加福利领取成功") }
        viewModel.errorState.observe(this) { ToastUtil.showMessage(it) }
    }

    override fun initClick() {
        binding.topView.back.setOnClickListener { onBackPressed() }
        binding.gqjs.setOnClickListener { showGqjsRewardAd(0) }
        binding.barrageSet.setOnClickListener {
            BulletDialog(this).apply { setTipListener(ComicDetailsBarrageTipListener(this@ComicDetailsActivity)) }.show()
        }
        binding.bonus.setOnClickListener {
            // The bonus always targets the first chapter. With no chapters, or a first chapter
            // without an id, the tap does nothing.
            val chapterId = comicDetailsData?.chapterList?.firstOrNull()?.id ?: return@setOnClickListener
            // The reward ad starts only after the server returns a task token. The delegate gets
            // that token, presumably to finish the extra-ad task.
            viewModel.chapterUnlockExtraAdStart(chapterId) { token ->
                AdShowManager.showRewardAd(this, ComicDetailsChapterExtraAdDelegate(this, token, adsViewModel, loadingDialog), currentVip)
            }
        }
        binding.backContinue.setOnClickListener { binding.backLayout.visibility = View.GONE }
        binding.backExit.setOnClickListener { exit() }
    }

    private fun showDetails(data: ComicDetailsData) {
        comicDetailsData = data
        memberBean = data.memberBean
        val info = data.comicInfo
        binding.topView.title.text = info?.name
        binding.name.text = info?.name
        binding.author.text = info?.author
        binding.intro.text = info?.intro
        GlideUtil.loadImage(this, info?.img, binding.img)
        binding.barrageView.setBarrages(data.barrageList.orEmpty())
        // The chapter list is rebuilt on each details result, so lock labels follow the latest
        // data and VIP state.
        binding.chapterLayout.removeAllViews()
        data.chapterList.orEmpty().forEachIndexed { index, chapter ->
            val locked = chapter.isLock == true && !currentVip
            binding.chapterLayout.addView(TextView(this).apply {
                text = if (locked) "${chapter.name}（未解锁）" else chapter.name
                setPadding(0, 24, 0, 24)
                setOnClickListener { onChapterClick(index, chapter, locked) }
            })
        }
        // Everything above runs on every reload. The ads below run once per activity.
        if (loaded) return
        loaded = true
        AdShowManager.showBannerAd(this, binding.bannerAdView, ComicDetailsDataBannerAdDelegate(adsViewModel, "comic_detail_data"), currentVip)
        AdShowManager.showNativeAd(this, binding.bonusAdView, ComicDetailsChapterBonusNativeAdDelegate(adsViewModel), currentVip)
        AdShowManager.showIntersAd(this, ComicDetailsIntersAdDelegate(this, adsViewModel, "comic_detail"), currentVip)
    }

    private fun onChapterClick(index: Int, chapter: ComicChapterData, locked: Boolean) {
        // Chapters without an id ignore taps.
        val id = chapter.id ?: return
        // A banner is requested on every chapter tap, locked or not.
        AdShowManager.showBannerAd(this, binding.bannerAdView, ComicDetailsClickBannerAdDelegate(adsViewModel, "comic_detail_click"), currentVip)
        if (!locked) {
            // The reading record uses the 1-based position: the third row sends number 3.
            viewModel.readingRecordStart(id, index + 1)
            ToastUtil.showMessage("开始阅读：${chapter.name}")
            return
        }
        // This writes through to viewModel.chapterId, so the unlock calls made later know which
        // chapter to unlock.
        futureChapterId = id
        // A chapter without modules falls back to ChapterModuleItem("ad", 1).
        unlockModuleItem = chapter.modules?.firstOrNull() ?: ChapterModuleItem("ad", 1)
        // Only the unlock type "vipAd" opens the VIP ad dialog. Any other type, including the "ad"
        // fallback, opens the pay-or-watch-ad dialog.
        if (unlockModuleItem.unlockType == "vipAd") showVipUnlockDialog() else showPayDialog()
    }

    /** 会员作品：看满 unlockValue 则广告解锁 */
    private fun showVipUnlockDialog() {
        // Ref holders let the listener update the watched-ad count and reach the dialog after this
        // method returns.
        val adsNum = Ref.IntRef()
        val tipDialog = Ref.ObjectRef<VipUnlockDialog>()
        // The message shows how many ads are needed: an unlockValue of 2 reads "观看2广告即可解锁章节".
        tipDialog.element = VipUnlockDialog(this, "解锁章节", "观看${unlockModuleItem.unlockValue}广告即可解锁章节", "看广告", "取消")
        tipDialog.element.setTipListener(ComicDetailsVipUnlockTipListener(this, adsNum, tipDialog))
        tipDialog.element.show()
    }

    /** 开通VIP（支付）或看一则广告解锁 */
    private fun showPayDialog() {
        // Here sure() is the "开通VIP" button and close() is "看广告", so the listener below maps
        // close() to the reward ad.
        payDialog = TipDialog(this, "章节解锁", "看一则广告解锁本章，或开通VIP畅读全部章节", "开通VIP", "看广告").apply {
            setTipListener(object : TipDialog.TipListener {
                override fun sure() {
                    // The price, title and id come from the package the view model picks. The
                    // result returns to payLauncher.
                    viewModel.memberPackage { p ->
                        payLauncher.launch(Intent(this@ComicDetailsActivity, VIPPayActivity::class.java)
                            .putExtra("priceId", p.id).putExtra("price", p.price).putExtra("title", p.title)
                            .putExtra("purchaseSource", "漫画").putExtra("sourceId", viewModel.comicId))
                    }
                }

                override fun close() {
                    // The reward ad is tagged with the "漫画" source and the "chapter_unlock" scene.
                    AdShowManager.showRewardAd(this@ComicDetailsActivity,
                        ComicDetailsLookAdsDelegate(this@ComicDetailsActivity, "漫画", adsViewModel, "chapter_unlock", loadingDialog), currentVip)
                }
            })
            show()
        }
    }

    private fun showPayFailedDialog() {
        val dialog = Ref.ObjectRef<PayFailedDialog>()
        dialog.element = PayFailedDialog(this)
        // The listener gets the Ref, so it can reach the same dialog instance.
        dialog.element.setTipListener(ComicDetailsPayFailedTipListener(dialog, this))
        dialog.element.show()
        // The native ad goes into the dialog's own container, which exists only after the dialog
        // is built.
        AdShowManager.showNativeAd(this, dialog.element.binding.adContainer, ComicDetailsNoAdNativeAdDelegate(adsViewModel), currentVip)
    }

    /** 高清画质：连续看完 3 次 */
    fun showGqjsRewardAd(completedCount: Int) {
        // completedCount is passed into the delegate, which tracks progress toward the three
        // views.
        AdShowManager.showRewardAd(this, ComicDetailsGqjsRewardAd(completedCount, this, adsViewModel), currentVip)
    }

    /** 第一次插屏关闭后提示一次，非会员在优惠券未过期时再弹剩余时间的限时优惠 */
    fun showAdAnnoyToastOnce() {
        // The flag is set before anything else, so even if no dialog follows, later interstitials
        // do not repeat the toast.
        if (annoyToastShown) return
        annoyToastShown = true
        ToastUtil.showMessage("嫌广告打扰？开通VIP免广告阅读")
        val remain = MainActivity.couponRemain(this)
        // The offer needs all three conditions: not VIP, activity not finishing, and coupon time
        // left. For example, with 10 minutes left it shows a 600,000 ms countdown.
        if (!currentVip && !isFinishing && remain > 0) {
            AfterIntersVipDialog(this, remain).apply { setListener(ComicDetailsAfterIntersVipListener(this@ComicDetailsActivity)) }.show()
        }
    }

    /** 非会员第一次返回时展示挽留广告 */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // VIP users, and a back press while the retention layout is already showing, go straight
        // to exit. So a non-VIP user needs two backs.
        if (currentVip || binding.backLayout.visibility == View.VISIBLE) return exit()
        binding.backLayout.visibility = View.VISIBLE
        // The retention layout's native ad is requested each time the layout is shown.
        AdShowManager.showNativeAd(this, binding.backAdView, ComicDetailsBackNativeAdDelegate(adsViewModel), currentVip)
    }

    /** 离开插屏关闭（或加载失败）后才结束页面；会员无插屏，直接结束 */
    private fun exit() {
        // Only non-VIP users reach the closing interstitial.
        if (currentVip) return finish()
        AdShowManager.showIntersAd(this, ComicDetailsIntersCloseAdDelegate(this, adsViewModel, "comic_detail_close"), currentVip)
    }
}
