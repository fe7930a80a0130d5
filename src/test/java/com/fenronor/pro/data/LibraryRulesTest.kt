/*
 * Covers the library's storage rules. Seeding never refills lists that have already been saved.
 * Presets read back sorted by value. A list decode that meets one bad element or bad text yields
 * an empty list. Single records fill missing fields with defaults and survive a JSON round trip.
 */
package com.fenronor.pro.data

import com.fenronor.pro.app
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LibraryRulesTest {

    private val library get() = app.libraryRepository

    @Test
    fun seedingHappensOnceAndPresetsStaySorted() = runBlocking {
        // An empty list that has been saved counts as existing data.
        library.saveProfiles(emptyList())
        library.savePresets(listOf(Preset(1, 90), Preset(2, 10)))
        library.seedIfNeeded()
        assertTrue(library.profiles.first().isEmpty())
        // The presets were saved as 90 then 10 but read back in ascending order.
        assertEquals(listOf(10, 90), library.presets.first().map { it.value })
    }

    @Test
    fun decodingIsAllOrNothingWithDefaults() {
        // The second element has no value, so the whole list comes back empty.
        assertEquals(emptyList<Preset>(), JsonList.decode("[{\"id\":1,\"value\":5},{\"id\":2}]") { Preset.fromJson(it) })
        assertEquals(emptyList<Preset>(), JsonList.decode("oops") { Preset.fromJson(it) })

        // The unknown trigger falls back to TIME, and the missing hour and minute become 8 and 0.
        // The duplicate day collapses to one. The threshold defaults to 20, auto to false and
        // enabled to true.
        val rule = Schedule.fromJson(JSONObject("{\"id\":3,\"name\":\"x\",\"brightness\":40,\"trigger\":\"GONE\",\"days\":[2,2]}"))
        assertEquals(Schedule(3, "x", TriggerType.TIME, 8, 0, setOf(2), 20, 40, false, true), rule)
        assertEquals(rule, Schedule.fromJson(rule.toJson()))
        val mode = SmartMode(4, "m", 30, true, 10, 60_000, true)
        assertEquals(mode, SmartMode.fromJson(mode.toJson()))
    }
}
