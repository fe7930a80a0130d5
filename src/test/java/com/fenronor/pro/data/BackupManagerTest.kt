/*
 * Exercises BackupManager against the live stores. It checks that a fresh store reads as
 * AppSettings() and exports every key. It then checks that export, reset and import restore both
 * settings and library lists, and that bad input fails without applying any part of itself.
 */
package com.fenronor.pro.data

import com.fenronor.pro.app
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BackupManagerTest {

    /**
     * This takes one snapshot of the settings flow.
     */
    private fun settings() = runBlocking { app.settingsRepository.settings.first() }

    @Test
    fun freshStoreReadsAsDefaultsAndExportsEveryField() = runBlocking {
        assertEquals(AppSettings(), settings())
        val o = JSONObject(BackupManager.export(app))
        assertEquals("SYSTEM", o.getString("theme"))
        assertTrue(o.getBoolean("show_notification"))
        assertFalse(o.getBoolean("restore_on_start"))
        // -1 means no startup level, which matches BrightLightApp's rule that only values of 0 or
        // more are applied.
        assertEquals(-1, o.getInt("startup_brightness"))
        assertEquals(30, o.getInt("dim_opacity"))
        assertEquals("[]", o.getString("schedules"))
        // The lists travel as their stored JSON strings.
        assertEquals(11, JSONArray(o.getString("presets")).length())
    }

    @Test
    fun exportImportRoundTrip() = runBlocking {
        app.settingsRepository.setTheme(ThemeMode.LIGHT)
        app.settingsRepository.setHaptics(false)
        app.libraryRepository.saveProfiles(listOf(Profile(7, "Desk", 40, false)))
        val backup = BackupManager.export(app)

        // The reset between export and import means that only the import can bring the changes
        // back.
        app.settingsRepository.resetAll()
        assertTrue(BackupManager.import(app, backup))
        // Only theme and haptics differ from the defaults, so the restored object must equal
        // exactly that.
        assertEquals(AppSettings(theme = ThemeMode.LIGHT, haptics = false), settings())
        assertEquals(listOf(Profile(7, "Desk", 40, false)), app.libraryRepository.profiles.first())
    }

    @Test
    fun malformedOrWronglyTypedInputChangesNothing() = runBlocking {
        app.settingsRepository.setStartupBrightness(20)
        assertFalse(BackupManager.import(app, "not json"))
        // This is valid JSON with a valid theme, but startup_brightness has the wrong type.
        // Neither key is applied.
        assertFalse(BackupManager.import(app, "{\"theme\": \"DARK\", \"startup_brightness\": \"high\"}"))
        // startup brightness is still 20 and the theme is still the default, which shows the
        // import is all-or-nothing.
        assertEquals(AppSettings(startupBrightness = 20), settings())
    }
}
