/*
 * Shows the user's bookshelf entries for one BookType in a three-column grid and opens a tapped
 * entry in ComicDetailsActivity. The list is loaded once, as page 1 of 30, from BookViewModel. The
 * host drives editing through edit(). The first call turns on select mode. The next call sends the
 * selected ids for deletion and leaves select mode. Rows are removed from the grid only when
 * deleteResult reports "true". View model errors are shown as toasts.
 */
package com.lorrovia.album.ui.fragment.bookshelf

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.lorrovia.album.common.base.BaseFragment
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.data.model.remote.NovelData
import com.lorrovia.album.databinding.FragmentBookListBinding
import com.lorrovia.album.ui.activity.comic.ComicDetailsActivity
import com.lorrovia.album.ui.adapter.novel.NovelCollectAdapter
import com.lorrovia.album.viewmodel.book.BookViewModel

/** 书架页的收藏或历史列表; edit() toggles select mode, leaving it deletes the selected rows. */
class BookListFragment : BaseFragment<FragmentBookListBinding, BookViewModel>() {
    /**
     * The fragment must be built through newInstance, because requireArguments throws when no
     * arguments were set. The key "type" must match the one written in newInstance.
     */
    private val type by lazy { requireArguments().getSerializable("type") as BookType }
    private var adapter: NovelCollectAdapter? = null
    /**
     * Tracks select mode. edit() flips it and copies it into the adapter, so the two always agree
     * after each call.
     */
    private var isSelect = false

    companion object {
        fun newInstance(type: BookType) = BookListFragment().apply {
            arguments = Bundle().apply { putSerializable("type", type) }
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentBookListBinding.inflate(inflater, container, false)

    override fun getViewModelClass() = BookViewModel::class.java

    override fun initData() {
        adapter = NovelCollectAdapter(mContext)
        binding.recyclerView.layoutManager = GridLayoutManager(mContext, 3)
        binding.recyclerView.adapter = adapter
        adapter!!.setOnItemClickListener(object : NovelCollectAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, bean: NovelData) {
                // The extras tell the details screen that the tap came from the bookshelf, and
                // whether it came from the 收藏 list or the 历史 list.
                startActivity(
                    Intent(mContext, ComicDetailsActivity::class.java).putExtra("id", bean.id)
                        .putExtra("clickSource", "书架")
                        .putExtra("source", if (type == BookType.Collect) "收藏" else "历史")
                )
            }
        })
        // Only the first 30 entries are ever requested, since this screen has no load-more path.
        viewModel.bookList(type, 1, 30)
    }

    override fun initObserver() {
        viewModel.bookListResult.observe(viewLifecycleOwner) {
            adapter?.setData(it.list)
            adapter?.notifyDataSetChanged()
        }
        viewModel.deleteResult.observe(viewLifecycleOwner) {
            // deleteResult carries a string. Only the exact value "true" counts as success. Any
            // other value leaves the rows in place.
            if (it == "true") {
                // Removes every row whose select flag is set when the reply arrives. This relies
                // on the flags still matching the ids that were sent.
                adapter?.dataBean?.removeAll { bean -> bean.select }
                adapter?.notifyDataSetChanged()
            }
        }
        viewModel.errorState.observe(viewLifecycleOwner) { ToastUtil.showMessage(it) }
    }

    fun edit() {
        val adapter = adapter ?: return
        if (isSelect) {
            // The ids go to the server as the list's toString form. For example, selected ids 12
            // and 34 are sent as "[12, 34]".
            val ids = adapter.dataBean.orEmpty().filter { it.select }.map { it.id }
            // If nothing is selected, no request is made, but select mode is still left below.
            if (ids.isNotEmpty()) viewModel.bookListDelete(type, ids.toString())
        }
        // The toggle comes after the delete check, so the check above sees the mode that is being
        // left.
        isSelect = !isSelect
        adapter.setSelect(isSelect)
        adapter.notifyDataSetChanged()
    }
}
