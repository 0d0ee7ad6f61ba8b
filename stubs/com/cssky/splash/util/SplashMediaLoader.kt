// Stand-in for the splash SDK's (com.cssky.splash) media preloader; nothing is fetched, the urls are kept.
package com.cssky.splash.util

import android.content.Context

object SplashMediaLoader {
    val preloaded = mutableListOf<String>()

    fun preloadSplashImages(context: Context, urls: List<String?>) {
        preloaded += urls.filterNotNull().filter { it.isNotEmpty() }
    }
}
