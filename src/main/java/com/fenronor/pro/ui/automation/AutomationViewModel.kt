/*
 * Builds schedule rules for a clock time, charger connect or disconnect, and a battery threshold,
 * and sends every add, toggle and delete through persist. persist applies the change to the stored
 * list, saves it and re-arms the alarms through ScheduleManager.rescheduleAll. Each public edit
 * launches a coroutine and returns its Job, so callers never wait for the save.
 */
package com.fenronor.pro.ui.automation

import android.app.AlarmManager
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.fenronor.pro.BrightLightApp
import com.fenronor.pro.automation.ScheduleManager
import com.fenronor.pro.data.LibraryRepository
import com.fenronor.pro.data.Schedule
import com.fenronor.pro.data.TriggerType
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Schedule edits start from the latest stored list, one at a time, and are written back whole;
 * nothing is changed in place.
 */
class AutomationViewModel(application: Application) : AndroidViewModel(application) {

    private val app: BrightLightApp get() = getApplication()
    private val library: LibraryRepository get() = app.libraryRepository

    /**
     * Collection stops five seconds after the last subscriber leaves, and the value is an empty
     * list until the repository first emits.
     */
    val schedules = library.schedules.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * The hour and minute are passed through with no range check here.
     */
    fun addTimeSchedule(name: String, hour: Int, minute: Int, brightness: Int) = add(
        Schedule(System.currentTimeMillis(), name, TriggerType.TIME, hour, minute, emptySet(), 0, brightness, false, true)
    )

    fun addChargingSchedule(connected: Boolean, brightness: Int) = add(
        Schedule(
            System.currentTimeMillis(),
            if (connected) "On charge" else "Off charge",
            if (connected) TriggerType.CHARGING_CONNECTED else TriggerType.CHARGING_DISCONNECTED,
            0,
            0,
            emptySet(),
            0,
            brightness,
            false,
            true
        )
    )

    /**
     * The threshold goes into the name unclamped, so 15 gives "Battery below 15%".
     */
    fun addBatterySchedule(threshold: Int, brightness: Int) = add(
        Schedule(
            System.currentTimeMillis(),
            "Battery below $threshold%",
            TriggerType.BATTERY_BELOW,
            0,
            0,
            emptySet(),
            threshold,
            brightness,
            false,
            true
        )
    )

    /**
     * Flips the flag of the stored entry with the same id, not of the argument, so a stale
     * Schedule object still inverts the current state.
     */
    fun toggle(schedule: Schedule) = persist { list ->
        list.map { if (it.id == schedule.id) it.copy(enabled = !it.enabled) else it }
    }

    /**
     * The cancel in also runs as soon as delete is called, before the launched save finishes; it
     * is skipped if AlarmManager is unavailable.
     */
    fun delete(schedule: Schedule) = persist { list -> list.filterNot { it.id == schedule.id } }.also {
        // rescheduleAll only cancels the rules it is given, so the removed rule's alarm goes here.
        getApplication<Application>().getSystemService(AlarmManager::class.java)
            ?.let { am -> ScheduleManager.cancel(getApplication(), am, schedule.id) }
    }

    private fun add(schedule: Schedule) = persist { list -> list + schedule }

    /**
     * Makes each read, change and save finish before the next starts, so two quick edits cannot
     * read the same list and overwrite each other.
     */
    private val editing = Mutex()

    private fun persist(edit: (List<Schedule>) -> List<Schedule>) = viewModelScope.launch {
        editing.withLock {
            // Reads the repository flow, not the schedules StateFlow, because that one may still
            // hold its empty starting value.
            val list = edit(library.schedules.first())
            library.saveSchedules(list)
            ScheduleManager.rescheduleAll(getApplication(), list)
        }
    }
}
