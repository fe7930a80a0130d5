/*
 * Converts lists to and from a JSON array string of objects, with the per-item mapping supplied by
 * the caller.
 */
package com.fenronor.pro.data

import org.json.JSONArray
import org.json.JSONObject

object JsonList {
    inline fun <T> encode(items: List<T>, toJson: (T) -> JSONObject): String {
        val arr = JSONArray()
        items.forEach { arr.put(toJson(it)) }
        return arr.toString()
    }

    inline fun <T> decode(raw: String?, fromJson: (JSONObject) -> T): List<T> {
        if (raw.isNullOrBlank()) return emptyList()
        // Any parse or mapping error discards the whole list, so one bad element yields an empty
        // list rather than a partial one.
        return runCatching {
            val arr = JSONArray(raw)
            buildList { for (i in 0 until arr.length()) add(fromJson(arr.getJSONObject(i))) }
        }.getOrDefault(emptyList())
    }
}
