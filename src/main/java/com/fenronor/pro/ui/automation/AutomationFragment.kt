/*
 * Shows the schedules held by AutomationViewModel and lets the user add or delete them through
 * popup menus and dialogs. onViewCreated wires a ScheduleAdapter so that its toggle and edit
 * callbacks reach the view model, then collects the view model's schedules flow into the adapter
 * and the empty-state view. Adding a schedule chains prompts, such as a time or battery threshold
 * followed by brightness, and the view model is called only from the last one. The binding exists
 * from onCreateView until onDestroyView.
 */
package com.fenronor.pro.ui.automation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.fenronor.pro.R
import com.fenronor.pro.data.Schedule
import com.fenronor.pro.databinding.FragmentAutomationBinding
import com.fenronor.pro.ui.common.Dialogs
import com.fenronor.pro.ui.common.ScheduleAdapter
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import kotlinx.coroutines.launch

class AutomationFragment : Fragment() {

    private var _binding: FragmentAutomationBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    private val viewModel: AutomationViewModel by viewModels()
    /**
     * Assigned in onViewCreated before observe runs, because the collector calls submitList on it.
     */
    private lateinit var adapter: ScheduleAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAutomationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = ScheduleAdapter(
            onToggle = { viewModel.toggle(it) },
            onEdit = { sched, anchor -> showMenu(sched, anchor) },
        )
        binding.schedulesRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.schedulesRecycler.adapter = adapter
        binding.addSchedule.setOnClickListener { showAddMenu(it) }
        observe()
    }

    private fun showAddMenu(anchor: View) {
        PopupMenu(requireContext(), anchor).apply {
            menuInflater.inflate(R.menu.menu_add_schedule, menu)
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.add_time -> addTime()
                    // Charging entries ask only for brightness, passing true for the on item and
                    // false for the off item.
                    R.id.add_charging_on -> addBrightnessThen { b -> viewModel.addChargingSchedule(true, b) }
                    R.id.add_charging_off -> addBrightnessThen { b -> viewModel.addChargingSchedule(false, b) }
                    R.id.add_battery -> addBattery()
                }
                // Returns true for every item, so unmatched ids also count as handled.
                true
            }
            show()
        }
    }

    private fun addTime() {
        val picker = MaterialTimePicker.Builder()
            .setTimeFormat(TimeFormat.CLOCK_24H)
            .setHour(8)
            .setMinute(0)
            .setTitleText(R.string.pick_time)
            .build()
        picker.addOnPositiveButtonClickListener {
            // picker.hour and picker.minute are read after brightness is entered, so they hold the
            // confirmed time, which starts at 08:00.
            Dialogs.promptNumber(requireContext(), getString(R.string.brightness), 50) { b ->
                viewModel.addTimeSchedule(getString(R.string.schedule_default_name), picker.hour, picker.minute, b)
            }
        }
        picker.show(childFragmentManager, "time")
    }

    private fun addBattery() {
        // The brightness prompt opens only after a threshold is accepted, so both values reach
        // addBatterySchedule together.
        Dialogs.promptNumber(requireContext(), getString(R.string.battery_threshold), 20, 1, 100) { t ->
            addBrightnessThen { b -> viewModel.addBatterySchedule(t, b) }
        }
    }

    private fun addBrightnessThen(onBrightness: (Int) -> Unit) {
        // Shared by the charging and battery paths.
        Dialogs.promptNumber(requireContext(), getString(R.string.brightness), 50, onOk = onBrightness)
    }

    private fun showMenu(schedule: Schedule, anchor: View) {
        PopupMenu(requireContext(), anchor).apply {
            menuInflater.inflate(R.menu.menu_schedule, menu)
            setOnMenuItemClickListener {
                when (it.itemId) {
                    // The schedule captured when the menu opened is the one deleted.
                    R.id.action_delete -> viewModel.delete(schedule)
                }
                true
            }
            show()
        }
    }

    private fun observe() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, and it is tied to the view's
            // lifecycle, so it ends when the view is destroyed.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.schedules.collect {
                    adapter.submitList(it)
                    // An empty list shows the empty state, and any entry hides it.
                    binding.emptyState.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here.
        _binding = null
    }
}
