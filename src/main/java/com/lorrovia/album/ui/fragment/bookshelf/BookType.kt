/*
 * Selects which list each bookshelf page holds: collected or history.
 */
package com.lorrovia.album.ui.fragment.bookshelf

/**
 *  @description: 页面数据类型
 *
 */
enum class BookType {
    Collect,

    History,
}
