/*
 * Gives NightComicBaseDialog this step's fixed title, body and button text; the base supplies all
 * behaviour.
 */
package com.lorrovia.album.ui.dialog.new_dialog

import android.content.Context

/** 深夜预约入口弹窗 */
class NightComicNewDialog(context: Context, listener: IClickListener) :
    NightComicBaseDialog(context, "深夜漫画", "每晚 23 点更新的深夜专区，看广告即可预约", "立即预约", listener) {
    interface IClickListener : NightComicClickListener
}
