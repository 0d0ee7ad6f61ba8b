package com.lorrovia.album.ui.adapter.vip

import android.content.Context
import android.view.View
import com.lorrovia.album.data.model.remote.AssetListData

class MedalAdapter(context: Context) : AssetAdapter(context) {
    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, dataBean: AssetListData?)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onClick = listener::onItemClick
    }
}
