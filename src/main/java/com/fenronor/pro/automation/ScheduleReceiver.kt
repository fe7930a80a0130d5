package com.fenronor.pro.automation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fenronor.pro.BrightLightApp
import com.fenronor.pro.brightness.BatteryStatus
import com.fenronor.pro.data.Schedule
import com.fenronor.pro.data.TriggerType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Fires when an alarm elapses (action [ACTION_FIRE], extra [EXTRA_ID]) or when power
 * connects/disconnects (the corresponding system action, no extras). It:
 *
 *  - applies any matching enabled schedule's brightness (instant-set),
 *  - re-arms the alarms of all time schedules after an alarm fires, and
 *  - re-evaluates [TriggerType.BATTERY_BELOW] schedules against the current battery level.
 */
class ScheduleReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val app = context.applicationContext as BrightLightApp
        // goAsync keeps the broadcast alive past onReceive. The finally block always calls finish,
        // even if reading or applying throws.
        val pending = goAsync()
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val all = app.libraryRepository.schedules.first()
                val enabled = all.filter { it.enabled }

                when (intent.action) {
                    ACTION_FIRE -> {
                        // A missing extra gives -1. If no enabled schedule has the id, nothing is
                        // applied, but the alarms are still re-armed.
                        val id = intent.getLongExtra(EXTRA_ID, -1L)
                        enabled.find { it.id == id }?.let { apply(app, it) }
                        // Re-arm all time alarms, including this spent one, from a fresh copy of the schedules.
                        ScheduleManager.rescheduleAll(context, app.libraryRepository.schedules.first())
                    }
                    Intent.ACTION_POWER_CONNECTED -> {
                        // When several schedules match, each is applied in list order, so the last
                        // one decides the final brightness.
                        enabled.filter { it.trigger == TriggerType.CHARGING_CONNECTED }
                            .forEach { apply(app, it) }
                    }
                    Intent.ACTION_POWER_DISCONNECTED -> {
                        enabled.filter { it.trigger == TriggerType.CHARGING_DISCONNECTED }
                            .forEach { apply(app, it) }
                    }
                }

                // This runs for every broadcast, after any event schedule, so a matching battery
                // schedule overrides it.
                evaluateBattery(context, app, enabled)
            } finally {
                pending.finish()
            }
        }
    }

    /** Applies every enabled BATTERY_BELOW schedule whose threshold is at or above the current level (0% is ignored). */
    private fun evaluateBattery(context: Context, app: BrightLightApp, enabled: List<Schedule>) {
        val percent = BatteryStatus.read(context).percent
        // With a threshold of 20, a level of 15 applies. A threshold below 1 gives an empty range
        // and never applies.
        enabled.filter { it.trigger == TriggerType.BATTERY_BELOW && percent in 1..it.batteryThreshold }
            .forEach { apply(app, it) }
    }

    private fun apply(app: BrightLightApp, schedule: Schedule) {
        // Either hand control back to auto-brightness, or turn it off and set the rule's level instantly.
        val controller = app.brightnessController
        if (schedule.autoBrightness) {
            controller.setAutoBrightness(true)
        } else {
            controller.setAutoBrightness(false)
            controller.setPercent(schedule.brightness, animate = false)
        }
    }

    companion object {
        /**
         * The PendingIntent built in ScheduleManager uses this action and extra, so changing
         * either breaks alarms that are already armed.
         */
        const val ACTION_FIRE = "com.fenronor.pro.automation.FIRE"
        const val EXTRA_ID = "schedule_id"
    }
}
