// Stand-in for the ad SDK's (com.cssky.adadapter) per-ad info: ecpm and ids.
package com.cssky.adadapter.model

data class AdEcpmInfo(
    var adUniqueId: String? = null,
    var adType: Int? = null,
    var placementId: String? = null,
    var requestId: String? = null,
    var ecpm: String? = null
)
