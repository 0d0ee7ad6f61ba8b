/*
 * Plain body classes with no logic, turned into request JSON field by field. SceneListRequest is
 * the one exception to text ids and carries a numeric roleId. FeedbackRoleRequest's fields are
 * free text, not ids.
 */
package com.lorrovia.album.data.api

// Request bodies of ChatApiService; ids travel as text.

data class RoleCompanionListRequest(val pageNo: Int, val pageSize: Int)

data class RoleCompanionDetailRequest(val companionId: String)

data class SceneDetailRequest(val sceneId: String)

data class SceneExperienceRequest(val sceneId: String)

data class SceneEnterRequest(val sceneId: String)

data class SceneListRequest(val roleId: Long)

data class SceneRepliesRequest(val sceneId: String, val message: String)

data class ChatUnlockCheckRequest(val companionId: String)

data class RoleChatInitRequest(val companionId: String)

data class RoleChatSendRequest(val companionId: String, val message: String)

/** type: ad (after a reward ad) */
data class ChatRestoreRequest(val companionId: String, val type: String, val ecpm: String, val adUniqueId: String)

data class FeedbackRoleRequest(val role: String, val scene: String)
