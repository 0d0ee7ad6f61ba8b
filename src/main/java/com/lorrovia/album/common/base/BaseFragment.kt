/*
 * Base fragment with a view binding and a ViewModel. onAttach stores the context, and onCreateView
 * inflates the binding and fetches the fragment-scoped ViewModel, which returns the same instance
 * each time the view is recreated. onViewCreated then runs initData, initObserver and initClick in
 * that order. binding is replaced on every view creation and is never cleared.
 */
package com.lorrovia.album.common.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

abstract class BaseFragment<VB : ViewBinding, VM : BaseViewModel> : Fragment() {
    lateinit var mContext: Context
    lateinit var binding: VB
    lateinit var viewModel: VM

    abstract fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun getViewModelClass(): Class<VM>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = getViewBinding(inflater, container)
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initObserver()
        initClick()
    }

    open fun initData() {}

    open fun initObserver() {}

    open fun initClick() {}
}
