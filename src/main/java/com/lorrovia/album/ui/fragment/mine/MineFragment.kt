/*
 * Shows the profile header from App.instance.userInfo and builds the entry buttons at runtime into
 * llEntries. The rename button launches NameActivity through nameLauncher, and the header is
 * redrawn when it returns RESULT_OK. The header is also redrawn each time the fragment is shown
 * again after being hidden, so changes made in other screens appear.
 */
package com.lorrovia.album.ui.fragment.mine

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import com.lorrovia.album.App
import com.lorrovia.album.common.base.BaseFragment
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.common.utils.GlideUtil
import com.lorrovia.album.databinding.FragmentMineBinding
import com.lorrovia.album.ui.activity.comic.PrivateZoneActivity
import com.lorrovia.album.ui.activity.mine.ChangeDecorationActivity
import com.lorrovia.album.ui.activity.mine.ComicBookshelfActivity
import com.lorrovia.album.ui.activity.mine.MineAssetActivity
import com.lorrovia.album.ui.activity.mine.NameActivity
import com.lorrovia.album.ui.activity.mine.RechargeRecordActivity
import com.lorrovia.album.ui.activity.mine.SettingActivity
import com.lorrovia.album.ui.activity.novel.NovelBookshelfActivity
import com.lorrovia.album.ui.activity.novel.NovelCollectActivity
import com.lorrovia.album.ui.activity.picture.PictureBoardActivity
import com.lorrovia.album.ui.activity.video.VideoCollectActivity
import com.lorrovia.album.ui.activity.video.VideoHistoryActivity
import com.lorrovia.album.ui.activity.video.VideoListActivity
import com.lorrovia.album.ui.activity.vip.ExclusiveWallActivity

/** 我的：用户信息与各页面入口 */
class MineFragment : BaseFragment<FragmentMineBinding, BaseViewModel>() {
    /**
     * Registered as a field initializer because activity-result launchers must be registered
     * before the fragment reaches the CREATED state.
     */
    private val nameLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) showUser()
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentMineBinding.inflate(inflater, container, false)

    override fun getViewModelClass() = BaseViewModel::class.java

    override fun initData() {
        showUser()
        // The rename entry is added first and passes the current nickname and sex to NameActivity.
        entry("修改昵称") {
            val user = App.instance.userInfo
            nameLauncher.launch(Intent(mContext, NameActivity::class.java).putExtra("name", user.nickname).putExtra("gender", user.sex))
        }
        // Buttons appear in list order. These 13 entries follow the rename button, for 14 buttons
        // in all, each starting its activity with no extras.
        listOf(
            "设置" to SettingActivity::class.java, "装扮" to ChangeDecorationActivity::class.java,
            "我的资产" to MineAssetActivity::class.java, "专属背景墙" to ExclusiveWallActivity::class.java,
            "漫画阅读历史" to ComicBookshelfActivity::class.java, "小说书架" to NovelBookshelfActivity::class.java,
            "小说收藏" to NovelCollectActivity::class.java, "短剧" to VideoListActivity::class.java,
            "视频收藏" to VideoCollectActivity::class.java, "视频历史" to VideoHistoryActivity::class.java,
            "图集" to PictureBoardActivity::class.java, "充值记录" to RechargeRecordActivity::class.java,
            "隐区会员" to PrivateZoneActivity::class.java
        ).forEach { (label, cls) -> entry(label) { startActivity(Intent(mContext, cls)) } }
    }

    private fun entry(label: String, onClick: () -> Unit) {
        // Each call appends a new plain Button, so the button order follows the order of the
        // calls.
        binding.llEntries.addView(Button(mContext).apply {
            text = label
            setOnClickListener { onClick() }
        })
    }

    private fun showUser() {
        val user = App.instance.userInfo
        // A null nickname is shown as 游客.
        binding.tvNickname.text = user.nickname ?: "游客"
        GlideUtil.loadImage(mContext, user.headImg, binding.ivHead)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // onHiddenChanged fires on show and hide transactions, not on resume, so this covers
        // switching back to this tab.
        if (!hidden) showUser()
    }
}
