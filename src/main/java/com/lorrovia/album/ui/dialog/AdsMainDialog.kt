/*
 * Shows a non-cancelable ad prompt whose text and button labels come from the ad configuration
 * held by AppDataManager, and counts watched ads, persisted through SpUtil under the key
 * "LOOK_ADS". initData reads the stored count and the configured limit, dismisses the dialog when
 * the count is already past the limit, then labels the buttons. The host calls addNum after each
 * watched ad; it saves the new count and, once the count passes the limit, dismisses and calls the
 * listener's close. Button taps are only forwarded to the TipListener given through
 * setTipListener.
 */
package com.lorrovia.album.ui.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.lorrovia.album.R
import com.lorrovia.album.common.base.BaseDialog
import com.lorrovia.album.common.utils.SpUtil
import com.lorrovia.album.config.AppDataManager
import com.lorrovia.album.data.model.remote.AdData
import com.lorrovia.album.databinding.DialogTip2Binding

class AdsMainDialog(
    context: Context,
    private val showVipEnter: Boolean = true//是否显示vip入口
) : BaseDialog<DialogTip2Binding>(context, R.style.UpdataDialog) {

    private var tipListener: TipListener? = null

    //广告观看次数
    private var hasLookedNum = 1
    /**
     * Default limit, replaced in initData by numberOfAds when ad data is present.
     */
    private var totalNum = 3

    /**
     * Read once when the dialog is built, so later changes to AppDataManager.adData are not seen
     * here.
     */
    private var adData: AdData? = AppDataManager.adData


    override fun getViewBinding(inflater: LayoutInflater): DialogTip2Binding {
        return DialogTip2Binding.inflate(inflater)
    }

    override fun initData() {
        super.initData()
        setCancelable(false)
        // Defaults to 1 when nothing is stored, and labels show hasLookedNum - 1 as progress, so a
        // first-time user sees no progress suffix.
        hasLookedNum = SpUtil.getInt(context, "LOOK_ADS", 1)
        binding.content.text = adData?.titleOfAds ?: ""
        totalNum = adData?.numberOfAds ?: 3
        // Example: numberOfAds 3 and stored count 4 gives 4 > 3, so the dialog closes;
        // setButtonText still runs afterwards.
        if (hasLookedNum > totalNum){//观看广告次数超过规定次数 需要取消显示
            dismiss()
        }
        setButtonText()
    }

    override fun initClick() {
        super.initClick()
        binding.sure.setOnClickListener {
            tipListener?.sure()
        }
        binding.vip.setOnClickListener {
            tipListener?.vip()
        }
    }

    fun addNum() {
        hasLookedNum++
        SpUtil.putInt(context, "LOOK_ADS", hasLookedNum)
        // The limit check runs only when a listener is set, so without one the dialog stays open
        // past the limit.
        tipListener?.let {
            if (hasLookedNum > totalNum) {//广告次数已超过
                dismiss()
                it.close()
            }
        }
        setButtonText()
    }

    private fun setButtonText() {
        // With no ad data the buttons keep whatever text the layout gives them.
        adData?.let {
            val btnList = adData?.buttonSettings?:emptyList()
            if (btnList.isNotEmpty()){
                if (showVipEnter) {
                    // With the VIP entry shown, the second button setting is used, so it needs at
                    // least two entries; with only one, the labels are left untouched.
                    if (btnList.size > 1) {
                        val setting = btnList[1]
                        if (hasLookedNum <= 1) {
                            binding.sure.text = setting.button1Text.toString()
                        } else {
                            // Example: hasLookedNum 3 and totalNum 3 gives the label "text（2/3）",
                            // i.e. two ads watched out of three.
                            binding.sure.text = setting.button1Text.toString() + "（" + (hasLookedNum - 1) + "/" + totalNum + "）"
                        }
                        // The VIP button appears only when the setting has enabled == 1 and a
                        // non-empty button2Text.
                        if (setting.enabled == 1 && !TextUtils.isEmpty(setting.button2Text)) {
                            binding.vip.visibility = View.VISIBLE
                            binding.vip.text = setting.button2Text.toString()
                        } else {
                            binding.vip.visibility = View.GONE
                        }
                    }
                } else {
                    val setting = btnList[0]
                    if (hasLookedNum <= 1) {
                        binding.sure.text = setting.button1Text.toString()
                    } else {
                        binding.sure.text = setting.button1Text.toString() + "（" + (hasLookedNum - 1) + "/" + totalNum + "）"
                    }
                    if (setting.enabled == 1 && !TextUtils.isEmpty(setting.button2Text)) {
                        binding.vip.visibility = View.VISIBLE
                        binding.vip.text = setting.button2Text.toString()
                    } else {
                        binding.vip.visibility = View.GONE
                    }
                }
            } else {
                // No button settings configured: fall back to a fixed label with the same progress
                // suffix.
                if (hasLookedNum <= 1){
                    binding.sure.setText("看广告")
                }else{
                    binding.sure.setText("看广告" + "（" + (hasLookedNum - 1) + "/" + totalNum + "）")
                }
            }
        }
    }

    fun setTipListener(listener: TipListener) {
        this.tipListener = listener
    }

    /**
     * sure and vip map to the two buttons; close fires only from addNum once the watched count
     * exceeds the limit.
     */
    interface TipListener{
        fun sure()
        fun close()//次数限制的广告关闭

        fun vip()
    }

}
