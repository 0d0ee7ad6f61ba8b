/*
 * Orders member packages by ascending sort value, putting packages whose sort is null last.
 */
package com.lorrovia.album.data.repository

import com.lorrovia.album.data.model.remote.MemberPackageVO

/**
 * @Description 自定义排序方式
 */
class PrivateZoneMemberPriceComparator : Comparator<MemberPackageVO> {
    override fun compare(first: MemberPackageVO, second: MemberPackageVO): Int {
        // A null sort compares equal to Int.MAX_VALUE.
        return (first.sort ?: Int.MAX_VALUE).compareTo((second.sort ?: Int.MAX_VALUE))
    }
}
