/*
 * Converts a Schedule to and from an org.json object so rules can be stored as JSON. toJson writes
 * each field under a fixed key, and fromJson reads those same keys back, filling defaults for the
 * optional ones.
 */
package com.fenronor.pro.data

import org.json.JSONArray
import org.json.JSONObject

/**
 * A user-defined automation rule with JSON (de)serialization.
 */
data class Schedule(
    val id: Long,
    val name: String,
    val trigger: TriggerType,
    val hour: Int,
    val minute: Int,
    val days: Set<Int>,
    val batteryThreshold: Int,
    val brightness: Int,
    val autoBrightness: Boolean,
    val enabled: Boolean,
) {
    /**
     * The trigger is stored by enum name and days as a JSON array; the keys "battery" and "auto"
     * differ from the property names, so any rename must change fromJson to match.
     */
    fun toJson(): JSONObject = JSONObject()
        .put("id", id)
        .put("name", name)
        .put("trigger", trigger.name)
        .put("hour", hour)
        .put("minute", minute)
        .put("days", JSONArray(days.toList()))
        .put("battery", batteryThreshold)
        .put("brightness", brightness)
        .put("auto", autoBrightness)
        .put("enabled", enabled)

    companion object {
        fun fromJson(o: JSONObject): Schedule {
            // A missing "days" array yields an empty set, and duplicate day values collapse into
            // one entry.
            val daysArr = o.optJSONArray("days") ?: JSONArray()
            val days = buildSet {
                for (i in 0 until daysArr.length()) add(daysArr.getInt(i))
            }
            // id, name and brightness are required, because getLong, getString and getInt throw
            // JSONException when absent; other keys default to hour 8, minute 0, battery 20, auto
            // false and enabled true.
            return Schedule(
                id = o.getLong("id"),
                name = o.getString("name"),
                // Unknown or missing trigger names fall back to TIME
                trigger = runCatching { TriggerType.valueOf(o.optString("trigger")) }
                    .getOrDefault(TriggerType.TIME),
                hour = o.optInt("hour", 8),
                minute = o.optInt("minute", 0),
                days = days,
                batteryThreshold = o.optInt("battery", 20),
                brightness = o.getInt("brightness"),
                autoBrightness = o.optBoolean("auto", false),
                enabled = o.optBoolean("enabled", true),
            )
        }
    }
}
