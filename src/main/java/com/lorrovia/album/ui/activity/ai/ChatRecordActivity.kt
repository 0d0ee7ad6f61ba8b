/*
 * Lists every chat session from ChatViewModel.chatHistory as one tappable text row each. A tap
 * returns the session's companion id to the caller through setResult and closes the page. The list
 * is rebuilt from scratch on every historyResult emission.
 */
package com.lorrovia.album.ui.activity.ai

import android.content.Intent
import android.widget.TextView
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.databinding.ActivityChatRecordBinding
import com.lorrovia.album.viewmodel.ai.ChatViewModel

/**
 * 聊天记录：所有会话，点选后把 companionId 交回聊天页
 */
class ChatRecordActivity : BaseActivity<ActivityChatRecordBinding, ChatViewModel>() {

    override fun getViewBinding() = ActivityChatRecordBinding.inflate(layoutInflater)

    override fun getViewModelClass() = ChatViewModel::class.java

    override fun initData() {
        binding.topView.title.text = "聊天记录"
        // The request is sent once when the page opens. Rows appear only when historyResult emits.
        viewModel.chatHistory()
    }

    override fun initObserver() {
        viewModel.historyResult.observe(this) { data ->
            binding.llList.removeAllViews()
            val list = data.list.orEmpty()
            // A null or empty list shows a single placeholder row instead of sessions.
            if (list.isEmpty()) binding.llList.addView(TextView(this).apply { text = "暂无聊天记录" })
            list.forEach { session ->
                binding.llList.addView(TextView(this).apply {
                    // A null lastMessage shows as empty text after the name.
                    text = "${session.companionName}：${session.lastMessage.orEmpty()}"
                    setPadding(0, 24, 0, 24)
                    setOnClickListener {
                        // A session without a companionId returns 0L, so callers must treat 0 as
                        // "no companion".
                        setResult(RESULT_OK, Intent().putExtra(EXTRA_COMPANION_ID, session.companionId ?: 0L))
                        finish()
                    }
                })
            }
        }
    }

    override fun initClick() {
        binding.topView.back.setOnClickListener { finish() }
    }

    companion object {
        const val EXTRA_COMPANION_ID = "companionId"
    }
}
