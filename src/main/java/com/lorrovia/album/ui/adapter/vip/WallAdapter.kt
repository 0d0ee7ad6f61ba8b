/*
 * Reuses AssetAdapter unchanged; its listener interface adds nothing to the parent's.
 */
package com.lorrovia.album.ui.adapter.vip

import android.content.Context

class WallAdapter(context: Context) : AssetAdapter(context) {
    interface OnItemClickListener : AssetAdapter.OnItemClickListener
}
