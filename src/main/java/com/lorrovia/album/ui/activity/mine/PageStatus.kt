package com.lorrovia.album.ui.activity.mine

/**
 * value gives each page a fixed int code, 0 through 5.
 */
enum class PageStatus(val value: Int) {
    /**  未绑定密码页*/
    NOT_PHONE(0),
    /** 设置密码页*/
    SET_PASSWORD(1),
    /** 再次输入密码页*/
    REPEAT_PASSWORD(2),
    /**  输入密码页，请输入密码*/
    PUT_PASSWORD(3),
    /**  修改密码页*/
    CHANGE_PASSWORD(4),
    /**  重置密码页，即忘记密码*/
    RESET_PASSWORD(5)
}
