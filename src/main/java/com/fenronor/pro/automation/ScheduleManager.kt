package com.fenronor.pro.automation

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.fenronor.pro.data.Schedule
import com.fenronor.pro.data.TriggerType
import java.util.Calendar

/** Arms the next alarm for each enabled time-based schedule. */
object ScheduleManager {

    /** Cancels the alarm of every schedule, then re-arms every enabled TIME schedule. */
    fun rescheduleAll(context: Context, schedules: List<Schedule>) {
        // Without an AlarmManager nothing is cancelled or armed.
        val am = context.getSystemService(AlarmManager::class.java) ?: return
        // Cancels every listed schedule, even disabled or non-TIME ones, so switching one off also
        // clears its stale alarm.
        schedules.forEach { cancel(context, am, it.id) }
        schedules.filter { it.enabled && it.trigger == TriggerType.TIME }
            .forEach { arm(context, am, it) }
    }

    fun arm(context: Context, am: AlarmManager, schedule: Schedule) {
        // A null time leaves the schedule unarmed until the next reschedule.
        val at = nextTriggerMillis(schedule) ?: return
        // This alarm can still fire while the device idles in Doze.
        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, at, pendingIntent(context, schedule.id))
    }

    fun cancel(context: Context, am: AlarmManager, scheduleId: Long) {
        am.cancel(pendingIntent(context, scheduleId))
    }

    private fun pendingIntent(context: Context, scheduleId: Long): PendingIntent {
        val intent = Intent(context, ScheduleReceiver::class.java)
            .setAction(ScheduleReceiver.ACTION_FIRE)
            .putExtra(ScheduleReceiver.EXTRA_ID, scheduleId)
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        // Same requestCode per schedule so re-arming replaces the previous alarm.
        return PendingIntent.getBroadcast(context, scheduleId.toInt(), intent, flags)
    }

    /**
     * Epoch millis of the next occurrence at [Schedule.hour]:[Schedule.minute] that matches the
     * schedule's day-of-week set (an empty set matches every day), or null if none falls within
     * the next eight days.
     */
    fun nextTriggerMillis(schedule: Schedule): Long? {
        val now = Calendar.getInstance()
        // Offsets 0..7 reach the same weekday next week: a Monday-only 09:00 schedule checked on
        // Monday at 10:00 matches at offset 7.
        for (dayOffset in 0..7) {
            val cal = Calendar.getInstance().apply {
                add(Calendar.DAY_OF_YEAR, dayOffset)
                set(Calendar.HOUR_OF_DAY, schedule.hour)
                set(Calendar.MINUTE, schedule.minute)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            val dayOfWeek = cal.get(Calendar.DAY_OF_WEEK)
            val dayMatches = schedule.days.isEmpty() || dayOfWeek in schedule.days
            // The trigger must be strictly later than now, so a time equal to now moves to the
            // next matching day.
            if (dayMatches && cal.timeInMillis > now.timeInMillis) return cal.timeInMillis
        }
        return null
    }
}
