/*
 * Runs one round of a reward ad that must be watched three times in a row to unlock high-quality
 * viewing, with each round a new delegate that carries the count already finished. When the ad
 * closes, it checks for the reward and then either reports success at the third round or asks the
 * activity to start the next round with the raised count.
 */
package com.lorrovia.album.ui.activity.comic

import com.lorrovia.album.ad.adaction.RewardAdStateDelegate
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.common.utils.getMainHandler
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.cssky.adadapter.model.AdEcpmInfo

/**
 * 漫画详情页-高清画质解锁激励广告，需连续看完 3 次
 */
class ComicDetailsGqjsRewardAd(
    private val completedCount: Int,
    private val activity: ComicDetailsActivity,
    model: AdsViewModel
) : RewardAdStateDelegate(model, "gqjs", loadingDialog = null) {
    override fun onAdClose(adEcpmInfo: AdEcpmInfo?, transId: String?) {
        super.onAdClose(adEcpmInfo, transId)
        // Runs 300 ms after close. An ad closed without its reward counts as not finished, and the
        // count is not advanced.
        getMainHandler().postDelayed({
            if (isRewardArrived()) {
                // completedCount is fixed for each instance, so an instance built with 1 gives 2,
                // shows "2/3" and passes 2 to the next round.
                val newCount = completedCount + 1
                if (newCount >= 3) {
                    ToastUtil.showMessage("高清画质权限解锁成功！")
                } else {
                    ToastUtil.showMessage("完成广告即可获取 $newCount/3")
                    getMainHandler().postDelayed({
                        // The next ad starts 600 ms later, and only if the activity is still
                        // alive, because the delay can outlast it.
                        if (!activity.isFinishing && !activity.isDestroyed) {
                            activity.showGqjsRewardAd(newCount)
                        }
                    }, 600)
                }
            } else {
                ToastUtil.showMessage("广告未看完，完整观看后解锁高清阅读。")
            }
        }, 300)
    }
}
