/*
 * Exposes the stored profiles and smart modes to the UI as StateFlows and turns user actions into
 * brightness changes or rewritten lists. Each action runs as a coroutine in viewModelScope. Apply
 * actions drive the brightness controller (and, for modes, the screen timeout and dim overlay) and
 * then call Surfaces.sync. Edit actions build a new list from the current StateFlow value and save
 * the whole list through the library repository.
 */
package com.fenronor.pro.ui.modes

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.fenronor.pro.BrightLightApp
import com.fenronor.pro.data.Profile
import com.fenronor.pro.data.SmartMode
import com.fenronor.pro.overlay.DimController
import com.fenronor.pro.system.Surfaces
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ModesViewModel(application: Application) : AndroidViewModel(application) {
    private val dim = DimController(application)
    /**
     * These are getters, so every use reads the property from the application again rather than
     * holding its own reference.
     */
    private val app get() = getApplication<BrightLightApp>()
    private val library get() = app.libraryRepository
    private val controller get() = app.brightnessController

    /**
     * The value is an empty list until the repository first emits. Upstream collection stops five
     * seconds after the last subscriber leaves.
     */
    val profiles: StateFlow<List<Profile>> =
        library.profiles.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    val modes: StateFlow<List<SmartMode>> =
        library.modes.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    fun applyProfile(profile: Profile) = viewModelScope.launch {
        // With autoBrightness set, the profile's stored brightness is ignored.
        if (profile.autoBrightness) controller.setAutoBrightness(true)
        else { controller.setAutoBrightness(false); controller.setPercent(profile.brightness, true) }
        Surfaces.sync(getApplication())
    }

    fun saveCurrentAsProfile(name: String) = viewModelScope.launch {
        val current = controller.currentPercent()
        val newProfile = Profile(
            id = System.currentTimeMillis(),
            name = name,
            brightness = current,
            autoBrightness = controller.isAutoBrightness(),
        )
        library.saveProfiles(profiles.value + newProfile)
    }

    fun renameProfile(profile: Profile, name: String) = viewModelScope.launch {
        // Only entries with the same id are renamed; if none match, the list is saved unchanged.
        val updated = profiles.value.map { if (it.id == profile.id) it.copy(name = name) else it }
        library.saveProfiles(updated)
    }

    fun duplicateProfile(profile: Profile) = viewModelScope.launch {
        // A profile named "Night" gives a copy named "Night copy" with a fresh id.
        val copy = profile.copy(id = System.currentTimeMillis(), name = "${profile.name} copy")
        library.saveProfiles(profiles.value + copy)
    }

    fun deleteProfile(profile: Profile) = viewModelScope.launch {
        library.saveProfiles(profiles.value.filterNot { it.id == profile.id })
    }

    fun applyMode(mode: SmartMode) = viewModelScope.launch {
        if (mode.autoBrightness) controller.setAutoBrightness(true)
        else { controller.setAutoBrightness(false); controller.setPercent(mode.brightness, true) }
        // The timeout is applied in both the automatic and the manual brightness branches.
        controller.setScreenTimeout(mode.screenTimeoutMs)
        // Apply (or clear) the mode's extra-dim overlay.
        if (mode.extraDimOpacity > 0) dim.enable(mode.extraDimOpacity) else dim.disable()
        Surfaces.sync(getApplication())
    }

    fun duplicateMode(mode: SmartMode) = viewModelScope.launch {
        // Clearing builtIn means deleteMode will accept the copy.
        val copy = mode.copy(id = System.currentTimeMillis(), name = "${mode.name} copy", builtIn = false)
        library.saveModes(modes.value + copy)
    }

    fun deleteMode(mode: SmartMode) = viewModelScope.launch {
        // Built-in modes are left untouched and nothing is saved.
        if (mode.builtIn) return@launch
        library.saveModes(modes.value.filterNot { it.id == mode.id })
    }

    /**
     * Unlike the other calls, this reads the controller directly and not inside a coroutine.
     */
    fun currentBrightness() = controller.currentPercent()
}
