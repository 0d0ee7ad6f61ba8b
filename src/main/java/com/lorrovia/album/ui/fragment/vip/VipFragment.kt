package com.lorrovia.album.ui.fragment.vip

import android.content.Context
import android.util.DisplayMetrics

import androidx.recyclerview.widget.LinearSmoothScroller

import com.lorrovia.album.data.model.remote.JointMemberPackageData

/**
 * VIP页面
 */


class VipFragment {
    /**
     * 自定义SmoothScroller支持匀速
     */
    class SmoothScroller(context: Context) : LinearSmoothScroller(context) {
        /**
         * Milliseconds per pixel, independent of distance, so scrolling is uniform. At 480 dpi
         * this is 100/480 ≈ 0.21 ms, so 1000 px takes about 208 ms.
         */
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            /** 返回滑过1px需要多少时间  */
            return 100f / displayMetrics.densityDpi
        }

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }

    }

    /**
     * 默认排序，按sort排序，无sort的排在最后
     */
    class JointMemberSortComparator : java.util.Comparator<JointMemberPackageData> {
        override fun compare(
            o1: JointMemberPackageData,
            o2: JointMemberPackageData
        ): Int {
            // A null sort becomes Int.MAX_VALUE, so it goes last.
            return compareValues(o1.sort ?: Int.MAX_VALUE, o2.sort ?: Int.MAX_VALUE)
        }
    }
}
