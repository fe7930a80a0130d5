/*
 * An end-to-end Robolectric check of a launcher start on a fixed phone-sized screen. It confirms
 * that the launch intent resolves to MainActivity and visits each bottom-nav tab, saving a
 * screenshot of each. It then checks the write-settings banner and the intent it starts, and
 * confirms that the first start seeded the library with its defaults.
 */
package com.fenronor.pro

import android.content.Intent
import android.provider.Settings
import android.view.View
import com.fenronor.pro.data.LibraryRepository
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    fun launcherStartsMainActivityAndEachTabOpensItsScreen() {
        // This must run before the activity is built, because setup() runs onResume, and onResume
        // sets the banner's visibility.
        denyWriteSettings()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        // setup() drives the activity through create, start and resume.
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)

        // Each tab is paired with a view that only its screen contains. The name labels both the
        // wait message and the screenshot file.
        val tabs = listOf(
            Triple(R.id.home_fragment, R.id.brightness_slider, "home"),
            Triple(R.id.modes_fragment, R.id.profiles_recycler, "modes"),
            Triple(R.id.automation_fragment, R.id.schedules_recycler, "automation"),
            Triple(R.id.settings_fragment, R.id.theme_toggle, "settings"),
        )
        for ((item, view, name) in tabs) {
            nav.selectedItemId = item
            // The test waits instead of asserting at once, because storage work runs on other
            // threads.
            waitUntil(name) { activity.findViewById<View>(view)?.isShown == true }
            screenshot(activity, name)
        }

        // Without WRITE_SETTINGS the banner shows and opens the "modify system settings" screen.
        val banner = activity.findViewById<View>(R.id.permission_banner)
        assertEquals(View.VISIBLE, banner.visibility)
        banner.performClick()
        // The shadow records the started intent without opening any screen.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, opened.action)
        assertNotNull(opened.data)

        // The first start seeded the library.
        runBlocking {
            // Application onCreate ran seedIfNeeded before the activity existed, so the lists are
            // already seeded. Each list must equal its default exactly.
            assertEquals(LibraryRepository.defaultPresets(), app.libraryRepository.presets.first())
            assertEquals(LibraryRepository.defaultProfiles(), app.libraryRepository.profiles.first())
            assertEquals(LibraryRepository.defaultModes(), app.libraryRepository.modes.first())
        }
    }
}
