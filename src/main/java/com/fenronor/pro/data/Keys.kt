/*
 * Declares the typed DataStore keys that the data layer reads and writes. Each key's type decides
 * which value type the preferences map accepts for it.
 */
package com.fenronor.pro.data

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/** All persisted keys. List-valued settings are stored as a single JSON array string. */
object Keys {
    val THEME = stringPreferencesKey("theme")
    val DYNAMIC_COLOR = booleanPreferencesKey("dynamic_color")
    val ANIMATIONS = booleanPreferencesKey("animations")
    val HAPTICS = booleanPreferencesKey("haptics")

    val REMEMBER_BRIGHTNESS = booleanPreferencesKey("remember_brightness")
    val RESTORE_ON_START = booleanPreferencesKey("restore_on_start")
    val SHOW_NOTIFICATION = booleanPreferencesKey("show_notification")
    /**
     * Like LAST_BRIGHTNESS, PREVIOUS_AUTO and DIM_ENABLED, this key is not carried by
     * BackupManager's export or import.
     */
    val SHOW_TILE_HINT = booleanPreferencesKey("show_tile_hint")

    val STARTUP_BRIGHTNESS = intPreferencesKey("startup_brightness")
    val LAST_BRIGHTNESS = intPreferencesKey("last_brightness")
    val PREVIOUS_AUTO = booleanPreferencesKey("previous_auto")

    val DIM_OPACITY = intPreferencesKey("dim_opacity")
    val DIM_ENABLED = booleanPreferencesKey("dim_enabled")

    val PRESETS = stringPreferencesKey("presets")
    val PROFILES = stringPreferencesKey("profiles")
    val MODES = stringPreferencesKey("modes")
    val SCHEDULES = stringPreferencesKey("schedules")

    /**
     * BackupManager.import sets this to true after every successful import, but export never
     * includes it.
     */
    val SEEDED = booleanPreferencesKey("seeded")
}
