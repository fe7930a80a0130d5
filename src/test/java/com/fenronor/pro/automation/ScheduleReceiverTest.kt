/*
 * Drives the schedule rules through real broadcasts and alarms. It saves rules with the library
 * repository, arms alarms with ScheduleManager, fires an alarm or sends power broadcasts, and then
 * waits for the shared brightness controller to reach the expected state. The last test checks
 * nextTriggerMillis directly against the clock and the day set.
 */
package com.fenronor.pro.automation

import android.app.AlarmManager
import android.content.Intent
import android.os.BatteryManager
import com.fenronor.pro.app
import com.fenronor.pro.data.Schedule
import com.fenronor.pro.data.TriggerType
import com.fenronor.pro.idleFor
import com.fenronor.pro.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ScheduleReceiverTest {

    /**
     * This is a getter, so each access reads the current test's application.
     */
    private val controller get() = app.brightnessController

    /**
     * Every rule is fixed at 08:00 with an empty day set. The positional order is id, name,
     * trigger, hour, minute, days, threshold, brightness, auto, enabled.
     */
    private fun rule(id: Long, trigger: TriggerType, brightness: Int, threshold: Int = 0, auto: Boolean = false, enabled: Boolean = true) =
        Schedule(id, "r$id", trigger, 8, 0, emptySet(), threshold, brightness, auto, enabled)

    /**
     * saveSchedules is a suspend function, so it runs inside runBlocking.
     */
    private fun save(vararg rules: Schedule) = runBlocking { app.libraryRepository.saveSchedules(rules.toList()) }

    /**
     * The broadcast is sticky, so a later read of ACTION_BATTERY_CHANGED sees this level. With a
     * scale of 100, the level equals the percent.
     */
    private fun battery(level: Int) = app.sendStickyBroadcast(
        Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
    )

    @Test
    fun alarmAppliesItsRuleAndReArms() {
        val rules = listOf(rule(1, TriggerType.TIME, 33), rule(2, TriggerType.TIME, 90, enabled = false))
        save(*rules.toTypedArray())
        ScheduleManager.rescheduleAll(app, rules)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // Only the enabled rule gets an alarm. The disabled 90% rule is skipped.
        assertEquals(1, alarms.scheduledAlarms.size)

        alarms.fireAlarm(alarms.scheduledAlarms[0])
        // The rule is applied off the main thread, so the test waits.
        waitUntil("rule applied") { controller.currentPercent() == 33 }
        assertFalse(controller.isAutoBrightness())
        // Re-arming also happens after the rule is applied, so the alarm count is waited on as
        // well.
        waitUntil("re-armed") { alarms.scheduledAlarms.size == 1 }
    }

    @Test
    fun powerBroadcastsApplyTheChargingRules() {
        save(
            rule(1, TriggerType.CHARGING_CONNECTED, 60),
            rule(2, TriggerType.CHARGING_CONNECTED, 90, enabled = false),
            rule(3, TriggerType.CHARGING_DISCONNECTED, 0, auto = true),
        )
        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        waitUntil("connected rule") { controller.currentPercent() == 60 }
        // Letting time pass and then asserting again shows that the disabled 90% rule never takes
        // over later.
        idleFor(100)
        assertEquals(60, controller.currentPercent())

        app.sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))
        // This rule is auto with level 0, so only the auto flag can show that it was applied.
        waitUntil("disconnected rule") { controller.isAutoBrightness() }
    }

    @Test
    fun batteryRulesApplyAtOrBelowTheirThreshold() {
        // At 15%, the threshold-20 rule qualifies because 15 is at most 20. The threshold-10 rule
        // does not, because 15 is above 10.
        battery(15)
        save(rule(1, TriggerType.BATTERY_BELOW, 10, threshold = 20), rule(2, TriggerType.BATTERY_BELOW, 90, threshold = 10))
        // A disconnect broadcast with no disconnect rule saved is used here to make the battery
        // rules be evaluated.
        app.sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))
        waitUntil("battery rule") { controller.currentPercent() == 10 }
        idleFor(100)
        // This shows that the 90% rule, whose threshold is below the battery level, never applied.
        assertEquals(10, controller.currentPercent())
    }

    @Test
    fun nextTriggerFollowsTheDaySet() {
        val now = System.currentTimeMillis()
        // One day is 86,400,000 ms.
        val day = 24 * 60 * 60 * 1000L
        val cal = Calendar.getInstance()

        // An empty day set means every day: the next 09:15 comes within a day.
        val any = ScheduleManager.nextTriggerMillis(rule(1, TriggerType.TIME, 50).copy(hour = 9, minute = 15))!!
        // The next 09:15 lies after now and at most one day ahead.
        assertTrue(any > now && any - now <= day)
        cal.timeInMillis = any
        assertEquals(9 to 15, cal.get(Calendar.HOUR_OF_DAY) to cal.get(Calendar.MINUTE))

        // Only the weekday three days ahead.
        cal.timeInMillis = now + 3 * day
        // 09:00 on the weekday three days ahead falls between 2 days and 4 days from now,
        // depending on the current time of day. For example, from 15:00 it is 2 days and 18 hours
        // away.
        val later = ScheduleManager.nextTriggerMillis(
            rule(1, TriggerType.TIME, 50).copy(hour = 9, minute = 0, days = setOf(cal.get(Calendar.DAY_OF_WEEK)))
        )!!
        assertTrue(later - now in (2 * day + 1)..(4 * day))

        // Today's weekday at a time already gone today: the same day next week.
        cal.timeInMillis = now
        val past = ScheduleManager.nextTriggerMillis(
            rule(1, TriggerType.TIME, 50).copy(
                hour = cal.get(Calendar.HOUR_OF_DAY), minute = cal.get(Calendar.MINUTE), days = setOf(cal.get(Calendar.DAY_OF_WEEK))
            )
        )!!
        // The hour and minute match now, but part of the current minute has already passed. The
        // next trigger is therefore up to a minute short of a week. For example, from 10:30:20 it
        // is 7 days minus 20 s.
        assertTrue(past - now in (7 * day - 60_000)..(7 * day))

        // Calendar weekdays run from 1 to 7, so day 9 never matches and no trigger exists.
        assertNull(ScheduleManager.nextTriggerMillis(rule(1, TriggerType.TIME, 50).copy(days = setOf(9))))
        assertNotNull(any)
    }
}
