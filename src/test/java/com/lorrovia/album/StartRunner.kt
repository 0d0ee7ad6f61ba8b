package com.lorrovia.album

import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: starts the app's launcher (or -Dactivity=NAME with -Dextras=k=v,k=v) inside
 * Robolectric against the server stand-in, runs it for -Dseconds, prints the texts on screen and saves a PNG.
 * Not part of the test run (surefire picks *Test classes only).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRunner {
    @Test
    fun start() {
        AppHost.startServer()
        val app = RuntimeEnvironment.getApplication()
        val intent = System.getProperty("activity")?.takeIf { it.isNotBlank() }
            ?.let { Intent().setClassName(app, if (it.startsWith(".")) app.packageName + it else it) }
            ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        System.getProperty("extras")?.split(',')?.filter { '=' in it }?.forEach {
            intent.putExtra(it.substringBefore('='), it.substringAfter('='))
        }
        AppHost.launch(intent)
        AppHost.run((System.getProperty("seconds") ?: "5").toLong() * 1000)
        println("Showing: ${AppHost.current()?.javaClass?.name}")
        AppHost.allTexts().forEach { println("  $it") }
        val png = File(System.getProperty("png") ?: "target/start.png")
        AppHost.savePng(png)
        println("Saved ${png.absolutePath}")
    }
}
