/*
 * Request body that carries the books to delete as one bookIdList string.
 */
package com.lorrovia.album.data.api

data class BookDelectFavoriteRequest(
    val bookIdList: String  // 要删除的书籍ID
)
