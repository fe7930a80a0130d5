/*
 * Turns the stored settings into one indented JSON text and writes such a text back. export reads
 * a single snapshot of the preferences and fills absent keys with fixed defaults. import applies
 * only the fields present, in one edit, and reports success as a Boolean instead of throwing. The
 * list settings travel as JSON strings, not as nested arrays.
 */
package com.fenronor.pro.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.flow.first
import org.json.JSONObject

/** Exports/imports the persisted settings as a single JSON blob. */
object BackupManager {
    suspend fun export(context: Context): String {
        // first() takes the current snapshot once, so later changes are not reflected in the
        // returned text.
        val p = context.dataStore.data.first()
        val o = JSONObject()
        // Absent keys are exported with defaults, so the result always has every listed field; for
        // example, an unset dim opacity is written as 30.
        o.put("theme", p[Keys.THEME] ?: "SYSTEM")
        o.put("dynamic_color", p[Keys.DYNAMIC_COLOR] ?: true)
        o.put("animations", p[Keys.ANIMATIONS] ?: true)
        o.put("haptics", p[Keys.HAPTICS] ?: true)
        o.put("remember_brightness", p[Keys.REMEMBER_BRIGHTNESS] ?: true)
        o.put("restore_on_start", p[Keys.RESTORE_ON_START] ?: false)
        o.put("show_notification", p[Keys.SHOW_NOTIFICATION] ?: true)
        o.put("startup_brightness", p[Keys.STARTUP_BRIGHTNESS] ?: -1)
        o.put("dim_opacity", p[Keys.DIM_OPACITY] ?: 30)
        // These values are already JSON array text, so they are put as strings and come out
        // escaped, e.g. "presets": "[]". This matches the getString calls in import.
        o.put("presets", p[Keys.PRESETS] ?: "[]")
        o.put("profiles", p[Keys.PROFILES] ?: "[]")
        o.put("modes", p[Keys.MODES] ?: "[]")
        o.put("schedules", p[Keys.SCHEDULES] ?: "[]")
        // import never reads this field.
        o.put("version", 1)
        return o.toString(2)
    }

    /**
     * A malformed text or a field of the wrong type throws inside runCatching and yields false.
     * DataStore does not commit an edit whose block throws, so a failed import leaves every stored
     * value unchanged.
     */
    suspend fun import(context: Context, json: String): Boolean = runCatching {
        val o = JSONObject(json)
        context.dataStore.edit { m ->
            if (o.has("theme")) m[Keys.THEME] = o.getString("theme")
            if (o.has("dynamic_color")) m[Keys.DYNAMIC_COLOR] = o.getBoolean("dynamic_color")
            if (o.has("animations")) m[Keys.ANIMATIONS] = o.getBoolean("animations")
            if (o.has("haptics")) m[Keys.HAPTICS] = o.getBoolean("haptics")
            if (o.has("remember_brightness")) m[Keys.REMEMBER_BRIGHTNESS] =
                o.getBoolean("remember_brightness")
            if (o.has("restore_on_start")) m[Keys.RESTORE_ON_START] =
                o.getBoolean("restore_on_start")
            if (o.has("show_notification")) m[Keys.SHOW_NOTIFICATION] =
                o.getBoolean("show_notification")
            if (o.has("startup_brightness")) m[Keys.STARTUP_BRIGHTNESS] =
                o.getInt("startup_brightness")
            if (o.has("dim_opacity")) m[Keys.DIM_OPACITY] = o.getInt("dim_opacity")
            if (o.has("presets")) m[Keys.PRESETS] = o.getString("presets")
            if (o.has("profiles")) m[Keys.PROFILES] = o.getString("profiles")
            if (o.has("modes")) m[Keys.MODES] = o.getString("modes")
            if (o.has("schedules")) m[Keys.SCHEDULES] = o.getString("schedules")
            // Set on every successful import, whatever fields were present.
            m[Keys.SEEDED] = true
        }
        true
    }.getOrElse { false }
}
