/*
 * Fires one 12 ms vibration at default amplitude when the caller's flag is on, using the vibrator
 * service that matches the device's API level.
 */
package com.fenronor.pro.util

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

/** A short vibration "tick". Does nothing when disabled. */
object Haptics {

    fun tick(context: Context, enabled: Boolean) {
        if (!enabled) return
        val vibrator: Vibrator? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager)
                ?.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
        }
        val v = vibrator ?: return
        // Exceptions thrown by vibrate are discarded, so a failed tick leaves the caller
        // unaffected.
        runCatching {
            v.vibrate(VibrationEffect.createOneShot(12, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }
}
