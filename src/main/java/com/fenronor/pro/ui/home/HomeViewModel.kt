/*
 * A view model that gathers brightness, battery and stored preferences into one HomeStatus
 * snapshot, and sends user changes to the brightness controller, the dim overlay and the
 * preferences store. Each change method makes its change, then launches a coroutine that ends in
 * refresh(). refresh() rebuilds the whole status rather than patching it, so the UI always
 * reflects freshly read values.
 */
package com.fenronor.pro.ui.home

import android.app.Application
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.fenronor.pro.BrightLightApp
import com.fenronor.pro.brightness.BatteryStatus
import com.fenronor.pro.brightness.BrightnessController
import com.fenronor.pro.data.Keys
import com.fenronor.pro.data.Preset
import com.fenronor.pro.data.dataStore
import com.fenronor.pro.overlay.DimController
import com.fenronor.pro.system.Surfaces
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** Drives the main control surface: current brightness, battery, presets, and dimming. */
class HomeViewModel(application: Application) : AndroidViewModel(application) {

    val dim = DimController(application)

    private val _status = MutableStateFlow(HomeStatus())
    val status: StateFlow<HomeStatus> = _status.asStateFlow()

    /**
     * Property getters, so the application and controller are looked up again on each access
     * instead of being held in fields.
     */
    private val app: BrightLightApp get() = getApplication<BrightLightApp>()
    private val controller: BrightnessController get() = app.brightnessController

    /**
     * The repository flow stays collected for 5000 ms after the last subscriber leaves, and
     * readers see an empty list until its first emission.
     */
    val presets: StateFlow<List<Preset>> =
        app.libraryRepository.presets.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun refresh() {
        viewModelScope.launch {
            val prefs = getApplication<Application>().dataStore.data.first()
            val batt = BatteryStatus.read(getApplication())
            // Missing preferences fall back to dimming off, opacity 30 and haptics on.
            _status.value = HomeStatus(
                controller.currentPercent(),
                controller.isAutoBrightness(),
                batt.percent,
                batt.charging,
                controller.canWrite(),
                prefs[Keys.DIM_ENABLED] ?: false,
                prefs[Keys.DIM_OPACITY] ?: 30,
                prefs[Keys.HAPTICS] ?: true,
            )
        }
    }

    fun setBrightness(percent: Int, animate: Boolean) {
        // When canWrite() is false, nothing is set, stored or refreshed.
        if (!controller.canWrite()) return
        controller.setPercent(percent, animate)
        viewModelScope.launch {
            // An unset REMEMBER_BRIGHTNESS counts as true, so LAST_BRIGHTNESS is saved unless the
            // user turned it off.
            val remember = getApplication<Application>().dataStore.data.first()[Keys.REMEMBER_BRIGHTNESS] ?: true
            if (remember) getApplication<Application>().dataStore.edit { it[Keys.LAST_BRIGHTNESS] = percent }
            Surfaces.sync(getApplication())
            refresh()
        }
    }

    fun toggleAuto(): Boolean {
        // Returns the controller's result, but sync and refresh run even when ok is false.
        val ok = controller.setAutoBrightness(!controller.isAutoBrightness())
        viewModelScope.launch { Surfaces.sync(getApplication()); refresh() }
        return ok
    }

    fun setDim(enabled: Boolean, opacity: Int) {
        viewModelScope.launch {
            if (enabled) dim.enable(opacity) else dim.disable()
            refresh()
        }
    }

    fun setDimOpacity(opacity: Int) {
        viewModelScope.launch {
            val active = getApplication<Application>().dataStore.data.first()[Keys.DIM_ENABLED] ?: false
            // When dimming is inactive, only the stored opacity changes, so refresh shows the new
            // value without enabling the overlay.
            if (active) dim.updateOpacity(opacity)
            else getApplication<Application>().dataStore.edit { it[Keys.DIM_OPACITY] = opacity }
            refresh()
        }
    }
}
