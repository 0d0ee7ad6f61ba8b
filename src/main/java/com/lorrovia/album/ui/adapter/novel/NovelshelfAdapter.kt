/*
 * Subclasses NovelItemAdapter without changes; its listener interface only re-declares the
 * parent's callbacks.
 */
package com.lorrovia.album.ui.adapter.novel

import android.content.Context

/** 小说书架 */
class NovelshelfAdapter(context: Context) : NovelItemAdapter(context) {
    interface OnItemClickListener : NovelItemAdapter.OnItemClickListener
}
