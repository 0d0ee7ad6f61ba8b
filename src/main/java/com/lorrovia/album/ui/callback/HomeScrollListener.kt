/*
 * Callback through which an integer scroll state is handed to a listener.
 */
package com.lorrovia.album.ui.callback

interface HomeScrollListener {
    fun scroll(state : Int)
}
