/*
 * Backs the bookshelf screen. Each call runs one NovelRepository request for the given BookType
 * through launchRequest and sets its LiveData: list pages go to bookListResult and delete answers
 * go to deleteResult.
 */
package com.lorrovia.album.viewmodel.book

import androidx.lifecycle.MutableLiveData
import com.lorrovia.album.common.base.BaseViewModel
import com.lorrovia.album.data.model.remote.NovelListData
import com.lorrovia.album.data.repository.NovelRepository
import com.lorrovia.album.ui.fragment.bookshelf.BookType

/** 书架页: 收藏 / 历史列表 */
class BookViewModel : BaseViewModel() {
    private val repository by lazy { NovelRepository() }
    val bookListResult = MutableLiveData<NovelListData>()
    val deleteResult = MutableLiveData<String>()

    fun bookList(type: BookType, pageNo: Int, pageSize: Int) {
        launchRequest({ bookListResult.value = repository.bookList(type, pageNo, pageSize) })
    }

    /**
     * ids reaches the repository as one string, unparsed here.
     */
    fun bookListDelete(type: BookType, ids: String) {
        launchRequest({ deleteResult.value = repository.bookListDelete(type, ids) })
    }
}
