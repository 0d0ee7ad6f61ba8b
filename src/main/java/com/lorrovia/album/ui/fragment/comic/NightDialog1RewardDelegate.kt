/*
 * Reward ad delegate for "night_dialog1": when the ad closes, it opens the second-step night
 * dialog if the reward arrived, and otherwise shows a toast.
 */
package com.lorrovia.album.ui.fragment.comic

import com.lorrovia.album.ad.adaction.RewardAdStateDelegate
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.ui.dialog.new_dialog.NightComic2Dialog
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.cssky.adadapter.model.AdEcpmInfo

class NightDialog1RewardDelegate(
    private val fragment: ComicLabelFragment,
    viewModel: AdsViewModel,
) : RewardAdStateDelegate(viewModel, "night_dialog1", null, false, 0, null, false) {
    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        // The base close handling runs before the reward check.
        super.onAdClose(adEcpmInfo, transId)
        // 奖励到达后打开第二步弹窗，否则提示
        if (isRewardArrived()) {
            // The new listener gets the same fragment, which it uses for its ads and for the jump
            // to the VIP page.
            NightComic2Dialog(fragment.requireContext(), NightComic2Listener(fragment)).show()
            return
        }
        ToastUtil.showMessage("观看完广告，即可免费申领全套资源哦~")
    }
}
