/*
 * Shows saved light profiles and smart modes in two vertical lists and sends user actions to
 * ModesViewModel. onCreateView inflates the binding, and onViewCreated builds both adapters, wires
 * their tap and overflow callbacks and the add button, then calls observe(). observe() pushes each
 * list the view model emits into its adapter. A tap applies an item, and a popup anchored on the
 * item renames, duplicates or deletes it. The binding exists only between onCreateView and
 * onDestroyView, so view code must run within that window.
 */
package com.fenronor.pro.ui.modes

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
import com.fenronor.pro.data.Profile
import com.fenronor.pro.data.SmartMode
import com.fenronor.pro.databinding.FragmentModesBinding
import com.fenronor.pro.ui.common.Dialogs
import com.fenronor.pro.ui.common.ModeAdapter
import com.fenronor.pro.ui.common.ProfileAdapter
import kotlinx.coroutines.launch

/**
 * The Modes tab: saved light [Profile]s and [SmartMode]s.
 */
class ModesFragment : Fragment() {

    private var _binding: FragmentModesBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, since _binding is null then.
     */
    private val binding get() = _binding!!

    private val viewModel: ModesViewModel by viewModels()
    private lateinit var profileAdapter: ProfileAdapter
    private lateinit var modeAdapter: ModeAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentModesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The first lambda handles a tap on a row, and the second gets the item and its row view
        // to anchor the popup menu.
        profileAdapter = ProfileAdapter({ viewModel.applyProfile(it) }) { p, v ->
            showProfileMenu(p, v)
        }
        modeAdapter = ModeAdapter({ viewModel.applyMode(it) }) { m, v ->
            showModeMenu(m, v)
        }
        binding.profilesRecycler.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = profileAdapter
            isNestedScrollingEnabled = false
        }
        binding.modesRecycler.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = modeAdapter
            isNestedScrollingEnabled = false
        }

        // The entered name is passed to saveCurrentAsProfile once the dialog is confirmed.
        binding.addProfile.setOnClickListener {
            Dialogs.promptText(
                requireContext(),
                getString(R.string.save_favorite),
                hint = getString(R.string.profile_name_hint),
            ) { viewModel.saveCurrentAsProfile(it) }
        }

        observe()
    }

    private fun showProfileMenu(profile: Profile, anchor: View) {
        val popup = PopupMenu(requireContext(), anchor)
        popup.menuInflater.inflate(R.menu.menu_profile, popup.menu)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_rename -> Dialogs.promptText(
                    requireContext(), getString(R.string.rename), profile.name,
                ) { viewModel.renameProfile(profile, it) }
                R.id.action_duplicate -> viewModel.duplicateProfile(profile)
                R.id.action_delete -> Dialogs.confirm(
                    requireContext(), getString(R.string.delete),
                    getString(R.string.delete_confirm, profile.name),
                ) { viewModel.deleteProfile(profile) }
            }
            // Returning true marks every click as handled, even for ids not matched above.
            true
        }
        popup.show()
    }

    private fun showModeMenu(mode: SmartMode, anchor: View) {
        val popup = PopupMenu(requireContext(), anchor)
        popup.menuInflater.inflate(R.menu.menu_mode, popup.menu)
        // Built-in modes cannot be deleted, so their delete entry is hidden. The safe call
        // tolerates a menu without that item.
        popup.menu.findItem(R.id.action_delete)?.isVisible = !mode.builtIn
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_duplicate -> viewModel.duplicateMode(mode)
                // Unlike profiles, modes are deleted at once without a confirmation dialog.
                R.id.action_delete -> viewModel.deleteMode(mode)
            }
            true
        }
        popup.show()
    }

    private fun observe() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED. It is cancelled on stop and
            // restarted on start, and it never outlives the view.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each flow gets its own child coroutine because collect suspends and would block
                // the second flow if both ran in sequence.
                launch { viewModel.profiles.collect { profileAdapter.submitList(it) } }
                launch { viewModel.modes.collect { modeAdapter.submitList(it) } }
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
