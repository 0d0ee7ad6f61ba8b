package com.lorrovia.album.ui.fragment.comic

/** 漫画标签的类型 */
enum class ComicLabelType { GIRL, BOY }
