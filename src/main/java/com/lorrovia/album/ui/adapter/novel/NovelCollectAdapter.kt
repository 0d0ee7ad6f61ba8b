/*
 * Reuses the shared novel row adapter for the collection list and adds only a nested listener type
 * that extends the base one.
 */
package com.lorrovia.album.ui.adapter.novel

import android.content.Context

/** 小说收藏 */
class NovelCollectAdapter(context: Context) : NovelItemAdapter(context) {
    interface OnItemClickListener : NovelItemAdapter.OnItemClickListener
}
