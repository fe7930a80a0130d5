/*
 * Holds one mode's brightness, dimming and screen-timeout settings and round-trips it through a
 * JSONObject, with fromJson reading back the short keys that toJson writes.
 */
package com.fenronor.pro.data

import org.json.JSONObject

data class SmartMode(
    val id: Long,
    val name: String,
    val brightness: Int,
    val autoBrightness: Boolean,
    val extraDimOpacity: Int,
    val screenTimeoutMs: Long,
    val builtIn: Boolean = false
) {
    fun toJson(): JSONObject =
        JSONObject()
            .put("id", id)
            .put("name", name)
            .put("brightness", brightness)
            .put("auto", autoBrightness)
            .put("dim", extraDimOpacity)
            .put("timeout", screenTimeoutMs)
            .put("builtIn", builtIn)

    companion object {
        // getLong, getString and getInt throw JSONException when id, name or brightness is
        // missing, while the other keys fall back to false, 0, -1 and false.
        fun fromJson(o: JSONObject) = SmartMode(
            id = o.getLong("id"),
            name = o.getString("name"),
            brightness = o.getInt("brightness"),
            autoBrightness = o.optBoolean("auto", false),
            extraDimOpacity = o.optInt("dim", 0),
            screenTimeoutMs = o.optLong("timeout", -1L),
            builtIn = o.optBoolean("builtIn", false)
        )
    }
}
