/*
 * Maps DataStore preferences into an AppSettings value and writes each setting back one key at a
 * time. settings re-emits whenever the store changes. Each setter runs one edit transaction
 * through the private edit helper, and resetAll clears every stored key so the next read falls
 * back to the defaults in toSettings.
 */
package com.fenronor.pro.data

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Thin DataStore adapter. */
class SettingsRepository(private val context: Context) {

    val settings: Flow<AppSettings> = context.dataStore.data.map { it.toSettings() }

    /**
     * Absent keys take the defaults below, and STARTUP_BRIGHTNESS reads as -1 when unset; the
     * arguments are positional, so their order must follow the AppSettings constructor.
     */
    private fun Preferences.toSettings(): AppSettings {
        return AppSettings(
            runCatching { ThemeMode.valueOf(this[Keys.THEME] ?: ThemeMode.SYSTEM.name) }
                .getOrDefault(ThemeMode.SYSTEM),
            this[Keys.DYNAMIC_COLOR] ?: true,
            this[Keys.ANIMATIONS] ?: true,
            this[Keys.HAPTICS] ?: true,
            this[Keys.REMEMBER_BRIGHTNESS] ?: true,
            this[Keys.RESTORE_ON_START] ?: false,
            this[Keys.SHOW_NOTIFICATION] ?: true,
            this[Keys.STARTUP_BRIGHTNESS] ?: -1,
        )
    }

    /**
     * The theme is saved as its enum name, so renaming a ThemeMode constant makes previously saved
     * values read back as SYSTEM.
     */
    suspend fun setTheme(mode: ThemeMode) = edit { it[Keys.THEME] = mode.name }
    suspend fun setDynamicColor(v: Boolean) = edit { it[Keys.DYNAMIC_COLOR] = v }
    suspend fun setAnimations(v: Boolean) = edit { it[Keys.ANIMATIONS] = v }
    suspend fun setHaptics(v: Boolean) = edit { it[Keys.HAPTICS] = v }
    suspend fun setRememberBrightness(v: Boolean) = edit { it[Keys.REMEMBER_BRIGHTNESS] = v }
    suspend fun setRestoreOnStart(v: Boolean) = edit { it[Keys.RESTORE_ON_START] = v }
    suspend fun setShowNotification(v: Boolean) = edit { it[Keys.SHOW_NOTIFICATION] = v }
    suspend fun setStartupBrightness(v: Int) = edit { it[Keys.STARTUP_BRIGHTNESS] = v }

    suspend fun resetAll() = context.dataStore.edit { it.clear() }

    /**
     * DataStore's edit applies the block atomically and suspends until the change is written, so
     * each setter returns only after persistence; write failures propagate to the caller.
     */
    private suspend fun edit(block: (MutablePreferences) -> Unit) {
        context.dataStore.edit { block(it) }
    }
}
