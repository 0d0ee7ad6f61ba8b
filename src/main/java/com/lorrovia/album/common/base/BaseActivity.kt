/*
 * Base activity for screens with a view binding and a ViewModel. onCreate fixes the order: inflate
 * the binding, set it as content, fetch the activity-scoped ViewModel, then initData, initObserver
 * and initClick. Subclass hooks can therefore use both binding and viewModel, but overrides of
 * onCreate must not touch either before calling super.onCreate.
 */
package com.lorrovia.album.common.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.lorrovia.album.ui.dialog.LoadingDialog

abstract class BaseActivity<VB : ViewBinding, VM : BaseViewModel> : AppCompatActivity() {
    lateinit var binding: VB
    lateinit var viewModel: VM
    /**
     * Created on first use with this activity as its context.
     */
    val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    abstract fun getViewBinding(): VB

    abstract fun getViewModelClass(): Class<VM>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = getViewBinding()
        setContentView(binding.root)
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        initData()
        initObserver()
        initClick()
    }

    open fun initData() {}

    open fun initObserver() {}

    open fun initClick() {}

    /** 顶部栏让出状态栏高度 */
    fun setupWindowInsetsForTopBar() {
        // The listener replaces only the top padding with the status-bar height and keeps the
        // other sides. It returns the insets unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
            insets
        }
    }

    /** 是否显示全局悬浮入口，启动类页面关闭 */
    open fun shouldShowGlobalFab(): Boolean = true
}
