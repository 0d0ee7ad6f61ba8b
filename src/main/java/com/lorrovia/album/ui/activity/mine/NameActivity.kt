/*
 * Lets the user edit their nickname. initData fills the field from the "name" extra and keeps the
 * submit button enabled only while the field's text is non-empty. A click sends the trimmed name
 * and the "gender" extra to the view model. When updateUserInfoResult emits, the screen returns
 * RESULT_OK with a single "key" extra and finishes.
 */
package com.lorrovia.album.ui.activity.mine

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.utils.LogUtil
import com.lorrovia.album.databinding.ActivityNameBinding
import com.lorrovia.album.viewmodel.mine.NameViewModel

/**
 * 修改昵称
 */
class NameActivity: BaseActivity<ActivityNameBinding, NameViewModel>() {

    private val TAG = "NameActivity"
    private var mName: String? = null
    private var gender: String? = null

    override fun getViewBinding(): ActivityNameBinding {
        return ActivityNameBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<NameViewModel> {
        return NameViewModel::class.java
    }

    override fun initObserver() {
        // 修改昵称
        viewModel.updateUserInfoResult.observe(this) {
            LogUtil.d(TAG, "updateUserInfoResult: $it")
            val intent = Intent()
            intent.putExtra("key", "value")
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun initData() {
        gender = intent.getStringExtra("gender")
        mName = intent.getStringExtra("name")
        // A missing or empty name leaves the field as the layout defines it.
        if (mName!=null&&mName!="") {
            binding.name.setText(mName)
        }

        binding.topView.title.text = "修改昵称"

        binding.topView.back.setOnClickListener {
            finish()
        }
        // The watcher is added after the prefill above, so the prefill does not change the button;
        // its starting state comes from the layout.
        binding.name.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isEmpty()) {      // 判断输入框是否为空
                    binding.button.isEnabled = false
                } else {
                    // 输入框不为空，执行相应操作
                    binding.button.isEnabled = true
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.button.setOnClickListener {
            // trim { it <= ' ' } strips spaces and control characters at both ends, so "  Ann\t"
            // is sent as "Ann"; a name of only spaces still enables the button, because the check
            // uses untrimmed text, and is sent as "". A missing gender is sent as "".
            viewModel.updateUserInfo(binding.name.text.toString().trim { it <= ' ' }, gender?:"")
        }
    }

}
