/*
 * Gives NightComicBaseDialog this step's fixed title, body and button text; the base supplies all
 * behaviour.
 */
package com.lorrovia.album.ui.dialog.new_dialog

import android.content.Context

/** 深夜预约第二步：开通会员 */
class NightComic2Dialog(context: Context, listener: IClickListener) :
    NightComicBaseDialog(context, "申领成功", "开通VIP，深夜资源无广告畅读", "开通VIP", listener) {
    interface IClickListener : NightComicClickListener
}
