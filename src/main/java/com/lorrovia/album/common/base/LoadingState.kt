package com.lorrovia.album.common.base

/** 请求状态 */
enum class LoadingState { Loading, Success, Error }
