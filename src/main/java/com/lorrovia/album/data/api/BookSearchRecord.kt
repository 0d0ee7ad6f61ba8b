/*
 * Search record that holds only a book name, as a non-null string.
 */
package com.lorrovia.album.data.api

data class BookSearchRecord(val bookName: String)
