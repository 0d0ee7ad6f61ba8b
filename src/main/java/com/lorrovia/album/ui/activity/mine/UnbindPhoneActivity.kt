/*
 * Shows the phone number on the current user's profile and asks SettingViewModel to unbind it when
 * the button is tapped; the result observer reports success or failure and closes the page only on
 * success.
 */
package com.lorrovia.album.ui.activity.mine

import com.lorrovia.album.App
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.databinding.ActivityUnbindPhoneBinding
import com.lorrovia.album.viewmodel.mine.SettingViewModel

/**
 * 解绑手机：展示已绑定号码，确认后解绑
 */
class UnbindPhoneActivity : BaseActivity<ActivityUnbindPhoneBinding, SettingViewModel>() {
    override fun getViewBinding() = ActivityUnbindPhoneBinding.inflate(layoutInflater)

    override fun getViewModelClass() = SettingViewModel::class.java

    override fun initData() {
        binding.topView.title.text = "解绑手机"
        binding.topView.back.setOnClickListener { finish() }
        // Read once when the page opens; a null number shows as empty text.
        binding.tvPhone.text = "已绑定手机：${App.instance.userInfo.phone.orEmpty()}"
        binding.btnUnbind.setOnClickListener { viewModel.unbindPhone() }
    }

    override fun initObserver() {
        viewModel.unbindPhoneResult.observe(this) {
            ToastUtil.showMessage(if (it) "解绑成功" else "解绑失败")
            // On failure the page stays open so the user can try again.
            if (it) finish()
        }
        viewModel.errorState.observe(this) { ToastUtil.showMessage(it) }
    }
}
