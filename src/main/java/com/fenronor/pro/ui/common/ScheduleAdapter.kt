/*
 * Lists schedules through a ListAdapter diffed by id and by data-class equality. Each row shows a
 * trigger-specific summary that ends in the brightness level, together with an enabled switch and
 * a more button. Clicks only report the Schedule to onToggle or onEdit, and this adapter changes
 * no state itself.
 */
package com.fenronor.pro.ui.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fenronor.pro.R
import com.fenronor.pro.data.Schedule
import com.fenronor.pro.data.TriggerType
import com.fenronor.pro.databinding.ItemScheduleBinding

class ScheduleAdapter(
    private val onToggle: (Schedule) -> Unit,
    private val onEdit: (Schedule, View) -> Unit
) : ListAdapter<Schedule, ScheduleAdapter.VH>(DIFF) {

    inner class VH(val binding: ItemScheduleBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VH(ItemScheduleBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: VH, position: Int) {
        val s = getItem(position)
        val ctx = holder.itemView.context
        /**
         * The level text is built once and appended to every trigger's summary. Auto wins over the
         * stored brightness.
         */
        val level = if (s.autoBrightness) ctx.getString(R.string.auto)
                    else ctx.getString(R.string.percent, s.brightness)
        with(holder.binding) {
            scheduleName.text = s.name
            // The when is exhaustive, so a new TriggerType needs a string here. Each branch uses
            // only the fields of its own trigger. For example, TIME at 7:05 with 40% passes 7, 5
            // and the "40" percent text to schedule_time.
            scheduleDetail.text = when (s.trigger) {
                TriggerType.TIME -> ctx.getString(R.string.schedule_time, s.hour, s.minute, level)
                TriggerType.CHARGING_CONNECTED -> ctx.getString(R.string.schedule_charging_on, level)
                TriggerType.CHARGING_DISCONNECTED -> ctx.getString(R.string.schedule_charging_off, level)
                TriggerType.BATTERY_BELOW -> ctx.getString(R.string.schedule_battery, s.batteryThreshold, level)
            }
            // A click flips the switch on screen straight away. It shows s.enabled again only when
            // the row is next bound.
            scheduleSwitch.isChecked = s.enabled
            // A click listener, not a checked-change one, so binding the state reports nothing.
            scheduleSwitch.setOnClickListener { onToggle(s) }
            // The clicked view is passed along with the schedule.
            scheduleMore.setOnClickListener { onEdit(s, it) }
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Schedule>() {
            override fun areItemsTheSame(a: Schedule, b: Schedule) = a.id == b.id
            // Any changed field, enabled included, makes the row rebind, which resets the switch.
            override fun areContentsTheSame(a: Schedule, b: Schedule) = a == b
        }
    }
}
