/*
 * Seven plain constants, NONE included, with no values or members.
 */
package com.lorrovia.album.ui.activity.mine

enum class RefundAnswerTarget {
    NONE,
    REASON,
    DISSATISFIED_FEATURES,
    SUGGESTION,
    OPEN_TIME,
    USED_DAYS,
    USER_ID,
}
