/*
 * Screen for screen brightness, auto-brightness, battery and an extra-dim overlay: sliders and
 * switches send the user's changes to HomeViewModel, and observe() writes its status and presets
 * flows back into the views. The flows are collected only while the view lifecycle is at least
 * STARTED. onResume asks the view model to refresh. The binding exists only between onCreateView
 * and onDestroyView, and userTouchingSlider keeps incoming status from moving the brightness
 * slider during a drag.
 */
package com.fenronor.pro.ui.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.fenronor.pro.R
import com.fenronor.pro.databinding.FragmentHomeBinding
import com.fenronor.pro.ui.common.PresetAdapter
import com.fenronor.pro.util.Haptics
import com.fenronor.pro.util.PermissionHelper
import com.google.android.material.slider.Slider
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch

class HomeFragment : Fragment() {

    private var _binding: FragmentHomeBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView; the collectors use
     * viewLifecycleOwner, so they stop before the binding is cleared.
     */
    private val binding get() = _binding!!

    private val viewModel: HomeViewModel by viewModels()
    private lateinit var presetAdapter: PresetAdapter
    /**
     * Set only by the brightness slider's touch listener and read by the status collector.
     */
    private var userTouchingSlider = false
    /**
     * Copied from each status emission so slider ticks follow the haptics setting; stays true
     * until the first status arrives.
     */
    private var hapticsOn = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupSlider()
        setupPresets()
        setupControls()
        observe()
    }

    private fun setupSlider() {
        binding.brightnessSlider.apply {
            valueFrom = 0f
            valueTo = 100f
            stepSize = 1f
            addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: Slider) { userTouchingSlider = true }
                // The flag is cleared before the final value is sent, so the next status emission
                // may move the slider again.
                override fun onStopTrackingTouch(slider: Slider) {
                    userTouchingSlider = false
                    viewModel.setBrightness(slider.value.toInt(), false)
                }
            })
            // Status updates set the slider value from code, which also fires this listener; the
            // fromUser check stops those values from being sent back to the view model.
            addOnChangeListener { _, value, fromUser ->
                if (fromUser) {
                    binding.brightnessValue.text = getString(R.string.percent, value.toInt())
                    // Drags pass false as the second argument, while preset taps pass true.
                    viewModel.setBrightness(value.toInt(), false)
                    Haptics.tick(requireContext(), hapticsOn)
                }
            }
        }
    }

    private fun setupPresets() {
        presetAdapter = PresetAdapter(
            { brightness -> viewModel.setBrightness(brightness, true) },
            { preset ->
                Snackbar.make(binding.root, getString(R.string.preset_hint, preset.value), Snackbar.LENGTH_SHORT).show()
            }
        )
        binding.presetsRecycler.apply {
            // Presets are laid out five per row.
            layoutManager = GridLayoutManager(requireContext(), 5)
            adapter = presetAdapter
        }
    }

    private fun setupControls() {
        binding.autoSwitch.setOnClickListener {
            // A false result only shows a message; the switch's checked state is then set by the
            // status collector.
            val ok = viewModel.toggleAuto()
            if (!ok) Snackbar.make(binding.root, R.string.auto_blocked, Snackbar.LENGTH_LONG).show()
        }

        binding.dimSwitch.setOnClickListener {
            // By the time the click listener runs, isChecked already holds the new, toggled state.
            val on = binding.dimSwitch.isChecked
            // Only turning dimming on needs the overlay permission. Without it, the switch is
            // reverted and the Snackbar action opens the permission screen.
            if (on && !PermissionHelper.canDrawOverlay(requireContext())) {
                binding.dimSwitch.isChecked = false
                Snackbar.make(binding.root, R.string.extra_dim_perm, Snackbar.LENGTH_LONG)
                    .setAction(R.string.grant) { startActivity(PermissionHelper.overlayIntent(requireContext())) }
                    .show()
                return@setOnClickListener
            }
            viewModel.setDim(on, binding.dimSlider.value.toInt())
        }

        binding.dimSlider.apply {
            valueFrom = 0f
            // Dim opacity is limited to 0–80, while brightness runs 0–100.
            valueTo = 80f
            stepSize = 1f
            addOnChangeListener { _, value, fromUser ->
                if (fromUser) {
                    binding.dimValue.text = getString(R.string.percent, value.toInt())
                    viewModel.setDimOpacity(value.toInt())
                }
            }
        }
    }

    private fun observe() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.status.collect { s ->
                        hapticsOn = s.haptics
                        binding.brightnessValue.text = getString(R.string.percent, s.brightness)
                        binding.rawBrightnessValue.text = getString(R.string.percent, s.brightness)
                        binding.autoStatusValue.setText(if (s.auto) R.string.on else R.string.off)
                        binding.autoSwitch.isChecked = s.auto
                        binding.batteryValue.text = getString(R.string.percent, s.battery)
                        binding.chargingValue.setText(if (s.charging) R.string.charging else R.string.not_charging)
                        // Don't move the slider under the user's finger
                        if (!userTouchingSlider) binding.brightnessSlider.value = s.brightness.toFloat()

                        binding.dimSwitch.isChecked = s.dimEnabled
                        // This slider uses its pressed state instead of a touch flag to avoid
                        // jumping under the finger.
                        if (!binding.dimSlider.isPressed) binding.dimSlider.value = s.dimOpacity.toFloat()
                        binding.dimValue.text = getString(R.string.percent, s.dimOpacity)
                    }
                }
                launch {
                    viewModel.presets.collect { presetAdapter.submitList(it) }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so values changed while the screen was hidden are shown again.
        viewModel.refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view hierarchy; the binding getter throws until the
        // next onCreateView.
        _binding = null
    }
}
