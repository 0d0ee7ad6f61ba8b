/*
 * Sorts BannerData elements by sortWeight, highest first.
 */
package com.lorrovia.album.ui.fragment.comic

import com.lorrovia.album.data.model.remote.BannerData
import kotlin.comparisons.compareValues

/**
 * @see BannerData 根据sortWeight字段进行降序排序
 * */
class DescendingSortWeightComparator<T>: Comparator<T> {
    override fun compare(p0: T, p1: T): Int {
        // The arguments are swapped: weights 3 and 5 give compareValues(5, 3) > 0, so 5 sorts
        // first.
        return compareValues((p1 as BannerData).sortWeight, (p0 as BannerData).sortWeight)
    }
}
