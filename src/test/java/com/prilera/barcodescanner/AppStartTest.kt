/*
 * Starts the app through the package's launcher intent and checks the hand-over from splash to
 * list screen. It idles the main looper past the splash delay, checks that the splash finished and
 * started ScanListActivity, then builds that screen from the started intent and expects the two
 * stored lists as rows Shop, Work.
 */
package com.prilera.barcodescanner

import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class AppStartTest : AppTest() {
    @Test
    fun launcherOpensTheListScreenWithTheSavedLists() {
        list("Shop", 1000)
        list("Work", 2000)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // Robolectric's main looper runs delayed posts only when time is advanced, so idling
        // exactly the delay runs the hand-over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_DELAY_MS))
        assertTrue(splash.isFinishing)
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(ScanListActivity::class.java.name, next.component!!.className)
        // Built from the intent the splash started, so the list screen gets exactly what the app
        // sent.
        val screen = Robolectric.buildActivity(ScanListActivity::class.java, next).setup().get()
        assertEquals(listOf("Shop", "Work"), rows(screen, 2).map { it.text(R.id.text_name) })
    }
}
