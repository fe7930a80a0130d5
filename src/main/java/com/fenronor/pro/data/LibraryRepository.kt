/*
 * Reads and writes four lists (presets, profiles, modes and schedules) in a preferences DataStore,
 * each kept as one JSON array string under its own key. Each flow maps every DataStore emission
 * through JsonList.decode, passing the stored string, or null when the key was never written. Each
 * save encodes the whole list and replaces that key, so callers must pass the complete list.
 * seedIfNeeded writes the built-in defaults for every list except schedules.
 */
package com.fenronor.pro.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Persists each library list as a JSON array string under its own key.
 */
class LibraryRepository(private val context: Context) {

    val presets: Flow<List<Preset>> = context.dataStore.data
        .map { prefs -> JsonList.decode(prefs[Keys.PRESETS]) { o -> Preset.fromJson(o) } }

    val profiles: Flow<List<Profile>> = context.dataStore.data
        .map { prefs -> JsonList.decode(prefs[Keys.PROFILES]) { o -> Profile.fromJson(o) } }

    val modes: Flow<List<SmartMode>> = context.dataStore.data
        .map { prefs -> JsonList.decode(prefs[Keys.MODES]) { o -> SmartMode.fromJson(o) } }

    val schedules: Flow<List<Schedule>> = context.dataStore.data
        .map { prefs -> JsonList.decode(prefs[Keys.SCHEDULES]) { o -> Schedule.fromJson(o) } }

    suspend fun savePresets(items: List<Preset>) = context.dataStore.edit {
        // Presets are stored sorted ascending by value whatever order the caller uses, and ties
        // keep their given order because sortedBy is stable; the other lists are stored exactly as
        // given.
        it[Keys.PRESETS] = JsonList.encode(items.sortedBy { p -> p.value }) { p -> p.toJson() }
    }

    suspend fun saveProfiles(items: List<Profile>) = context.dataStore.edit {
        it[Keys.PROFILES] = JsonList.encode(items) { p -> p.toJson() }
    }

    suspend fun saveModes(items: List<SmartMode>) = context.dataStore.edit {
        it[Keys.MODES] = JsonList.encode(items) { m -> m.toJson() }
    }

    suspend fun saveSchedules(items: List<Schedule>) = context.dataStore.edit {
        it[Keys.SCHEDULES] = JsonList.encode(items) { s -> s.toJson() }
    }

    /** Writes the default presets, profiles and modes once, guarded by the SEEDED flag. */
    suspend fun seedIfNeeded() {
        context.dataStore.edit {
            // The flag check and the writes below share one edit transaction, so overlapping calls
            // cannot seed twice; returning here leaves every key unchanged.
            if (it[Keys.SEEDED] == true) return@edit
            // While the flag is unset, these writes overwrite any presets, profiles or modes
            // already stored.
            it[Keys.PRESETS] = JsonList.encode(defaultPresets()) { p -> p.toJson() }
            it[Keys.PROFILES] = JsonList.encode(defaultProfiles()) { p -> p.toJson() }
            it[Keys.MODES] = JsonList.encode(defaultModes()) { m -> m.toJson() }
            it[Keys.SEEDED] = true
        }
    }

    companion object {
        /**
         * 0..100 step 10 yields 11 values, so the list runs from Preset(1, 0) through Preset(11,
         * 100).
         */
        fun defaultPresets(): List<Preset> =
            (0..100 step 10).mapIndexed { i, v -> Preset(i.toLong() + 1, v) }

        fun defaultProfiles(): List<Profile> = listOf(
            Profile(1, "Reading", 45, false),
            Profile(2, "Gaming",  80, false),
            Profile(3, "Night",   8,  false),
            Profile(4, "Office",  60, true),
            Profile(5, "Movie",   25, false),
            Profile(6, "Outdoor", 100, true),
            Profile(7, "Travel",  55, true),
            Profile(8, "Sleep",   1,  false),
        )

        /**
         * The Custom entry alone passes -1 and false in its last two positions; every other entry
         * passes a positive number and true.
         */
        fun defaultModes(): List<SmartMode> = listOf(
            SmartMode(1, "Reading",        45,  false, 0,  5 * 60_000, true),
            SmartMode(2, "Movie",          25,  false, 20, 10 * 60_000, true),
            SmartMode(3, "Gaming",         85,  false, 0,  30 * 60_000, true),
            SmartMode(4, "Battery Saver",  20,  false, 30, 30_000, true),
            SmartMode(5, "Outdoor",        100, true,  0,  60_000, true),
            SmartMode(6, "Night",          10,  false, 40, 60_000, true),
            SmartMode(7, "Sleep",          1,   false, 60, 15_000, true),
            SmartMode(8, "Meeting",        50,  false, 0,  2 * 60_000, true),
            SmartMode(9, "Custom",         50,  false, 0,  -1, false),
        )
    }
}
