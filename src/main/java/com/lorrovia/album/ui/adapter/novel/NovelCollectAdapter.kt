package com.lorrovia.album.ui.adapter.novel

import android.content.Context
import android.view.View
import com.lorrovia.album.data.model.remote.NovelData

/** 小说收藏 */
class NovelCollectAdapter(context: Context) : NovelItemAdapter(context) {
    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, bean: NovelData)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        click = listener::onItemClick
    }
}
