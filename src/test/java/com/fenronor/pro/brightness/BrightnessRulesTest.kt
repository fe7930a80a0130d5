/*
 * Checks the brightness controller's mapping between percent and the raw 0–255 range, how
 * setPercent affects auto mode, how screen timeout values are checked, and how battery state is
 * read from the sticky broadcast. Results are read back from Settings.System through systemInt,
 * which returns -1 for a missing key.
 */
package com.fenronor.pro.brightness

import android.content.Intent
import android.os.BatteryManager
import android.provider.Settings
import com.fenronor.pro.app
import com.fenronor.pro.systemInt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrightnessRulesTest {

    private val controller get() = app.brightnessController

    @Test
    fun percentMapsToTheRawRangeAndBack() {
        // Under Robolectric the raw maximum is 255.
        assertEquals(255, controller.maxRaw)
        // 50% of 255 is 127.5, which is stored as 128. The reverse mapping turns 128 back into 50.
        assertEquals(128, controller.percentToRaw(50))
        assertEquals(50, controller.rawToPercent(128))
        // Values outside 0–100 are clamped to the ends of the raw range.
        assertEquals(0 to 255, controller.percentToRaw(-5) to controller.percentToRaw(150))
        // Every percent from 0 to 100 survives the round trip with no gaps or merges.
        assertEquals((0..100).toList(), (0..100).map { controller.rawToPercent(controller.percentToRaw(it)) })
    }

    @Test
    fun manualPercentTurnsAutoOffAndTimeoutIgnoresNonPositiveValues() {
        // Auto is switched on first so that the test can show setPercent turning it off.
        controller.setAutoBrightness(true)
        assertTrue(controller.setPercent(30))
        assertFalse(controller.isAutoBrightness())
        assertEquals(controller.percentToRaw(30), systemInt(Settings.System.SCREEN_BRIGHTNESS))

        controller.setScreenTimeout(45_000)
        controller.setScreenTimeout(0)
        controller.setScreenTimeout(-1)
        // Zero and -1 are ignored, so the earlier 45,000 ms remains.
        assertEquals(45_000, systemInt(Settings.System.SCREEN_OFF_TIMEOUT))
    }

    @Test
    fun batteryPercentAndChargingFromTheStickyBroadcast() {
        // With no battery broadcast sent yet, the read gives 0% and not charging.
        assertEquals(BatteryInfo(0, false), BatteryStatus.read(app))
        app.sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 3)
                .putExtra(BatteryManager.EXTRA_SCALE, 4)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL)
        )
        // A level of 3 with a scale of 4 is 75%, and STATUS_FULL counts as charging.
        assertEquals(BatteryInfo(75, true), BatteryStatus.read(app))
    }
}
