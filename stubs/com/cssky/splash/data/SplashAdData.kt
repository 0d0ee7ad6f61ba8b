// Stand-in for the splash SDK's (com.cssky.splash) ad data handed to SplashFragment.
package com.cssky.splash.data

data class SplashAdData(
    val numberOfAds: Int,
    val imageJson: List<*>?,
    val progressImageJson: List<*>?,
    val imageAdCountJson: Any?,
    val titleOfAds: String?,
    val showAdultPrompt: Boolean,
    val buttonCooldown: Int,
    val floatingTrafficDownloadUrl: String?,
    val floatingTrafficIcon: String?,
    val adultPromptText: String?
)
