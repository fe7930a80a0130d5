/*
 * Robolectric tests for the settings screen. They cover the theme choice, six switches that stay
 * set across a restart, the startup-brightness prompt, reset, the info dialogs, and backup and
 * restore through document intents. Each test drives the screen and reads back settingsRepository,
 * the shadow notification list, or the document stream registered with the shadow ContentResolver.
 * The last test calls the application's onCreate again to check which brightness and theme are
 * applied at start.
 */
package com.fenronor.pro.ui

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.datastore.preferences.core.edit
import com.fenronor.pro.R
import com.fenronor.pro.answerDialog
import com.fenronor.pro.app
import com.fenronor.pro.data.AppSettings
import com.fenronor.pro.data.Keys
import com.fenronor.pro.data.LibraryRepository
import com.fenronor.pro.data.ThemeMode
import com.fenronor.pro.data.dataStore
import com.fenronor.pro.dialogMessage
import com.fenronor.pro.idleFor
import com.fenronor.pro.launch
import com.fenronor.pro.snackbarText
import com.fenronor.pro.tap
import com.fenronor.pro.waitUntil
import com.google.android.material.materialswitch.MaterialSwitch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Takes one snapshot of the settings flow for each call.
     */
    private fun settings() = runBlocking { app.settingsRepository.settings.first() }
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    /**
     * The order here matches both the field order of the expected AppSettings and the shown list
     * asserted after the restart.
     */
    private val switches = listOf(
        R.id.dynamic_color_switch, R.id.animations_switch, R.id.haptics_switch,
        R.id.remember_switch, R.id.restore_switch, R.id.notification_switch,
    )

    @Test
    fun themeIsStoredAndAppliedAtOnce() {
        val activity = launch(R.id.settings_fragment).get()
        activity.findViewById<TextView>(R.id.theme_dark).performClick()
        waitUntil("dark stored and applied") {
            // Picking dark is saved and switches the night mode at once, with no restart.
            settings().theme == ThemeMode.DARK && AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES
        }
    }

    @Test
    fun switchesPersistAndShowBackAfterARestart() {
        var screen = launch(R.id.settings_fragment)
        // The controls notification is already up from start, so turning its switch off later has
        // something to remove.
        waitUntil("notification posted") { notifications.size == 1 }
        // Expected state after tapping each switch once. Since every tap flips its setting, every
        // default is on except restoreOnStart.
        val flipped = AppSettings(
            dynamicColor = false, animations = false, haptics = false,
            rememberBrightness = false, restoreOnStart = true, showNotification = false,
        )
        switches.forEachIndexed { i, id ->
            val before = settings()
            tap(screen.get().findViewById(id))
            // One at a time, as a person would: the store's answer reaches the screen first.
            waitUntil("switch $i stored") { settings() != before }
            // About 100 ms of sleeping, mixed with idling, lets the screen settle before the next
            // tap.
            repeat(20) { Thread.sleep(5); idleFor(10) }
        }
        assertEquals(flipped, settings())
        // The notification goes as soon as its switch is off.
        waitUntil("notification removed") { notifications.isEmpty() }

        screen.pause().stop().destroy()
        screen = launch(R.id.settings_fragment)
        val shown = switches.map { screen.get().findViewById<MaterialSwitch>(it).isChecked }
        // A new screen reads the saved values, so it shows the same six states.
        assertEquals(listOf(false, false, false, false, true, false), shown)

        tap(screen.get().findViewById(R.id.notification_switch))
        waitUntil("notification back") { notifications.size == 1 }
    }

    @Test
    fun startupBrightnessPromptsForOffOrAPercent() {
        val activity = launch(R.id.settings_fragment).get()
        // An unset startup brightness shows as "off".
        assertEquals(app.getString(R.string.off), text(activity, R.id.startup_brightness_value))
        activity.findViewById<View>(R.id.startup_brightness_row).performClick()
        answerDialog("40")
        waitUntil("40 shown") { text(activity, R.id.startup_brightness_value) == "40%" }
        assertEquals(40, settings().startupBrightness)
        activity.findViewById<View>(R.id.startup_brightness_row).performClick()
        // Entering -1 turns the startup brightness back off.
        answerDialog("-1")
        waitUntil("off shown") { text(activity, R.id.startup_brightness_value) == app.getString(R.string.off) }
    }

    @Test
    fun resetClearsSettingsAndReseedsTheLibrary() {
        runBlocking {
            app.settingsRepository.setHaptics(false)
            // Non-default values are set first so the reset has something to clear, including an
            // emptied profile list.
            app.libraryRepository.saveProfiles(emptyList())
        }
        val activity = launch(R.id.settings_fragment).get()
        activity.findViewById<TextView>(R.id.reset_row).performClick()
        assertEquals(app.getString(R.string.reset_confirm), dialogMessage().toString())
        answerDialog()
        waitUntil("reset") { settings() == AppSettings() }
        waitUntil("reseeded") {
            // Reset also refills the profiles with LibraryRepository.defaultProfiles().
            runBlocking { app.libraryRepository.profiles.first() } == LibraryRepository.defaultProfiles()
        }
    }

    @Test
    fun versionRowAndInfoDialogs() {
        val activity = launch(R.id.settings_fragment).get()
        assertEquals("Version 1.0.0", text(activity, R.id.version_value))
        val dialogs = mapOf(
            R.id.about_row to R.string.about_body,
            R.id.privacy_row to R.string.privacy_body,
            R.id.licenses_row to R.string.licenses_body,
        )
        // Each info row opens a dialog whose message is exactly its body string.
        for ((row, body) in dialogs) {
            activity.findViewById<TextView>(row).performClick()
            assertEquals(app.getString(body), dialogMessage().toString())
        }
    }

    @Test
    fun backupWritesTheSettingsIntoTheChosenDocument() {
        runBlocking { app.settingsRepository.setStartupBrightness(65) }
        val activity = launch(R.id.settings_fragment).get()
        activity.findViewById<TextView>(R.id.backup_row).performClick()
        // Backup asks for a new document through ACTION_CREATE_DOCUMENT and waits for the result.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.action)
        val document = ByteArrayOutputStream()
        // Writes to DOCUMENT go into the byte buffer, so the saved JSON can be parsed below.
        shadowOf(app.contentResolver).registerOutputStream(DOCUMENT, document)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(DOCUMENT))
        waitUntil("saved") { snackbarText(activity) == app.getString(R.string.backup_saved) }
        // The backup stores startup brightness under the key "startup_brightness".
        assertEquals(65, JSONObject(document.toString()).getInt("startup_brightness"))
    }

    @Test
    fun restoreReadsADocumentBackAndReportsMalformedJson() {
        val activity = launch(R.id.settings_fragment).get()
        restore(activity, "{\"theme\": \"DARK\", \"startup_brightness\": 55}")
        waitUntil("restored") { snackbarText(activity) == app.getString(R.string.restore_done) }
        assertEquals(ThemeMode.DARK to 55, settings().let { it.theme to it.startupBrightness })

        // Truncated JSON produces the failure snackbar and leaves the restored values from the
        // first call unchanged.
        restore(activity, "{\"theme\": ")
        waitUntil("failed") { snackbarText(activity) == app.getString(R.string.restore_failed) }
        assertEquals(ThemeMode.DARK to 55, settings().let { it.theme to it.startupBrightness })
    }

    /**
     * Clicks the restore row, checks that it asks to open a document, and then returns DOCUMENT
     * with the given JSON as its content.
     */
    private fun restore(activity: Activity, json: String) {
        activity.findViewById<TextView>(R.id.restore_row).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.action)
        shadowOf(app.contentResolver).registerInputStream(DOCUMENT, json.byteInputStream())
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(DOCUMENT))
    }

    private companion object {
        /**
         * One URI serves as both the registered stream and the returned result, so both refer to
         * the same buffer.
         */
        val DOCUMENT: Uri = Uri.parse("content://documents/backup.json")
    }

    /**
     * Runs the application's onCreate again on the same app, so the startup logic reads the
     * current store, and returns the brightness that results.
     */
    private fun brightnessAfterStart(): Int {
        app.onCreate()
        return app.brightnessController.currentPercent()
    }

    @Test
    fun startAppliesStartupBrightnessElseTheLastOneAndTheTheme() {
        val store = app.dataStore
        runBlocking {
            store.edit { it[Keys.LAST_BRIGHTNESS] = 35; it[Keys.STARTUP_BRIGHTNESS] = 70; it[Keys.THEME] = "LIGHT" }
        }
        // Startup brightness 70 is applied ahead of the last value 35, and LIGHT sets night mode
        // to no.
        assertEquals(70, brightnessAfterStart())
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())

        runBlocking { store.edit { it[Keys.STARTUP_BRIGHTNESS] = -1 } }
        // With startup off and restore not set, nothing is applied at start, so the 70 from the
        // previous start remains.
        assertEquals(70, brightnessAfterStart())

        runBlocking { store.edit { it[Keys.RESTORE_ON_START] = true } }
        // With restore on, start applies the stored last brightness, 35.
        assertEquals(35, brightnessAfterStart())

        // Without WRITE_SETTINGS nothing is applied.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 0)
        // The system brightness was set to 0 just before, so a start that applied anything would
        // change it.
        com.fenronor.pro.denyWriteSettings()
        assertEquals(0, brightnessAfterStart())
    }
}
