/*
 * Gives NightComicBaseDialog this step's fixed title, body and button text; the base supplies all
 * behaviour.
 */
package com.lorrovia.album.ui.dialog.new_dialog

import android.content.Context

/** 深夜预约第一步：再看一则广告申领全套资源 */
class NightComic1Dialog(context: Context, listener: IClickListener) :
    NightComicBaseDialog(context, "预约成功", "再看一则广告，免费申领全套深夜资源", "免费申领", listener) {
    interface IClickListener : NightComicClickListener
}
