package com.lorrovia.album.data.model.remote.ai

/** 场景列表项与剧情同形 */
typealias SceneListData = TksyAiRoleSceneVO
