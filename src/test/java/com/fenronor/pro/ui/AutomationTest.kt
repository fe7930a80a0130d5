/*
 * Tests the automation screen end to end: adding a time rule, a charger rule and a battery rule
 * through the add popup and its dialogs, then switching the time rule off and on and deleting it.
 * Results are read from two places: the rules stored in libraryRepository.schedules, and the
 * alarms held by the shadow AlarmManager. The assertions show that only the time rule keeps an
 * alarm, since the alarm count stays at one while three rules exist and drops to zero once the
 * time rule is gone.
 */
package com.fenronor.pro.ui

import android.app.AlarmManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.fenronor.pro.R
import com.fenronor.pro.answerDialog
import com.fenronor.pro.app
import com.fenronor.pro.choosePopupItem
import com.fenronor.pro.data.TriggerType
import com.fenronor.pro.latestDialog
import com.fenronor.pro.launch
import com.fenronor.pro.rows
import com.fenronor.pro.waitUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AutomationTest {

    /**
     * Takes one snapshot of the stored rules each time it is called.
     */
    private fun schedules() = runBlocking { app.libraryRepository.schedules.first() }
    private fun alarms() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms

    @Test
    fun addListToggleAndDeleteRules() {
        val activity = launch(R.id.automation_fragment).get()
        val empty = activity.findViewById<View>(R.id.empty_state)
        assertEquals(View.VISIBLE, empty.visibility)
        val add = activity.findViewById<View>(R.id.add_schedule)

        add.performClick()
        choosePopupItem(R.id.add_time)
        waitUntil("time picker") { latestDialog.findViewById<View>(com.google.android.material.R.id.material_timepicker_ok_button) != null }
        // Accepts the picker's default time, which the row later shows as 08:00, and is followed
        // by the brightness prompt.
        latestDialog.findViewById<View>(com.google.android.material.R.id.material_timepicker_ok_button).performClick()
        answerDialog("70")
        waitUntil("time rule armed") { schedules().size == 1 && alarms().size == 1 }

        add.performClick()
        choosePopupItem(R.id.add_charging_on)
        // A blank answer still creates the charger rule, and its row shows 50%.
        answerDialog("")
        waitUntil("charging rule") { schedules().size == 2 }

        add.performClick()
        choosePopupItem(R.id.add_battery)
        // The battery rule asks two questions in order: the threshold (15) and then the brightness
        // (30). The row text below matches this order.
        answerDialog("15")
        answerDialog("30")
        waitUntil("battery rule") { schedules().size == 3 }
        // Rules are stored in the order they were added, which is why index 0 below is the time
        // rule.
        assertEquals(
            listOf(TriggerType.TIME, TriggerType.CHARGING_CONNECTED, TriggerType.BATTERY_BELOW),
            schedules().map { it.trigger }
        )

        val list = activity.findViewById<RecyclerView>(R.id.schedules_recycler)
        waitUntil("rows") { list.childCount == 3 }
        assertEquals(
            listOf("Time rule 08:00 · 70%", "On charge On charger · 50%", "Battery below 15% Battery below 15% · 30%"),
            rows(list)
        )
        // The empty-state view hides once the list has rows.
        assertEquals(View.GONE, empty.visibility)

        // Switching the time rule off cancels its alarm; on again re-arms it.
        list.getChildAt(0).findViewById<View>(R.id.schedule_switch).performClick()
        waitUntil("disabled") { !schedules()[0].enabled && alarms().isEmpty() }
        list.getChildAt(0).findViewById<View>(R.id.schedule_switch).performClick()
        waitUntil("enabled") { schedules()[0].enabled && alarms().size == 1 }

        // Deleting it removes the rule and its alarm.
        list.getChildAt(0).findViewById<View>(R.id.schedule_more).performClick()
        choosePopupItem(R.id.action_delete)
        waitUntil("deleted") { schedules().size == 2 }
        assertFalse(schedules().any { it.trigger == TriggerType.TIME })
        // The two remaining rules are the charger and battery rules, and zero alarms are left, so
        // neither of them holds an alarm.
        assertEquals(0, alarms().size)
    }
}
