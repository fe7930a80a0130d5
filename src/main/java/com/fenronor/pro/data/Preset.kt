/*
 * Holds a preset value with its id and maps it to and from one JSON object.
 */
package com.fenronor.pro.data

import org.json.JSONObject

data class Preset(val id: Long, val value: Int) {
    fun toJson(): JSONObject = JSONObject().put("id", id).put("value", value)
    companion object {
        fun fromJson(o: JSONObject) = Preset(o.getLong("id"), o.getInt("value"))
    }
}
