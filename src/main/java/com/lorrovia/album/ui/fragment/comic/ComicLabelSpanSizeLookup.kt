package com.lorrovia.album.ui.fragment.comic

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Taille des éléments de la grille
 */
class ComicLabelSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // Positions 6, 13, 20… take 2 columns; all others take 1.
        return if((position+1) % 7 == 0){ // Chaque septième élément occupe 2 colonnes
            2
        } else {
            1
        }
    }

}
