package com.lorrovia.album.ui.fragment.comic

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Span sizes of the two-column comic grid
 */
class ComicLabelSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // Positions 6, 13, 20… take 2 columns; all others take 1.
        return if((position+1) % 7 == 0){
            2
        } else {
            1
        }
    }

}
