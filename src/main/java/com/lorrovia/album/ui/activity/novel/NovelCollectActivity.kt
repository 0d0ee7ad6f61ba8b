/*
 * Shows the user's favorited novels in a paged three-column grid with edit-mode multi-select
 * deletion, plus a two-column grid of recommended novels and a native ad. initData builds both
 * adapters, wires the buttons and refresh layout, then requests page 1 of favorites and the
 * recommendations. Results come back through the view model's LiveData in initObserver, which
 * replaces or appends adapter rows and updates the empty-state image. pageNo, isSelect and
 * deletePosition are the state shared between the click handlers and the observers.
 */
package com.lorrovia.album.ui.activity.novel

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorrovia.album.App
import com.lorrovia.album.R
import com.lorrovia.album.ad.AdShowManager
import com.lorrovia.album.ad.AdTrigger
import com.lorrovia.album.ad.adaction.NativeAdStateDelegate
import com.lorrovia.album.common.base.BaseActivity
import com.lorrovia.album.common.base.LoadingState
import com.lorrovia.album.common.utils.LogUtil
import com.lorrovia.album.common.utils.ToastUtil
import com.lorrovia.album.data.model.remote.NovelData
import com.lorrovia.album.databinding.ActivityCollectBinding
import com.lorrovia.album.dialog.TipDialog
import com.lorrovia.album.ui.adapter.novel.NovelCollectAdapter
import com.lorrovia.album.ui.adapter.novel.NovelLikeAdapter
import com.lorrovia.album.viewmodel.ads.AdsViewModel
import com.lorrovia.album.viewmodel.novel.CollectViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class NovelCollectActivity : BaseActivity<ActivityCollectBinding, CollectViewModel>() {
    private val TAG = "NovelCollectActivity"
    /**
     * Page last requested: refresh resets it to 1 and load-more raises it by one. The favorites
     * observer reads it to choose between replacing and appending rows.
     */
    private var pageNo = 1
    val pageSize: Int = 10
    var collectAdapter: NovelCollectAdapter? = null
    var novelLikeAdapter: NovelLikeAdapter? = null
    /**
     * -1 tells the delete observer to remove every selected row and redraw the whole list. Any
     * other value is the single index it removes with an item animation.
     */
    var deletePosition: Int = -1

    /**
     * Edit-mode flag, flipped by the edit button and passed to the adapter so rows can show
     * selection.
     */
    private var isSelect = false
    private val adsViewModel: AdsViewModel by lazy { App.adsViewModel }

    override fun getViewModelClass(): Class<CollectViewModel> {
        return CollectViewModel::class.java
    }

    override fun getViewBinding(): ActivityCollectBinding {
        return ActivityCollectBinding.inflate(layoutInflater)
    }

    override fun initObserver() {
        viewModel.bookFavoriteListResult.observe(this) { it ->
            LogUtil.d(TAG, "bookFavoriteListResult: $it")
            // Page 1 replaces the whole list, so a refresh discards earlier pages.
            if (pageNo == 1) {
                collectAdapter?.setData(it.list)
                collectAdapter?.notifyDataSetChanged()
            } else {
                collectAdapter?.addData(it.list)
                val added = it.list?.size ?: 0
                collectAdapter?.let {
                    // After a later page is appended, its rows are announced as inserted. For
                    // example, a page of 4 after 10 items inserts rows 10 to 13. If the list is
                    // null, the range starts at 0.
                    it.notifyItemRangeInserted(
                        it.dataBean?.let { it.size - added } ?: 0,
                        added
                    )
                }
            }
            // Runs after every page, so the empty image follows the current row count.
            setBg()
        }
        viewModel.bookLovelyResult.observe(this) { it ->
            LogUtil.d(TAG, "bookLovelyResult: $it")
            novelLikeAdapter?.setData(it)
            novelLikeAdapter?.notifyDataSetChanged()
        }
        viewModel.bookDeleteFavoriteResult.observe(this) {
            LogUtil.d(TAG, "bookDeleteFavoriteResult: $it")
            // The result is compared with the string "true"; any other value leaves the list
            // untouched.
            if (it == "true") {
                if (deletePosition == -1) {
                    // Rows are removed only after the server confirms. For example, with [A
                    // selected, B selected, C], A is removed at index 0 and B shifts into index 0
                    // and is checked next, leaving [C].
                    var i = 0
                    while (i < collectAdapter!!.dataBean!!.size) {
                        val bean: NovelData = collectAdapter?.dataBean?.get(i)!!
                        if (bean.select) {
                            collectAdapter?.dataBean?.remove(bean)
                            // stay on the same index, the next item has moved into it
                            i--
                        }
                        i++
                    }
                    collectAdapter!!.notifyDataSetChanged()
                } else {
                    // Single-row path: removes one index and animates only that row.
                    collectAdapter?.dataBean?.removeAt(deletePosition)
                    collectAdapter?.notifyItemRemoved(deletePosition)
                }
                setBg()
            }
        }

        viewModel.errorState.observe(this) {
            LogUtil.d(TAG, "errorState: $it")
            ToastUtil.showMessage(it)
        }

        // The loading states are observed but trigger no UI change.
        viewModel.loadingState.observe(this) {
            when (it) {
                LoadingState.Loading -> {
                }

                LoadingState.Success -> {
                }

                LoadingState.Error -> {
                }
            }
        }
    }

    override fun initData() {
        binding.title.text = "我的收藏"
        collectAdapter = NovelCollectAdapter(this@NovelCollectActivity)
        // Favorites grid has three columns; recommendations below use two.
        var gridLayoutManager = GridLayoutManager(this@NovelCollectActivity, 3, LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.layoutManager = gridLayoutManager
        binding.recyclerView.adapter = collectAdapter

        novelLikeAdapter = NovelLikeAdapter(this@NovelCollectActivity)
        var novelLikeManager = GridLayoutManager(this@NovelCollectActivity, 2, LinearLayoutManager.VERTICAL, false)
        binding.likeRecyclerView.layoutManager = novelLikeManager
        binding.likeRecyclerView.adapter = novelLikeAdapter

        // Each tap flips edit mode, shows or hides the action menu, swaps the button label and
        // redraws every row.
        binding.edit.setOnClickListener {
            if (isSelect) {
                isSelect = false
                binding.menu.visibility = View.GONE
                binding.edit.text = "编辑"
            } else {
                isSelect = true
                binding.menu.visibility = View.VISIBLE
                binding.edit.text = "完成"
            }
            collectAdapter?.setSelect(isSelect)
            collectAdapter?.notifyDataSetChanged()
        }

        binding.all.setOnClickListener(object : View.OnClickListener {
            // Kept as a field of this listener object, so it survives between clicks and decides
            // the toggle when the selection is partial.
            var isAll = false
            override fun onClick(v: View?) {
                // The selected count overrides isAll only at the extremes: 0 selected means select
                // all, all selected means clear all. Example: after a select-all on 5 items the
                // user unticks 2; count is 3, isAll is still true, so this click clears all.
                var count = 0
                for (i in collectAdapter!!.dataBean!!.indices) {
                    val bean: NovelData = collectAdapter?.dataBean?.get(i)!!
                    if (bean.select) count++
                }
                if (count == 0) {
                    isAll = false
                } else if (count == collectAdapter?.dataBean?.size) {
                    isAll = true
                }
                if (isAll) {
                    isAll = false
                    for (i in collectAdapter!!.dataBean!!.indices) {
                        val bean: NovelData = collectAdapter?.dataBean?.get(i)!!
                        bean.select = false
                    }
                } else {
                    isAll = true
                    for (i in collectAdapter!!.dataBean!!.indices) {
                        val bean: NovelData = collectAdapter?.dataBean?.get(i)!!
                        bean.select = true
                    }
                }
                collectAdapter?.notifyDataSetChanged()
            }
        })

        binding.delete.setOnClickListener {
            showDialog()
        }

        binding.refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Restarts at page 1. finishRefresh is called right after the request is issued
                // rather than from the result observer.
                pageNo = 1
                viewModel.bookFavoriteList(pageNo, pageSize)
                refreshlayout.finishRefresh()
            }
        })
        // The page number is raised before the request, so the observer sees pageNo above 1 and
        // appends.
        binding.refreshLayout.setOnLoadMoreListener({ refreshlayout ->
            pageNo += 1
            // A failed page is taken back so that the next load-more asks for it again.
            viewModel.bookFavoriteList(pageNo, pageSize) {
                pageNo -= 1
                ToastUtil.showMessage(it)
            }
            refreshlayout.finishLoadMore()
        })

        // Both grids open the details screen the same way, passing the novel's id as the "id"
        // extra.
        collectAdapter!!.setOnItemClickListener(object : NovelCollectAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, bean: NovelData) {
                val intent = Intent(this@NovelCollectActivity, NovelDetailsActivity::class.java)
                intent.putExtra("id", bean.id)
                startActivity(intent)
            }
        })
        novelLikeAdapter!!.setOnItemClickListener(object : NovelLikeAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int, bean: NovelData) {
                val intent = Intent(this@NovelCollectActivity, NovelDetailsActivity::class.java)
                intent.putExtra("id", bean.id)
                startActivity(intent)
            }
        })
        binding.classicsHeader.setEnableLastTime(false)
        // First load: page 1 of favorites and the recommendation list, whose results arrive in the
        // observers.
        viewModel.bookFavoriteList(pageNo, pageSize)
        viewModel.bookLovely()
        // The novel-VIP status is passed on to AdShowManager together with this screen's native-ad
        // trigger value.
        AdShowManager.showNativeAd(
            this,
            binding.nativeAdView,
            object :
                NativeAdStateDelegate(adsViewModel, AdTrigger.NOVEL_COLLECT_NATIVE.value) {},
            App.isNovelVip()
        )
    }

    /**
     * Resource 0 clears the image when there are rows, and the empty drawable is shown when there
     * are none. A null list returns without changing the image.
     */
    private fun setBg() {
        val dataBean = collectAdapter?.dataBean ?: return
        if (dataBean.size > 0) {
            binding.bgImg.setImageResource(0)
        } else {
            binding.bgImg.setImageResource(R.drawable.ic_empty)
        }
    }

    private fun showDialog() {
        var dialog = TipDialog(this@NovelCollectActivity, "警告", "是否删除收藏")
        dialog.setTipListener(object : TipDialog.TipListener {
            override fun sure() {
                // Collects the ids of every selected row, including null ids.
                val selectedIds = arrayListOf<String?>()
                for (i in collectAdapter!!.dataBean!!.indices) {
                    val bean = collectAdapter!!.dataBean!![i]
                    if (bean.select) {
                        selectedIds.add(bean.id)
                    }
                }
                // Marks this as a multi-row delete. The ids are sent as the list's toString form,
                // for example "[a, b]".
                deletePosition = -1
                viewModel.bookDeleteFavorite(selectedIds.toString())
            }

            override fun close() {
            }
        })
        dialog.show()
    }
}
