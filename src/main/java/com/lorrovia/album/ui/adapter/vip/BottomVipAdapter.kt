/*
 * Fills the generic single-line package list with VIP plans labelled with title and price, and
 * preselects the first plan that is flagged selected.
 */
package com.lorrovia.album.ui.adapter.vip

import android.content.Context
import android.view.View
import com.lorrovia.album.data.model.remote.VIPCenterListData

/** 重新充值页的会员套餐，预选 selected 的一项 */
class BottomVipAdapter(context: Context) : PackageAdapter<VIPCenterListData>({ "${it.title.orEmpty()}  ￥${it.price.orEmpty()}" }) {
    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, vipData: VIPCenterListData?)
    }

    fun setOnItemClickListener(l: OnItemClickListener) {
        // The view argument is always null. The tap has already moved selected before onClick
        // runs, so the reported position matches the plan.
        onClick = { l.onItemClick(null, selected, it) }
    }

    fun setData(data: List<VIPCenterListData>) {
        // If no plan is flagged, indexOfFirst returns -1 and coerceAtLeast turns it into 0, so the
        // first plan is highlighted.
        selected = data.indexOfFirst { it.selected }.coerceAtLeast(0)
        // Must come after selected, because the items setter redraws at once and the highlight is
        // read from selected during that redraw.
        items = data
    }
}
