/*
 * Holds a named brightness profile and converts it to and from one JSON object.
 */
package com.fenronor.pro.data

import org.json.JSONObject

data class Profile(
    val id: Long,
    val name: String,
    val brightness: Int,
    val autoBrightness: Boolean,
) {
    fun toJson(): JSONObject = JSONObject()
        .put("id", id).put("name", name).put("brightness", brightness).put("auto", autoBrightness)
    companion object {
        // Only "auto" is optional and defaults to false; a missing id, name or brightness throws.
        fun fromJson(o: JSONObject) = Profile(
            o.getLong("id"), o.getString("name"), o.getInt("brightness"),
            o.optBoolean("auto", false)
        )
    }
}
