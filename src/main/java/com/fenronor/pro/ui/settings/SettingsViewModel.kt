/*
 * Holds the settings screen's state as a StateFlow from the app's settings repository, and turns
 * each user change into a coroutine in viewModelScope that writes through that repository. The
 * theme and notification setters also act right after saving: the theme is applied to the app, and
 * Surfaces is synced. Reset clears the settings and then reseeds the library.
 */
package com.fenronor.pro.ui.settings

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.fenronor.pro.BrightLightApp
import com.fenronor.pro.data.AppSettings
import com.fenronor.pro.data.BackupManager
import com.fenronor.pro.data.ThemeMode
import com.fenronor.pro.system.Surfaces
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class SettingsViewModel(application: Application) : AndroidViewModel(application) {

    private val app get() = getApplication<BrightLightApp>()
    private val repo get() = app.settingsRepository

    /**
     * Keeps the repository flow running for 5 seconds after the last collector leaves, so a
     * shorter gap doesn't restart it; collectors see AppSettings() until the first value arrives.
     */
    val settings: StateFlow<AppSettings> = repo.settings.stateIn(
        viewModelScope, SharingStarted.WhileSubscribed(5_000), AppSettings()
    )

    fun setTheme(mode: ThemeMode) = viewModelScope.launch {
        // The mode is saved before it is applied, in order within one coroutine.
        repo.setTheme(mode); app.applyTheme(mode)
    }

    fun setDynamicColor(v: Boolean) = viewModelScope.launch { repo.setDynamicColor(v) }
    fun setAnimations(v: Boolean) = viewModelScope.launch { repo.setAnimations(v) }
    fun setHaptics(v: Boolean) = viewModelScope.launch { repo.setHaptics(v) }
    fun setRememberBrightness(v: Boolean) = viewModelScope.launch { repo.setRememberBrightness(v) }
    fun setRestoreOnStart(v: Boolean) = viewModelScope.launch { repo.setRestoreOnStart(v) }
    fun setShowNotification(v: Boolean) = viewModelScope.launch {
        repo.setShowNotification(v); Surfaces.sync(getApplication())
    }
    fun setStartupBrightness(v: Int) = viewModelScope.launch { repo.setStartupBrightness(v) }

    fun resetAll() = viewModelScope.launch {
        repo.resetAll()
        // Runs only after resetAll returns, in the same coroutine.
        app.libraryRepository.seedIfNeeded()
    }

    suspend fun exportBackup(): String = BackupManager.export(getApplication())
    /**
     * onDone gets the Boolean from BackupManager.import and is called inside viewModelScope, on
     * the main dispatcher.
     */
    fun importBackup(json: String, onDone: (Boolean) -> Unit) = viewModelScope.launch {
        onDone(BackupManager.import(getApplication(), json))
    }
}
