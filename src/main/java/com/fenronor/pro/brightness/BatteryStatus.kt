/*
 * Reads the sticky battery-changed broadcast once and turns it into a BatteryInfo snapshot.
 */
package com.fenronor.pro.brightness

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

object BatteryStatus {

    fun read(context: Context): BatteryInfo {
        // A null receiver registers nothing and just returns the last broadcast, or null.
        val intent = context.registerReceiver(
            null,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        )
        val level = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = intent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
        // Missing or invalid extras give 0; e.g. level 50, scale 200 gives 25.
        val percent = if (level >= 0 && scale > 0) (level * 100) / scale else 0

        val status = intent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        val charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
            status == BatteryManager.BATTERY_STATUS_FULL

        return BatteryInfo(percent, charging)
    }
}
