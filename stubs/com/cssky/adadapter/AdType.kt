// Stand-in for the ad SDK's (com.cssky.adadapter) ad type enum.
package com.cssky.adadapter

enum class AdType(val id: Int) { SPLASH(1), BANNER(2), INTERSTITIAL(3), NATIVE(4), REWARD(5) }
