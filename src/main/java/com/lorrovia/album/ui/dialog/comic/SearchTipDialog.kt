/*
 * Reuses the comic dialog layout with a title, body and two button labels supplied by the caller,
 * and turns the look button visible. Each of the three buttons dismisses first and then calls its
 * TipListener method. Without a listener the buttons only dismiss.
 */
package com.lorrovia.album.ui.dialog.comic

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.lorrovia.album.R
import com.lorrovia.album.common.base.BaseDialog
import com.lorrovia.album.databinding.DialogComicBinding

/** 搜索解锁提示：sure 开通会员，look 看广告（第二个按钮），close 关闭 */
class SearchTipDialog(
    context: Context,
    private val title: String,
    private val content: String,
    private val sureText: String,
    private val lookText: String
) : BaseDialog<DialogComicBinding>(context, R.style.CenterDialog) {
    interface TipListener {
        fun sure()
        fun look()
        fun close()
    }

    /**
     * Null until setTipListener runs; the buttons still dismiss either way.
     */
    private var tipListener: TipListener? = null
    fun setTipListener(listener: TipListener) {
        tipListener = listener
    }

    override fun getViewBinding(inflater: LayoutInflater) = DialogComicBinding.inflate(inflater)

    override fun initData() {
        binding.title.text = title
        binding.content.text = content
        binding.sure.text = sureText
        binding.look.text = lookText
        binding.look.visibility = View.VISIBLE
    }

    override fun initClick() {
        binding.sure.setOnClickListener { dismiss(); tipListener?.sure() }
        binding.look.setOnClickListener { dismiss(); tipListener?.look() }
        binding.close.setOnClickListener { dismiss(); tipListener?.close() }
    }
}
