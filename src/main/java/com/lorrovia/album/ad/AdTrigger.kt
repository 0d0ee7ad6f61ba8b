/*
 * Ad trigger points. Each value is the snake_case string sent as the trigger in ad reports and
 * checked against configured special interstitial points, as AdShowManager.shouldShowIntersAd does
 * with RESUME_INTERS.
 */
package com.lorrovia.album.ad

/** 广告触发点，value 随广告行为上报 */
enum class AdTrigger(val value: String) {
    CLICK_RANK("click_rank"),
    COMIC_HISTORY_BOTTOM("comic_history_bottom"),
    COMIC_HISTORY_NATIVE("comic_history_native"),
    COMIC_RANK_BOTTOM("comic_rank_bottom"),
    COMIC_RANK_SORT("comic_rank_sort"),
    COMIC_SEARCH_BOTTOM("comic_search_bottom"),
    COMIC_SEARCH_UNLOCK("comic_search_unlock"),
    DIALOG_ROLE_RECHARGE_NATIVE("dialog_role_recharge_native"),
    DIALOG_ROLE_RETAIN_NATIVE("dialog_role_retain_native"),
    DIALOG_ROLE_UNLOCK_NATIVE("dialog_role_unlock_native"),
    DIALOG_VIP_NATIVE("dialog_vip_native"),
    GLOBAL_TIME("global_time"),
    NOVEL_COLLECT_NATIVE("novel_collect_native"),
    NOVEL_HISTORY_BOTTOM("novel_history_bottom"),
    OUT_ADS_BACK("out_ads_back"),
    OUT_REWARDED("out_rewarded"),
    PAGE_TIME("page_time"),
    RESUME_INTERS("resume_inters"),
    RESUME_SPLASH("resume_splash"),
    SETTING_BOTTOM("setting_bottom"),
    VIDEO_LIST_NATIVE("video_list_native")
}
