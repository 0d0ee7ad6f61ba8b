package com.lorrovia.album.common.constants

/**
 * 行为上报触发点：value 上报给服务端，desc 为中文说明
 */
enum class BehaviorTrigger(val value: String, val desc: String) {
    AD_COMPLETE_CHAPTER_EXTRA("ad_complete_chapter_extra", "章节额外福利广告完成"),
    AD_COMPLETE_CHAPTER_UNLOCK("ad_complete_chapter_unlock", "章节解锁广告完成"),
    AD_COMPLETE_ROLE_UNLOCK("ad_complete_role_unlock", "角色解锁广告完成"),
    AD_COMPLETE_SEARCH("ad_complete_search", "搜索广告完成"),
    AD_QUIT_CHAPTER_UNLOCK("ad_quit_chapter_unlock", "章节解锁广告中途退出"),
    AD_QUIT_ROLE_UNLOCK("ad_quit_role_unlock", "角色解锁广告中途退出"),
    AD_QUIT_SEARCH("ad_quit_search", "搜索广告中途退出"),
    CLICK_NIGHT_RESERVE("click_night_reserve", "点击夜间预约"),
    CLICK_REFUND_RECHARGE("click_refund_recharge", "点击退款页充值"),
    CLICK_REFUND_RECHARGE_GIVE_UP("click_refund_recharge_give_up", "退款挽留-放弃"),
    CLICK_REFUND_RECHARGE_KEEP("click_refund_recharge_keep", "退款挽留-再想想"),
    CLICK_SEARCH_AD_TRIGGER("click_search_ad_trigger", "搜索触发广告"),
    COMIC_AI_CHAT_ADS_DIALOG("comic_ai_chat_ads_dialog", "AI伴侣-看广告解锁弹窗"),
    COMIC_AI_CHAT_ADS_SDK_DIALOG("comic_ai_chat_ads_sdk_dialog", "AI伴侣-SDK解锁弹窗"),
    COMIC_AI_CHAT_FEEDBACK_DIALOG("comic_ai_chat_feedback_dialog", "AI伴侣-反馈弹窗"),
    COMIC_AI_CHAT_MORE_DIALOG("comic_ai_chat_more_dialog", "AI伴侣-更多弹窗"),
    COMIC_BOOK_COLLECT("comic_book_collect", "书架-收藏"),
    COMIC_BOOK_HISTORY("comic_book_history", "书架-历史"),
    COMIC_CHANGE_WALL_CLICK("comic_change_wall_click", "更换专属墙"),
    COMIC_FIRST_READ_VIP_DIALOG_CLICK("comic_first_read_vip_dialog_click", "首次阅读会员弹窗-点击"),
    COMIC_FIRST_READ_VIP_DIALOG_CLOSE("comic_first_read_vip_dialog_close", "首次阅读会员弹窗-关闭"),
    COMIC_FRONT_ADS_VIP("comic_front_ads_vip", "漫画产品-前置广告开通会员"),
    COMIC_FRONT_JUMP_URL("comic_front_jump_url", "漫画产品-前置图跳转链接"),
    COMIC_HOME_FRONT_SHOW("comic_home_front_show", "漫画产品-前置图展示"),
    COMIC_PRODUCT_COMIC_HOT_SEARCH_CLICK("comic_product_comic_hot_search_click", "漫画产品-热搜点击"),
    COMIC_SEARCH("comic_search", "漫画搜索"),
    COMIC_SEARCH_VIP_MASK_CLICK("comic_search_vip_mask_click", "搜索会员遮罩-点击"),
    COMIC_SEARCH_VIP_MASK_CLOSE("comic_search_vip_mask_close", "搜索会员遮罩-关闭"),
    COMIC_STYLE_CLOSE("comic_style_close", "关闭专属样式"),
    COMIC_USER_INTRO_PRE_AD_PAGE("comic_user_intro_pre_ad_page", "用户进入前置广告页"),
    COMIC_VIP_CHANGE_NAMEPLATE_CLICK("comic_vip_change_nameplate_click", "会员中心-选择铭牌"),
    COMIC_VIP_CHANGE_WALL_CLICK("comic_vip_change_wall_click", "会员中心-选择专属墙"),
    COMIC_WALL_CLOSE("comic_wall_close", "关闭专属墙"),
    REFUND_RECHARGE_PAGE_SHOW("refund_recharge_page_show", "退款充值页展示"),
    REFUND_RECHARGE_RETAIN_SHOW("refund_recharge_retain_show", "退款挽留弹窗展示"),
    RISK_CONTROL_GUIDE_SHOWN("risk_control_guide_shown", "风控用户进入引导页")
}
