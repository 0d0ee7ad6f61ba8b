/*
 * Handles the close of one rewarded ad in a chain of free VIP ads: after a short delay it checks
 * whether the reward arrived, then either reports that the chain is complete, or shows progress
 * and asks the activity to open the next ad with the count raised by one. Because completedCount
 * and total are fixed per instance, each ad in the chain gets its own delegate from
 * showFreeVipRewardAd.
 */
package com.lorrovia.album.ui.activity

import com.lorrovia.album.ad.adaction.RewardAdStateDelegate
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.common.utils.mainHandler
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.cssky.adadapter.model.AdEcpmInfo

/**
 * 免费 Vip 资格领取 - 激励广告回调
 *
 * 关闭广告后：若已完整观看，奖励到账 → 全部完成时提示已领完，否则提示完成数量并打开下一条广告；
 * 若未完整观看，提示需看完全部广告
 */
class FreeVipRewardAdDelegate(
    private val completedCount: Int,
    private val total: Int,
    private val activity: MainActivity,
    model: AdsViewModel
) : RewardAdStateDelegate(
    viewModel = model,
    triggerPoint = "no_ad",
    groupId = null,
    isPreAd = false,
    lookAdNum = 0,
    loadingDialog = null,
    false
) {
    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        // The reward state is read 300 ms after the base close handling, not at once.
        mainHandler.postDelayed({
            if (isRewardArrived()) {
                // Example: completedCount 1 and total 3 give 2, which is below 3, so the toast
                // shows 2/3 and the next ad opens with 2.
                val nextCompleted = completedCount + 1
                if (nextCompleted >= total) {
                    ToastUtil.showMessage("今日免费会员已全部领完，明日再来碰碰运气~")
                } else {
                    ToastUtil.showMessage("完成广告即可获取Vip资格 $nextCompleted/$total")
                    mainHandler.postDelayed({
                        // The activity may finish during the 600 ms wait, and the next ad is then
                        // skipped.
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            activity.showFreeVipRewardAd(nextCompleted, total)
                        }
                    }, 600)
                }
            } else {
                ToastUtil.showMessage("需看完全部广告，才能解锁免费会员资格")
            }
        }, 300)
    }
}
