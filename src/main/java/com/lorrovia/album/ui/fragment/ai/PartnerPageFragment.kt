/*
 * Runs the AI companion chat page. The companion list becomes a row of name buttons. Choosing one
 * loads its chat history and scene list, and tapping a scene writes its opening line into the same
 * transcript. Sending stores the text as pendingMessage and asks for an unlock check. An unlocked
 * result, or a restore that reports unlocked, sends the text; otherwise a chain of unlock, retain
 * and tip dialogs leads to rewarded ads or a package purchase. Three view models feed the page,
 * and all of them are observed on the view lifecycle.
 */
package com.lorrovia.album.ui.fragment.ai

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.lorrovia.album.App
import com.lorrovia.album.ad.AdShowManager
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.base.BaseFragment
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.data.model.remote.VIPCenterListData
import com.lorrovia.album.data.model.remote.ai.ChatUnlockCheckData
import com.lorrovia.album.data.model.remote.ai.CompanionListData
import com.lorrovia.album.databinding.FragmentPartnerPageBinding
import com.lorrovia.album.ui.activity.ai.ChatRecordActivity
import com.lorrovia.album.ui.activity.vip.VIPPayActivity
import com.lorrovia.album.ui.dialog.ai.AITipDialog
import com.lorrovia.album.ui.dialog.ai.ChatMoreDialog
import com.lorrovia.album.ui.dialog.ai.FeedBackDialog
import com.lorrovia.album.ui.dialog.ai.RoleRechargeDialog
import com.lorrovia.album.ui.dialog.ai.RoleRetainDialog
import com.lorrovia.album.ui.dialog.ai.RoleUnlockDialog
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.lorrovia.album.viewmodel.ai.ChatViewModel
import com.lorrovia.album.viewmodel.ai.SceneChatViewModel
import com.lorrovia.album.viewmodel.ai.SceneListViewModel
import kotlin.jvm.internal.Ref

/**
 * AI 伴侣页（底部 AI 标签）：伴侣、剧情、对话；发送前检查解锁
 */
class PartnerPageFragment : BaseFragment<FragmentPartnerPageBinding, ChatViewModel>() {
    /**
     * The App-wide instance, passed to every ad delegate and dialog on this page.
     */
    val adsViewModel: AdsViewModel by lazy { App.adsViewModel }
    /**
     * The selected companion; it stays null until the first list arrives, which then selects the
     * first entry automatically.
     */
    var companionData: CompanionListData? = null
    var feedBackDialog: FeedBackDialog? = null

    /** 等待解锁后发送的消息 */
    private var pendingMessage: String? = null
    /**
     * Scoped to this fragment through ViewModelProvider(this), so scene state is tied to the
     * fragment rather than the activity.
     */
    private val sceneListViewModel by lazy { ViewModelProvider(this)[SceneListViewModel::class.java] }
    private val sceneChatViewModel by lazy { ViewModelProvider(this)[SceneChatViewModel::class.java] }

    /** 聊天记录页选中会话后切到该伴侣 */
    val chatRecordLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val id = result.data?.getLongExtra(ChatRecordActivity.EXTRA_COMPANION_ID, 0L)
        // An empty result gives id null, and a missing extra gives 0L; a companion is selected
        // only when a listed one has an equal id.
        viewModel.companionList.value?.firstOrNull { it.id == id }?.let { selectCompanion(it) }
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentPartnerPageBinding.inflate(inflater, container, false)

    override fun getViewModelClass() = ChatViewModel::class.java

    override fun initData() {
        viewModel.roleCompanionList()
        AdShowManager.showNativeAd(activity, binding.adContainer, NativeAdDelegate(adsViewModel), App.isVip())
    }

    override fun initObserver() {
        // Observing on viewLifecycleOwner stops delivery once the view is destroyed, so the
        // binding is not touched after that.
        val owner = viewLifecycleOwner
        viewModel.companionList.observe(owner, FunctionObserver { list ->
            binding.companionContainer.removeAllViews()
            // All name buttons are rebuilt on each emission, so repeated list updates do not
            // duplicate entries.
            list?.forEach { c ->
                binding.companionContainer.addView(TextView(mContext).apply {
                    text = c.name
                    setPadding(0, 0, 24, 0)
                    setOnClickListener { selectCompanion(c) }
                })
            }
            // Selects automatically only when nothing is selected yet, so a refreshed list keeps
            // the user's current companion.
            if (companionData == null) list?.firstOrNull()?.let { selectCompanion(it) }
        })
        // Clears the transcript, then replays the greeting and the history.
        viewModel.chatInitResult.observe(owner, FunctionObserver { data ->
            binding.tvChat.text = ""
            addLine(companionData?.name, data?.greeting)
            // Messages with role user are labelled 我; every other role gets the current
            // companion's name.
            data?.messages?.forEach { addLine(if (it.role == "user") "我" else companionData?.name, it.content) }
        })
        // Sends when unlocked. Otherwise the unlock dialog opens only if a message is still
        // waiting, so a result that arrives with no pending text shows nothing.
        viewModel.unlockCheckResult.observe(owner, FunctionObserver { check ->
            if (check?.unlocked == true) sendPending() else if (check != null && pendingMessage != null) showUnlockDialog(check)
        })
        viewModel.sendResult.observe(owner, FunctionObserver { addLine(companionData?.name, it?.reply) })
        // A restore that reports unlocked also sends the waiting message, and sendPending clears
        // it, so the text goes out once.
        viewModel.restoreResult.observe(owner, FunctionObserver { if (it?.unlocked == true) sendPending() })
        viewModel.feedbackResult.observe(owner, FunctionObserver { ToastUtil.showMessage("感谢反馈") })
        // Only the first package of the list is offered.
        viewModel.rolePackages.observe(owner, FunctionObserver { it?.firstOrNull()?.let { p -> showRechargeDialog(p) } })
        viewModel.errorState.observe(owner) { ToastUtil.showMessage(it) }
        sceneListViewModel.errorState.observe(owner) { ToastUtil.showMessage(it) }
        sceneChatViewModel.errorState.observe(owner) { ToastUtil.showMessage(it) }
        sceneListViewModel.sceneListResult.observe(owner, FunctionObserver { list ->
            binding.sceneContainer.removeAllViews()
            list?.forEach { scene ->
                binding.sceneContainer.addView(TextView(mContext).apply {
                    text = "【${scene.title}】"
                    setOnClickListener { sceneChatViewModel.sceneEnter("${scene.id}") }
                })
            }
        })
        // The scene opening goes into the same transcript, labelled 剧情· plus the scene title.
        sceneChatViewModel.sceneEnterResult.observe(owner, FunctionObserver { addLine("剧情·${it?.title}", it?.opening) })
    }

    override fun initClick() {
        binding.btnSend.setOnClickListener {
            val text = binding.etMessage.text.toString().trim()
            val id = companionData?.id
            // Empty text, or no selected companion, stops here with nothing echoed or sent.
            if (text.isEmpty() || id == null) return@setOnClickListener
            // The text is held until the check result decides, while the user's line is echoed at
            // once, before it is actually sent.
            pendingMessage = text
            binding.etMessage.setText("")
            addLine("我", text)
            // The reply arrives indirectly: unlockCheckResult either sends the pending text or
            // starts the unlock dialogs.
            viewModel.chatUnlockCheck("$id")
        }
        binding.tvMore.setOnClickListener { ChatMoreDialog(mContext, ChatMoreListener(this)).show() }
    }

    /**
     * Switching companion requests its chat, whose result clears and refills the transcript, and
     * its scenes.
     */
    private fun selectCompanion(c: CompanionListData) {
        companionData = c
        binding.tvName.text = c.name
        binding.tvIntro.text = c.intro
        viewModel.roleChatInit("${c.id}")
        // A companion without an id requests scenes for 0L.
        sceneListViewModel.loadSceneList(c.id ?: 0L)
    }

    private fun addLine(who: String?, text: String?) {
        // Null or empty text adds nothing, so a missing greeting or reply leaves no blank line.
        if (text.isNullOrEmpty()) return
        binding.tvChat.append("$who：$text\n")
        // Posted so the scroll runs after the appended text is laid out; an immediate scroll could
        // stop short of the new line.
        binding.scrollView.post { binding.scrollView.fullScroll(ViewGroup.FOCUS_DOWN) }
    }

    private fun sendPending() {
        val text = pendingMessage ?: return
        // Cleared before sending, so a second unlocked result cannot send the same text again.
        pendingMessage = null
        viewModel.roleChatSend("${companionData?.id}", text)
    }

    private fun showUnlockDialog(check: ChatUnlockCheckData) {
        // needNum defaults to 1 and doneNum to 0 when the check leaves them out. Unlock leads to
        // the tip dialog, and think-again leads to the retain dialog.
        RoleUnlockDialog(mContext, check.needNum ?: 1, adsViewModel).setDoneCount(check.doneNum ?: 0)
            .setOnUnlockListener { showTipDialog(check) }
            .setOnThinkAgainListener { showRetainDialog(check) }
            .show()
    }

    /** 放弃解锁时挽留 */
    private fun showRetainDialog(check: ChatUnlockCheckData) {
        val dialog = RoleRetainDialog(mContext, adsViewModel)
        // Entering from the retain dialog dismisses it explicitly and opens the same tip dialog;
        // closing it shows an interstitial ad instead.
        dialog.setOnEnterListener { dialog.dismiss(); showTipDialog(check) }
            .setOnCloseListener { AdShowManager.showIntersAd(activity, CloseAdDelegate(adsViewModel), App.isVip()) }
            .show()
    }

    /** 解锁方式 sdk 为看广告/开通会员混合弹窗，否则只看广告 */
    private fun showTipDialog(check: ChatUnlockCheckData) {
        // The tip listeners need the dialog, but the dialog's constructor needs the listener, so
        // the ref is created first and its element is filled right after.
        val ref = Ref.ObjectRef<AITipDialog>()
        val adGroupId = check.adGroupId.orEmpty()
        // Only the exact value sdk gives the mixed dialog; any other value, null included, gives
        // the ad-only one.
        val sdk = check.unlockType == "sdk"
        val listener = if (sdk) SdkTipListener(this, adGroupId, ref) else AdTipListener(this, adGroupId, ref)
        ref.element = AITipDialog(mContext, sdk, check.needNum ?: 1, check.doneNum ?: 0, listener)
        ref.element.show()
    }

    /** 看激励广告，看完计入 tipDialog */
    fun lookAds(adGroupId: String, tipDialog: AITipDialog) {
        // Tagged role_unlock. The loading dialog is passed only when the host activity is a
        // BaseActivity, otherwise null.
        AdShowManager.showRewardAd(
            activity,
            LookAdsDelegate("role_unlock", this, tipDialog, adsViewModel, adGroupId, (activity as? BaseActivity<*, *>)?.loadingDialog),
            App.isVip()
        )
    }

    /** 去开通角色陪伴会员 */
    fun goSDK() {
        // Only requests the packages; the recharge dialog appears later, when rolePackages emits a
        // non-empty list.
        viewModel.roleCompanionPackages()
    }

    private fun showRechargeDialog(p: VIPCenterListData) {
        // Reset first so the observer does not reopen the dialog for the same value.
        viewModel.rolePackages.value = null
        // Explore opens the pay screen; think-again shows an interstitial ad instead.
        RoleRechargeDialog(mContext, adsViewModel).setPrice("￥${p.price.orEmpty()}")
            .setOnExploreListener {
                // The extras carry the package id, price and title, plus the source 伴侣聊天 and the
                // current companion id.
                startActivity(
                    Intent(mContext, VIPPayActivity::class.java).putExtra("priceId", p.id)
                        .putExtra("purchaseSource", "伴侣聊天").putExtra("sourceId", "${companionData?.id}")
                        .putExtra("price", p.price).putExtra("title", p.title)
                )
            }
            .setOnThinkAgainListener { AdShowManager.showIntersAd(activity, CloseAdDelegate(adsViewModel), App.isVip()) }
            .show()
    }
}
