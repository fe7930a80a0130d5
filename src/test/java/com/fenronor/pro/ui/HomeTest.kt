/*
 * Robolectric tests for the home screen: the brightness slider and the status rows, the presets
 * list, the auto switch, the haptic tick, and the extra-dim overlay. Each test opens the screen
 * through launch(), acts on its views, and then checks system settings through systemInt, stored
 * preferences through stored(), the vibrator shadow, or intents queued for the overlay service.
 * Two tests cover missing permissions: WRITE_SETTINGS for the slider and drawing over other apps
 * for dimming. In the dim tests the test itself runs DimOverlayService from each queued intent, so
 * it can check the overlay window's alpha and the service's foreground notification.
 */
package com.fenronor.pro.ui

import android.content.Intent
import android.os.BatteryManager
import android.os.VibratorManager
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.fenronor.pro.R
import com.fenronor.pro.app
import com.fenronor.pro.data.Keys
import com.fenronor.pro.data.dataStore
import com.fenronor.pro.denyWriteSettings
import com.fenronor.pro.idleFor
import com.fenronor.pro.launch
import com.fenronor.pro.overlay.DimOverlayService
import com.fenronor.pro.snackbarText
import com.fenronor.pro.systemInt
import com.fenronor.pro.tap
import com.fenronor.pro.waitUntil
import com.google.android.material.materialswitch.MaterialSwitch
import com.google.android.material.slider.Slider
import android.graphics.drawable.ColorDrawable
import androidx.recyclerview.widget.RecyclerView
import kotlin.concurrent.thread
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private val controller get() = app.brightnessController
    /**
     * Reads one preferences snapshot; a key that was never written reads as null.
     */
    private fun stored() = runBlocking { app.dataStore.data.first() }
    private fun text(activity: android.app.Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun sliderSetsSystemBrightnessAndStatusRowsShowTheSystem() {
        // The sticky battery broadcast is sent before launch so the screen can read it at start;
        // level 42 on scale 100 is shown as "42%".
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
        )
        val screen = launch()
        val activity = screen.get()
        val slider = activity.findViewById<Slider>(R.id.brightness_slider)
        // The exact value at 0.75 of the track depends on the slider's range and step, so only a
        // band is asserted and later checks use the value the slider reports.
        tap(slider, 0.75f)
        val percent = slider.value.toInt()
        assertTrue(percent in 60..90)
        waitUntil("last brightness stored") { stored()[Keys.LAST_BRIGHTNESS] == percent }
        assertEquals(controller.percentToRaw(percent), systemInt(Settings.System.SCREEN_BRIGHTNESS))
        assertEquals("$percent%", text(activity, R.id.brightness_value))
        assertEquals("42%", text(activity, R.id.battery_value))
        assertEquals(app.getString(R.string.charging), text(activity, R.id.charging_value))

        // Another app changes the brightness; the rows catch up on resume.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, controller.percentToRaw(20))
        // Mode 1 is the automatic brightness mode, so the auto row must read "on" after the
        // refresh.
        Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 1)
        // The pause and resume cycle is what lets the rows pick up values that another app
        // changed.
        screen.pause().resume()
        waitUntil("refresh") { text(activity, R.id.raw_brightness_value) == "20%" }
        assertEquals(app.getString(R.string.on), text(activity, R.id.auto_status_value))
    }

    @Test
    fun sliderChangesNothingWithoutWriteSettings() {
        val activity = launch().get()
        // Write access is denied after the screen is up, so only the slider's write is blocked and
        // the screen still launches.
        denyWriteSettings()
        val before = systemInt(Settings.System.SCREEN_BRIGHTNESS)
        tap(activity.findViewById(R.id.brightness_slider), 0.9f)
        // Gives any write time to land before checking that neither the system value nor
        // LAST_BRIGHTNESS changed.
        idleFor(500)
        assertEquals(before, systemInt(Settings.System.SCREEN_BRIGHTNESS))
        assertNull(stored()[Keys.LAST_BRIGHTNESS])
    }

    @Test
    fun rememberOffKeepsTheLastBrightness() {
        runBlocking { app.settingsRepository.setRememberBrightness(false) }
        val activity = launch().get()
        tap(activity.findViewById(R.id.brightness_slider), 0.5f)
        waitUntil("brightness set") { controller.currentPercent() == 50 }
        idleFor(500)
        // With remember off the brightness is still applied, but LAST_BRIGHTNESS is never written.
        assertNull(stored()[Keys.LAST_BRIGHTNESS])
    }

    @Test
    fun presetTapAppliesItAndLongPressShowsTheHint() {
        val activity = launch().get()
        val presets = activity.findViewById<RecyclerView>(R.id.presets_recycler)
        // Eleven preset chips; the eighth one (index 7) reads 70%.
        waitUntil("presets") { presets.childCount == 11 }
        val seventy = presets.getChildAt(7)
        assertEquals("70%", (seventy as TextView).text.toString())
        seventy.performClick()
        idleFor(1000)
        waitUntil("preset applied") { controller.currentPercent() == 70 }

        seventy.performLongClick()
        // A long press shows the hint snackbar with the preset's percent filled in.
        assertEquals(app.getString(R.string.preset_hint, 70), snackbarText(activity))
    }

    @Test
    fun autoSwitchFlipsTheSystemMode() {
        val activity = launch().get()
        val auto = activity.findViewById<MaterialSwitch>(R.id.auto_switch)
        auto.performClick()
        // The switch writes mode 1 for on and mode 0 for off, and the switch state follows the
        // stored mode.
        waitUntil("auto on") { systemInt(Settings.System.SCREEN_BRIGHTNESS_MODE) == 1 }
        waitUntil("switch on") { auto.isChecked }
        auto.performClick()
        waitUntil("auto off") { systemInt(Settings.System.SCREEN_BRIGHTNESS_MODE) == 0 }
    }

    @Test
    fun hapticsSettingTurnsTheSliderTickOffAndOn() {
        // The default vibrator's shadow records the length of the last vibration in milliseconds.
        val vibrator = shadowOf(app.getSystemService(VibratorManager::class.java).defaultVibrator)
        // Two rounds, with haptics off at 20% and on at 40%. Each round seeds a different
        // brightness, so the refresh wait below can only pass once the new screen has loaded.
        for ((percent, haptics) in listOf(20 to false, 40 to true)) {
            // The store runs a closed screen's queued edits on the main thread, so this one must not block it.
            val edit = thread { runBlocking { app.settingsRepository.setHaptics(haptics) } }
            // The thread has finished, and so has the edit, once isAlive turns false.
            waitUntil("haptics stored") { !edit.isAlive }
            Settings.System.putInt(app.contentResolver, Settings.System.SCREEN_BRIGHTNESS, controller.percentToRaw(percent))
            val screen = launch()
            waitUntil("refresh") { text(screen.get(), R.id.raw_brightness_value) == "$percent%" }
            tap(screen.get().findViewById(R.id.brightness_slider), 0.7f)
            // An enabled tick lasts 12 ms; 0 means nothing vibrated while haptics were off.
            assertEquals(if (haptics) 12L else 0L, vibrator.milliseconds)
            // The screen is fully torn down so the next round launches a new one that reads the
            // new haptics value.
            screen.pause().stop().destroy()
        }
    }

    @Test
    fun extraDimNeedsTheOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(false)
        val activity = launch().get()
        val dim = activity.findViewById<MaterialSwitch>(R.id.dim_switch)
        dim.performClick()
        // Without permission the switch falls back to off and a snackbar explains why.
        assertFalse(dim.isChecked)
        assertEquals(app.getString(R.string.extra_dim_perm), snackbarText(activity))
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        // The snackbar action opens the system screen for granting overlay permission.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).nextStartedActivity.action)
        assertFalse(stored()[Keys.DIM_ENABLED] ?: false)
    }

    @Test
    fun extraDimStartsUpdatesAndStopsTheOverlay() {
        ShadowSettings.setCanDrawOverlays(true)
        val activity = launch().get()
        val slider = activity.findViewById<Slider>(R.id.dim_slider)
        activity.findViewById<MaterialSwitch>(R.id.dim_switch).performClick()
        val start = waitForService()
        assertEquals(slider.value.toInt(), start.getIntExtra("opacity", -1))
        // The service is built from the queued intent because Robolectric only records
        // startService calls; start ids 1, 2 and 3 stand for the successive commands.
        val service = Robolectric.buildService(DimOverlayService::class.java, start).create().startCommand(0, 1)
        val windows = overlays()
        assertEquals(1, windows.size)
        // The alpha is the opacity scaled to 0..255 with integer division; for example, 40 gives
        // 40 * 255 / 100 = 102.
        assertEquals(slider.value.toInt() * 255 / 100, (windows[0].background as ColorDrawable).alpha)
        assertEquals(DimOverlayService.CHANNEL, shadowOf(service.get()).lastForegroundNotification.channelId)

        tap(slider, 0.5f)
        val update = waitForService()
        // A tap halfway along this slider sends an update with opacity 40 while the overlay is
        // already running.
        assertEquals(40, update.getIntExtra("opacity", -1))
        // The update goes to the same service instance, and the existing window's alpha changes
        // without a second window being added.
        service.withIntent(update).startCommand(0, 2)
        assertEquals(40 * 255 / 100, (windows[0].background as ColorDrawable).alpha)

        activity.findViewById<MaterialSwitch>(R.id.dim_switch).performClick()
        val stop = waitForService()
        // The STOP intent makes the service stop itself, and destroying it removes the overlay
        // window.
        service.withIntent(stop).startCommand(0, 3)
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        service.destroy()
        assertTrue(overlays().isEmpty())
    }

    /**
     * Keeps only the windows added as TYPE_APPLICATION_OVERLAY, ignoring any other views the
     * window manager holds.
     */
    private fun overlays() = (shadowOf(app.getSystemService(WindowManager::class.java)) as ShadowWindowManagerImpl)
        .views.filter { (it.layoutParams as WindowManager.LayoutParams).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY }

    private fun waitForService(): Intent {
        var intent: Intent? = null
        // nextStartedService takes the intent off the queue, so it is kept in the also block; the
        // wait only returns once intent has been set.
        waitUntil("service started") { shadowOf(app).nextStartedService?.also { intent = it } != null }
        return intent!!
    }
}
