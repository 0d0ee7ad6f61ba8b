/*
 * Handles the update dialog's two buttons for MainActivity. onClick opens the APK link in an
 * external app, and onClose reports the dismissal to the view model. With a forced update the
 * dialog stays up after the link opens, and closing it finishes the activity. Otherwise both paths
 * dismiss the dialog.
 */
package com.lorrovia.album.ui.activity

import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.data.model.remote.SystemUpdataData
import com.lorrovia.album.ui.dialog.UpdataDialog

class UpdataDialogClickListener(
    private val result: SystemUpdataData?, private val activity: MainActivity, private val updataDialog: UpdataDialog
) : UpdataDialog.UpdataClickListener {

    override fun onClick() {
        // With a null result the click does nothing.
        result?.let { updateData ->
            val updataUrl = updateData.apkPath
            // A null, empty or malformed link shows a toast and leaves the dialog open.
            if (updataUrl.isNullOrEmpty() || !URLUtil.isValidUrl(updataUrl)) {
                ToastUtil.showMessage("下载地址无效")
                return@let
            }

            try {
                activity.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(updataUrl))
                )
                // 强制更新不关闭弹窗（保持弹窗状态）
                if (!updateData.isForceUpdate) {
                    updataDialog.dismiss()
                }
            } catch (e: Exception) {
                // startActivity throws when no app can handle the link, and the dialog then stays
                // open.
                ToastUtil.showMessage("无法打开下载链接")
            }
        }
    }

    override fun onClose() {
        // Requires a non-null result, because the !! throws otherwise.
        activity.viewModel.closeVersionUpdate(result!!.tksyVersionUpdateSubChannelId.toString())
        // 强制更新时关闭页面，否则仅关闭弹窗
        result.let {
            if (it.isForceUpdate) {
                activity.finish()
            } else {
                updataDialog.dismiss()
            }
        }
    }
}
