package com.fenronor.pro.brightness

import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.animation.DecelerateInterpolator
import kotlin.math.roundToInt

/**
 * BrightnessController adjusts the SYSTEM screen brightness (the
 * [Settings.System.SCREEN_BRIGHTNESS] value), not just an in-app overlay.
 *
 * It works on a 0–100 percent scale and converts internally to the device's
 * raw brightness range (commonly 0–255; the maximum is queried from the
 * platform configuration).
 *
 * Requires the `WRITE_SETTINGS` special permission to write system values.
 */
class BrightnessController(private val appContext: Context) {

    private val resolver get() = appContext.contentResolver
    private val main = Handler(Looper.getMainLooper())
    private var animator: ValueAnimator? = null

    /** Maximum raw brightness value, resolved once. */
    val maxRaw: Int by lazy {
        // Falls back to 255 if the platform resource is absent or unreadable; at least 1 so
        // rawToPercent never divides by zero.
        runCatching {
            val resources = appContext.resources
            val id = resources.getIdentifier(
                "config_screenBrightnessSettingMaximum", "integer", "android"
            )
            if (id != 0) resources.getInteger(id) else 255
        }.getOrDefault(255).coerceAtLeast(1)
    }

    /** Whether this app currently holds WRITE_SETTINGS. */
    fun canWrite(): Boolean = Settings.System.canWrite(appContext)

    fun percentToRaw(percent: Int): Int {
        val p = percent.coerceIn(0, 100)
        // E.g. 50% with maxRaw 255: 127.5 rounds to 128.
        return (p / 100f * maxRaw).roundToInt().coerceIn(0, maxRaw)
    }

    /**
     * Inverse of percentToRaw, e.g. raw 128 of 255 gives 50.
     */
    fun rawToPercent(raw: Int): Int =
        ((raw.toFloat() / maxRaw) * 100f).roundToInt().coerceIn(0, 100)

    /** Read the current system brightness as a 0–100 percent. */
    fun currentPercent(): Int = runSafely(0) {
        rawToPercent(
            Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS)
        )
    }

    /** Whether the system is currently driving brightness automatically. */
    fun isAutoBrightness(): Boolean = runSafely(false) {
        Settings.System.getInt(
            resolver, Settings.System.SCREEN_BRIGHTNESS_MODE
        ) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
    }

    /** Switch between manual and automatic (sensor) brightness. */
    fun setAutoBrightness(enabled: Boolean): Boolean = runSafely(false) {
        val mode = if (enabled) {
            Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
        } else {
            Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL
        }
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, mode)
        true
    }

    /**
     * Apply a 0–100 percent brightness to the system.
     * @param animate when true, smoothly animate to the target value.
     * @return true if the value was applied (requires WRITE_SETTINGS).
     */
    fun setPercent(percent: Int, animate: Boolean = false): Boolean {
        val target = percent.coerceIn(0, 100)
        // Manual control: switch off auto brightness so our value sticks.
        if (isAutoBrightness()) setAutoBrightness(false)

        // The animated path reports true at once; the writes happen later on the main thread and
        // their results are ignored.
        return if (animate) {
            animateTo(target)
            true
        } else {
            applyRaw(percentToRaw(target))
        }
    }

    private fun animateTo(targetPercent: Int) {
        // ValueAnimator needs a Looper thread, so setup runs on main; cancelling first stops an
        // older animation from writing over this one.
        main.post {
            animator?.cancel()
            // Starts from the live system value, so a new run picks up wherever a cancelled one
            // stopped.
            val start = currentPercent()
            animator = ValueAnimator.ofInt(start, targetPercent).apply {
                duration = 220L
                interpolator = DecelerateInterpolator()
                addUpdateListener { applyRaw(percentToRaw(it.animatedValue as Int)) }
                start()
            }
        }
    }

    private fun applyRaw(raw: Int): Boolean = runSafely(false) {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, raw)
        true
    }

    /** Set the system screen-off timeout in milliseconds (when WRITE_SETTINGS). */
    fun setScreenTimeout(ms: Long) {
        // Zero or negative timeouts are ignored.
        if (ms <= 0) return
        runSafely(Unit) {
            Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, ms.toInt())
        }
    }

    /** Cancel any running brightness animation. */
    fun cancelAnimation(): Boolean = main.post { animator?.cancel() }

    /** Run a settings block, swallowing permission/not-found failures. */
    private inline fun <T> runSafely(fallback: T, block: () -> T): T {
        // Every exception maps to the fallback, so callers see false or 0 rather than a crash when
        // WRITE_SETTINGS is missing.
        return try {
            block()
        } catch (e: SecurityException) {
            fallback
        } catch (e: Settings.SettingNotFoundException) {
            fallback
        } catch (e: Exception) {
            fallback
        }
    }
}
