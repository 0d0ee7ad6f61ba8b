package com.lorrovia.album.data.api

//行为上报数据
data class BehaviorRequest (
    val triggerPoint:String?,
    val behaviorModule:String?,
    val behaviorType:String?,
    val behaviorTarget:String?,
    val behaviorTargetType:String?,
    val contentName:String?,
    val contentDetail:String?,
    val `referer`:String?,
    val behaviorDetail:String?
)
