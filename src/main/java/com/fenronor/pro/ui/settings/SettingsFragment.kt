/*
 * Shows the settings screen and keeps its widgets in step with the view model's settings flow.
 * Values flow out through observe(), which collects viewModel.settings while the view is started
 * and writes each value into the toggle group, switches and labels. User input flows back through
 * the listeners set up in the three wire methods, and each listener filters out the writes
 * observe() makes. Backup and restore pass a document picker's Uri to a coroutine that calls
 * exportBackup or importBackup and reports the outcome in a snackbar. The binding exists only
 * between onCreateView and onDestroyView.
 */
package com.fenronor.pro.ui.settings

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.fenronor.pro.R
import com.fenronor.pro.data.ThemeMode
import com.fenronor.pro.databinding.FragmentSettingsBinding
import com.fenronor.pro.ui.common.Dialogs
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch

/** Settings: appearance, behaviour, startup, backup/restore, about. */
class SettingsFragment : Fragment() {

    private var _binding: FragmentSettingsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so code that may run later reads
     * _binding instead.
     */
    private val binding get() = _binding!!
    private val viewModel: SettingsViewModel by viewModels()

    /**
     * Result launchers are registered as fields, during fragment construction, because
     * registration must happen before the fragment is created. The Uri is null when the user
     * cancels the picker, and then nothing is written.
     */
    private val createBackup = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/json")
    ) { uri -> if (uri != null) writeBackup(uri) }

    private val openBackup = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) readBackup(uri)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        wireThemeToggle()
        wireSwitches()
        wireActions()
        binding.versionValue.text = getString(R.string.version_format, "1.0.0")
        observe()
    }

    private fun wireThemeToggle() {
        binding.themeToggle.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (!isChecked) return@addOnButtonCheckedListener
            // Any other id, including theme_system, maps to SYSTEM.
            val mode = when (checkedId) {
                R.id.theme_light -> ThemeMode.LIGHT
                R.id.theme_dark -> ThemeMode.DARK
                else -> ThemeMode.SYSTEM
            }
            // observe() checks the shown theme's button too, which must not be saved and applied
            // again (before the store's first emission that would be the default theme).
            if (mode != viewModel.settings.value.theme) viewModel.setTheme(mode)
        }
    }

    /** Switches only report changes the user made by pressing them, not programmatic ones. */
    private fun wireSwitches() {
        // isPressed is true only while the user is touching the switch, so when observe() sets
        // isChecked the listener fires with isPressed false and nothing is written back.
        binding.dynamicColorSwitch.setOnCheckedChangeListener { b, v -> if (b.isPressed) viewModel.setDynamicColor(v) }
        binding.animationsSwitch.setOnCheckedChangeListener { b, v -> if (b.isPressed) viewModel.setAnimations(v) }
        binding.hapticsSwitch.setOnCheckedChangeListener { b, v -> if (b.isPressed) viewModel.setHaptics(v) }
        binding.rememberSwitch.setOnCheckedChangeListener { b, v -> if (b.isPressed) viewModel.setRememberBrightness(v) }
        binding.restoreSwitch.setOnCheckedChangeListener { b, v -> if (b.isPressed) viewModel.setRestoreOnStart(v) }
        binding.notificationSwitch.setOnCheckedChangeListener { b, v -> if (b.isPressed) viewModel.setShowNotification(v) }
    }

    private fun wireActions() {
        binding.startupBrightnessRow.setOnClickListener {
            // The prompt accepts -1 to 100. The current value is raised to at least 0, so when the
            // setting is off (-1) the prompt starts at 0.
            Dialogs.promptNumber(
                requireContext(),
                getString(R.string.startup_brightness),
                viewModel.settings.value.startupBrightness.coerceAtLeast(0),
                -1, 100 // -1 means "off"
            ) { viewModel.setStartupBrightness(it) }
        }
        binding.resetRow.setOnClickListener {
            Dialogs.confirm(
                requireContext(),
                getString(R.string.reset_settings),
                getString(R.string.reset_confirm)
            ) { viewModel.resetAll() }
        }
        // The name is only a suggestion; the picker lets the user choose the final file.
        binding.backupRow.setOnClickListener { createBackup.launch("brightlight-backup.json") }
        binding.restoreRow.setOnClickListener { openBackup.launch(arrayOf("application/json")) }

        binding.aboutRow.setOnClickListener { infoDialog(R.string.about, R.string.about_body) }
        binding.privacyRow.setOnClickListener { infoDialog(R.string.privacy_policy, R.string.privacy_body) }
        binding.licensesRow.setOnClickListener { infoDialog(R.string.licenses, R.string.licenses_body) }
    }

    private fun infoDialog(title: Int, body: Int) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(title).setMessage(body)
            .setPositiveButton(R.string.ok, null).show()
    }

    private fun writeBackup(uri: Uri) {
        // Tying the coroutine to the view lifecycle cancels it if the view is destroyed mid-write.
        viewLifecycleOwner.lifecycleScope.launch {
            val json = viewModel.exportBackup()
            val ok = runCatching {
                requireContext().contentResolver.openOutputStream(uri)?.use {
                    it.write(json.toByteArray(Charsets.UTF_8))
                }
            }.isSuccess
            snack(if (ok) R.string.backup_saved else R.string.backup_failed)
        }
    }

    private fun readBackup(uri: Uri) {
        viewLifecycleOwner.lifecycleScope.launch {
            // A thrown exception or a null stream both leave json null, which is reported as a
            // failed restore.
            val json = runCatching {
                requireContext().contentResolver.openInputStream(uri)
                    ?.bufferedReader()?.use { it.readText() }
            }.getOrNull()
            if (json == null) {
                snack(R.string.restore_failed)
                return@launch
            }
            // The view model reports whether parsing and applying succeeded through this callback.
            viewModel.importBackup(json) { ok ->
                snack(if (ok) R.string.restore_done else R.string.restore_failed)
            }
        }
    }

    private fun snack(res: Int) {
        // Using _binding means a result that arrives after the view is gone shows nothing instead
        // of throwing.
        _binding?.root?.let { Snackbar.make(it, res, Snackbar.LENGTH_SHORT).show() }
    }

    private fun observe() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so the widgets are refilled
            // with the current settings each time the screen becomes visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.settings.collect { s ->
                    binding.themeToggle.check(
                        when (s.theme) {
                            ThemeMode.LIGHT -> R.id.theme_light
                            ThemeMode.DARK -> R.id.theme_dark
                            ThemeMode.SYSTEM -> R.id.theme_system
                        }
                    )
                    binding.dynamicColorSwitch.isChecked = s.dynamicColor
                    binding.animationsSwitch.isChecked = s.animations
                    binding.hapticsSwitch.isChecked = s.haptics
                    binding.rememberSwitch.isChecked = s.rememberBrightness
                    binding.restoreSwitch.isChecked = s.restoreOnStart
                    binding.notificationSwitch.isChecked = s.showNotification
                    // A negative value means off; 40 is shown through the percent format, and -1
                    // is shown as the off text.
                    binding.startupBrightnessValue.text =
                        if (s.startupBrightness < 0) getString(R.string.off)
                        else getString(R.string.percent, s.startupBrightness)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped to release the view
        // hierarchy.
        _binding = null
    }
}
