/*
 * Serves the novel and bookshelf screens from NovelApiService. Every method passes a receiver
 * lambda to the private api helper, which calls it on the lazily created service and unwraps the
 * BaseResponse payload through call. bookList and bookListDelete choose their endpoint at run time
 * from the BookType, so one tab screen can serve both lists.
 */
package com.lorrovia.album.data.repository

import com.lorrovia.album.common.base.BaseRepository
import com.lorrovia.album.data.api.BookDelectFavoriteRequest
import com.lorrovia.album.data.api.BookPageRequest
import com.lorrovia.album.data.api.NovelApiService
import com.lorrovia.album.data.api.config.RetrofitConfig
import com.lorrovia.album.data.model.remote.BaseResponse
import com.lorrovia.album.data.model.remote.NovelData
import com.lorrovia.album.data.model.remote.NovelDetailsData
import com.lorrovia.album.data.model.remote.NovelListData
import com.lorrovia.album.ui.fragment.bookshelf.BookType
import retrofit2.Response

/** 小说 / 书架 数据仓库 */
class NovelRepository : BaseRepository() {
    private val apiService by lazy { RetrofitConfig.createService(NovelApiService::class.java) }

    /**
     * T is inferred from the service method the lambda calls, such as NovelListData for
     * bookshelfList.
     */
    private suspend fun <T> api(block: suspend NovelApiService.() -> Response<BaseResponse<T>>): T = call { apiService.block() }

    suspend fun bookshelfList(pageNo: Int, pageSize: Int): NovelListData = api { bookshelfList(BookPageRequest(pageNo, pageSize)) }

    suspend fun bookFavoriteList(pageNo: Int, pageSize: Int): NovelListData = api { bookFavoriteList(BookPageRequest(pageNo, pageSize)) }

    suspend fun bookLovely(): List<NovelData> = api { bookLovely() }

    /**
     * ids is a single String, so a caller deleting several books must join them into one text
     * value first.
     */
    suspend fun bookDeleteFavorite(ids: String): String = api { bookDeleteFavorite(BookDelectFavoriteRequest(ids)) }

    suspend fun bookDetails(id: String): NovelDetailsData = api { bookDetails(id) }

    /** The bookshelf tab's Collect or History list. */
    suspend fun bookList(type: BookType, pageNo: Int, pageSize: Int): NovelListData = api {
        val body = BookPageRequest(pageNo, pageSize)
        // Any type other than BookType.Collect goes to the history endpoint. Both branches share
        // the same paging body.
        if (type == BookType.Collect) collectList(body) else historyList(body)
    }

    suspend fun bookListDelete(type: BookType, ids: String): String = api {
        val body = BookDelectFavoriteRequest(ids)
        // The type picks the endpoint in the same way as bookList: Collect deletes from
        // favourites, and every other type deletes from history.
        if (type == BookType.Collect) collectDelete(body) else historyDelete(body)
    }
}
