/*
 * Loads one page of the novel bookshelf at a time from NovelRepository into bookshelfListResult;
 * the caller keeps paging state and supplies pageNo and pageSize.
 */
package com.lorrovia.album.viewmodel.novel

import androidx.lifecycle.MutableLiveData
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.data.model.remote.NovelListData
import com.lorrovia.album.data.repository.NovelRepository

/** 小说书架 */
class NovelShelfViewModel : BaseViewModel() {
    private val repository by lazy { NovelRepository() }
    val bookshelfListResult = MutableLiveData<NovelListData>()

    fun bookshelfList(pageNo: Int, pageSize: Int) {
        launchRequest({ bookshelfListResult.value = repository.bookshelfList(pageNo, pageSize) })
    }
}
