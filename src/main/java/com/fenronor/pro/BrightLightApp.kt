/*
 * Builds the app-wide objects and runs a blocking start-up sequence before any screen is created.
 * Notification channels come first, then library seeding, a settings snapshot, theme and dynamic
 * colour, the startup brightness and finally Surfaces.sync. The store, brightness controller and
 * both repositories are lazy, so each one is built on first use. Activities, receivers and the
 * Context.dataStore extension reach these objects by casting the application context to this
 * class.
 */
package com.fenronor.pro

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import com.fenronor.pro.brightness.BrightnessController
import com.fenronor.pro.data.AppSettings
import com.fenronor.pro.data.Keys
import com.fenronor.pro.data.LibraryRepository
import com.fenronor.pro.data.SettingsRepository
import com.fenronor.pro.data.ThemeMode
import com.fenronor.pro.overlay.DimOverlayService
import com.fenronor.pro.system.Surfaces
import com.google.android.material.color.DynamicColors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** Holds the app-wide objects and runs the start-time work before the first screen shows. */
class BrightLightApp : Application() {

    /**
     * This is the only DataStore for the "settings" file. DataStore allows just one active
     * instance per file, so other code goes through the Context.dataStore extension and never
     * opens its own.
     */
    val dataStore: DataStore<Preferences> by lazy {
        PreferenceDataStoreFactory.create { preferencesDataStoreFile("settings") }
    }
    /**
     * Kotlin's by lazy is synchronized by default. A receiver's background coroutine and the main
     * thread therefore share one controller, even if both touch it first at the same moment.
     */
    val brightnessController by lazy { BrightnessController(this) }
    val libraryRepository by lazy { LibraryRepository(this) }
    val settingsRepository by lazy { SettingsRepository(this) }

    override fun onCreate() {
        super.onCreate()
        // The channels must exist before anything posts a notification. Creating a channel whose
        // id already exists is allowed, and the platform keeps the user's settings for it.
        createChannels()
        // The theme must be known before the first activity inflates, so start-up reads the store
        // synchronously.
        runBlocking {
            // Seeding runs before the settings are read. The library test shows that seeding
            // leaves an already saved list alone, even an empty one.
            libraryRepository.seedIfNeeded()
            val settings = settingsRepository.settings.first()
            applyTheme(settings.theme)
            // applyToActivitiesIfAvailable registers a callback that themes each activity created
            // after it. It must therefore run here, before the first activity exists.
            if (settings.dynamicColor) DynamicColors.applyToActivitiesIfAvailable(this@BrightLightApp)
            applyStartupBrightness(settings)
            // This runs after the brightness step, so the sync sees the level that start-up just
            // set.
            Surfaces.sync(this@BrightLightApp)
        }
    }

    /**
     * The when is exhaustive, so adding a ThemeMode constant will not compile until it is mapped
     * here. setDefaultNightMode also recreates running activities when the mode changes.
     */
    fun applyTheme(mode: ThemeMode) = AppCompatDelegate.setDefaultNightMode(
        when (mode) {
            ThemeMode.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
            ThemeMode.DARK -> AppCompatDelegate.MODE_NIGHT_YES
            ThemeMode.SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
    )

    /** A startup brightness of 0 or more wins; else the last stored level when restore is on. */
    private suspend fun applyStartupBrightness(settings: AppSettings) {
        // Without WRITE_SETTINGS no level is applied, not even a stored one.
        if (!brightnessController.canWrite()) return
        // Example: startupBrightness 40 gives 40 whatever restore is set to. A value of -1 with
        // restore on and a stored 70 gives 70. A value of -1 with restore off gives null.
        val percent = when {
            settings.startupBrightness >= 0 -> settings.startupBrightness
            // LAST_BRIGHTNESS is read straight from the store rather than from AppSettings. If the
            // key is missing the result is null, and brightness is left unchanged.
            settings.restoreOnStart -> dataStore.data.first()[Keys.LAST_BRIGHTNESS]
            else -> null
        }
        percent?.let { brightnessController.setPercent(it) }
    }

    private fun createChannels() {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // The "brightlight_controls" channel uses low importance, so its notifications show
        // without sound.
        manager.createNotificationChannel(
            NotificationChannel(
                "brightlight_controls", getString(R.string.channel_controls), NotificationManager.IMPORTANCE_LOW
            ).apply { description = getString(R.string.channel_controls_desc) }
        )
        // Its id is DimOverlayService.CHANNEL, so it matches the channel that the service's
        // foreground notification is built on.
        manager.createNotificationChannel(
            NotificationChannel(
                DimOverlayService.CHANNEL, getString(R.string.channel_overlay), NotificationManager.IMPORTANCE_LOW
            )
        )
    }
}
